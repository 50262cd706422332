/*
 * Lists Wi-Fi network names supplied by the presenter and lets the user connect to one with a
 * password. A pull, or the refresh started 1 s after creation, clears the list, starts a scan and
 * arms a 10 s runnable that stops the spinner; initSSIDList fills the list and disarms that
 * runnable. Tapping a row opens a reused password dialog whose Connect button hands ssid and
 * password to the presenter, shows a progress dialog and arms a 30 s timeout. connectWifiSuccess
 * cancels that timeout before closing this screen and two Bluetooth screens, and onDestroy clears
 * the shared handler callbacks and the progress dialog.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.ControlSSIDListAdapter;
import im.helmsman.helmsmanandroid.presenter.ConnectWifiPresenter;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.ConnectWifiView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectWifiActivity
        extends Mvp2BaseActivity<ConnectWifiView, ConnectWifiPresenter>
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ConnectWifiView {

    /**
     * Created on the first row tap and then reused; onClick relies on it existing, which holds
     * because its buttons live only inside this dialog's layout.
     */
    private AlertDialog dialog;
    /**
     * Name of the last tapped network, read by onClick when Connect is pressed.
     */
    private String ssid;
    private Button btnCancel;
    private Button btnConnect;
    private EditText mEtPassword;
    /**
     * Password dialog content, inflated once in initView so its buttons and field can be wired in
     * initEvent before any dialog exists.
     */
    private View layout;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<String> datas = new ArrayList<>();
    private ListView mLvWifiList;
    private ControlSSIDListAdapter listViewAdapter;
    private SwipeRefreshLayout mSwipe;
    private Handler handler = new Handler();
    /**
     * Non-null while a scan is in flight; onRefresh checks it so a second pull starts no second
     * scan.
     */
    private Runnable refreshTimeRunnable;
    /**
     * Pending 30 s connect timeout, or null when none has been armed.
     */
    private Runnable timeOutRunnable;
    private ProgressDialog progressDialog;

    @Override
    public ConnectWifiPresenter initPresenter() {
        return new ConnectWifiPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        setStatusBar(R.color.red_state);
        initView();
        initEvent();

        // Delays the first scan by 1 s after the views and listeners are set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView();
            }
        }, 1000);
    }

    private void initView() {
        layout = View.inflate(this, R.layout.dialog_wifi_password, null);
        btnConnect = (Button) layout.findViewById(R.id.btn_dialog_ssid_connect);
        btnCancel = (Button) layout.findViewById(R.id.btn_dialog_ssid_cancel);
        mEtPassword = (EditText) layout.findViewById(R.id.et_dialog_ssid_password);
        mLvWifiList = (ListView) findViewById(R.id.lv_connectwifi_list);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe_connectwifi);
        listViewAdapter = new ControlSSIDListAdapter(this, datas);
        mLvWifiList.setAdapter(listViewAdapter);
        listViewAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        btnCancel.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        mSwipe.setOnRefreshListener(this);
        mLvWifiList.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending callbacks so neither runnable touches views after the activity is gone.
        handler.removeCallbacks(timeOutRunnable);
        handler.removeCallbacks(refreshTimeRunnable);
        refreshTimeRunnable = null;
        timeOutRunnable = null;
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both buttons belong to the password dialog, so dialog is already non-null when either is
        // clicked.
        if (v.equals(btnCancel)) {
            dialog.dismiss();
        } else if (v.equals(btnConnect)) {
            String password = mEtPassword.getText().toString();
            // The request goes out first, then the dialog closes and progress shows; the timeout
            // below fires after 30 s unless connectWifiSuccess removes it.
            presenter.connectWifi(ssid, password);
            dialog.dismiss();
            showProgressDialog();
            timeOutRunnable = new ConnectWifiTimeOutRunnable();
            handler.postDelayed(timeOutRunnable, 30 * 1000);
        }
    }

    private void showProgressDialog() {
        // Built once with setCancelable(false) so the user can't dismiss it during an attempt;
        // later attempts reuse the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.pulltorefreshlistadapter_pleasewait));
            progressDialog.setMessage(getString(R.string.connectwifiactivity_connecting));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void refreshListView() {
        mSwipe.setRefreshing(true);
        onRefresh();
        // Also shows the shared loading dialog from ViewUtils, whose text updateProgress changes
        // while the scan runs.
        ViewUtils.showProgressDialog(R.string.loading);
    }

    @Override
    public void onRefresh() {
        // Ignores the refresh while the previous scan's runnable is still pending, that is until
        // results arrive or 10 s pass.
        if (refreshTimeRunnable != null) {
            return;
        }
        datas.clear();
        listViewAdapter.notifyDataSetChanged();
        // If no results arrive within 10 s, this stops the spinner and clears the guard so the
        // user can pull again.
        refreshTimeRunnable = new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(false);
                refreshTimeRunnable = null;
            }
        };
        handler.postDelayed(refreshTimeRunnable, 10 * 1000);
        presenter.scanWifi();
    }

    @Override
    public void initFragment() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Takes the network name from the tapped row's text view, so the dialog uses exactly what
        // the row displays.
        ssid = ((TextView) view.findViewById(R.id.tv_controlssid_ssid)).getText().toString();
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setView(layout);
        }
        // The title is reset on every tap because the same dialog is reused for different
        // networks.
        dialog.setTitle(getString(R.string.connect_wifi) + ":" + ssid);
        dialog.show();
    }

    @Override
    public void connectWifiSuccess() {
        ViewUtils.ShowToast(getString(R.string.connect_success));
        if (progressDialog != null)
            progressDialog.dismiss();
        // Cancels the 30 s timeout so a failure toast can't follow a success.
        handler.removeCallbacks(timeOutRunnable);
        // After 500 ms this screen finishes and Base2Activity.finishActivity is asked to close
        // BleBlueToothActivity and AutoConnectBleActivity as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectWifiActivity.this.finish();
                Base2Activity.finishActivity(BleBlueToothActivity.class);
                Base2Activity.finishActivity(AutoConnectBleActivity.class);
            }
        }, 500);
    }

    @Override
    public void updateProgress(String message) {
        ViewUtils.setProgressDialogText(message);
    }

    @Override
    public void initSSIDList(List<String> ssidList) {
        // Replaces the whole list with the scan result rather than appending to it.
        datas.clear();
        datas.addAll(ssidList);
        listViewAdapter.notifyDataSetChanged();
        mSwipe.setRefreshing(false);
        // Allows the next refresh. The pending 10 s runnable is removed first.
        handler.removeCallbacks(refreshTimeRunnable);
        refreshTimeRunnable = null;
    }

    /**
     * Posted 30 s after Connect; if not removed by connectWifiSuccess it hides the progress dialog
     * and reports failure.
     */
    class ConnectWifiTimeOutRunnable implements Runnable {
        @Override
        public void run() {
            progressDialog.dismiss();
            ViewUtils.ShowToast(R.string.connectwifiactivity_connectfailed);
        }
    }
}
