/*
 * Shows the routes stored on the phone in a pull-to-refresh list and keeps that list in step with
 * the local database. Pulling the list down asks the presenter to download a route from the boat.
 * A long press switches to selection mode, where ticked rows enable the delete, edit and copy
 * buttons and the search box that belong to the hosting MyFollowingRouteActivity. The presenter
 * reports send, upload and download progress back through the LocalRouteView callbacks, and
 * EventBus messages trigger reloads. onCreateView must run first, because it binds the views,
 * casts the host activity and creates the handler that later methods use.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.LocalRouteListAdapter;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SaveLocalRouteCompleteMessage;
import im.helmsman.helmsmanandroid.presenter.LocalRoutePresenter;
import im.helmsman.helmsmanandroid.ui.activity.AddRouteActivity;
import im.helmsman.helmsmanandroid.ui.activity.EditRouteActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.common.BaseV4Fragment;
import im.helmsman.helmsmanandroid.ui.view.LocalRouteView;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 本地的路线展示
 * 这个Fragment绑定在MyFollowingRouteActivity上，并使用该Activity的按钮和搜索框
 */
public class LocalRouteFragment extends BaseV4Fragment<LocalRouteView, LocalRoutePresenter> implements SearchView.OnSearchViewTextChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, LocalRouteView, LocalRouteListAdapter.OnListButtonClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Assigned by the generated LocalRouteFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.lv_edit)
    ListView lvEdit;
    @BindView(R.id.swipe_refresh)
    PtrClassicFrameLayout swipeRefresh;
    @BindView(R.id.iv_addroute)
    ImageView ivAddroute;
    /**
     * Main-thread handler that runs progress updates and delayed reloads or refreshes;
     * onDownloadFinish removes every pending callback on it.
     */
    private Handler handler;
    private LocalRouteListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so it is always cleared and refilled in place
     * and then followed by notifyDataSetChanged.
     */
    private List<RouteModel> datas = new ArrayList<>();
    /**
     * Routes ticked in selection mode, kept in the order they were ticked; reloadData empties it.
     */
    private List<RouteModel> checkList = new ArrayList<>();
    /**
     * Host activity whose delete, edit, copy and search widgets this fragment drives.
     */
    private MyFollowingRouteActivity activity;
    /**
     * Upload dialog created by showProgressDialog; mPDLoading below is the separate download
     * dialog created on pull-to-refresh.
     */
    private ProgressDialog progressDialog;
    private View view;
    ProgressDialog mPDLoading;

    /**
     * 生成presenter
     */
    @Override
    public LocalRoutePresenter initPresenter() {
        return new LocalRoutePresenter();
    }

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册eventbus
        registerEventBus();
        // EventBus registration happens just above, before any view exists, so a message arriving
        // early would reach a fragment whose adapter is still null.
        view = inflater.inflate(R.layout.activity_route, container, false);
        ButterKnife.bind(this, view);
        // The adapter receives datas itself rather than a copy, which is why every reload mutates
        // that list instead of replacing it.
        mAdapter = new LocalRouteListAdapter(getActivity(), datas,lvEdit);
        lvEdit.setAdapter(mAdapter);
        initEvent();
        // Throws ClassCastException unless the host is MyFollowingRouteActivity, and it must come
        // before initActivityViewEvent, which dereferences it.
        activity = (MyFollowingRouteActivity) getActivity();
        initActivityViewEvent();
        // refreshListView creates the handler itself if it runs before this line.
        handler = new Handler();
        return view;
    }

    /**
     * 为Activity界面上的按钮和搜索框设置事件监听
     */
    private void initActivityViewEvent() {
        // All three buttons share onClick(View), which tells them apart by comparing the clicked
        // view.
        activity.ivMyfollowingRouteDelete.setOnClickListener(this);
        activity.ivMyfollowingRouteEdit.setOnClickListener(this);
        activity.ivMyfollowingRouteCopy.setOnClickListener(this);
        activity.searchLocalrouteSearch.setOnSearchViewTextChangeListener(this);
    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        mAdapter.setOnListButtonClickListener(this);
        // Here the pull gesture starts a download from the boat instead of a plain refresh.
        swipeRefresh.setPtrHandler(new OnRefreshListener());
        lvEdit.setOnItemLongClickListener(this);
        lvEdit.setOnItemClickListener(this);
    }

    /**
     * show 时刷新 list 数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start shows routes that were added, edited or copied in other
        // activities once the user returns.
        reloadData();
        swipeRefresh.setHeaderText(R.string.route_pull_to_download, R.string.route_release_to_download);

    }

    /**
     * 重新载入数据
     */
    private void reloadData() {
        // Clearing checkList drops any selection, so a reload always leaves zero routes ticked in
        // this list.
        checkList.clear();
        datas.clear();
        datas.addAll(DaoUtil.getInstance().getAllWayPointList());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reloads after another screen reports that it saved a local route.
     */
    @Subscribe
    public void onEventMainThread(SaveLocalRouteCompleteMessage message) {
        reloadData();
    }


    @Override
    public void onButtonClickListener(int position, View v, RouteModel model) {
        // Only the navigation button is handled; clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.tv_localroute_navi:
                // The presenter reports the result through callbacks of this view such as
                // showNoWifiMessage and showTooFarMessage.
                presenter.sendWayPointToBoat(model);
                break;
        }
    }

    @Override
    public void showNoWifiMessage() {
        ViewUtils.ShowToast(R.string.main_no_boat_connected_message);
    }

    @Override
    public void showTooFarMessage() {
        ViewUtils.ShowToast(R.string.pulltorefreshlistadapter_toofar);

    }

    @Override
    public void showProgressDialog() {
        // Built on the current top activity rather than this fragment's host, and made
        // non-cancelable, so it stays up until dismissProgress runs.
        progressDialog = new ProgressDialog(Base2Activity.getTopActivity());
        progressDialog.setTitle(Base2Activity.getTopActivity().getString(R.string.pulltorefreshlistadapter_pleasewait));
        progressDialog.setMessage(Base2Activity.getTopActivity().getString(R.string.route_uploading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dimissDownloadRouteProgress() {
        if (mPDLoading != null && mPDLoading.isShowing()) {
            mPDLoading.cancel();
        }
    }

    @Override
    public void updateProgress(final String message) {
        // Posted to the main-thread handler so callers on other threads can update the dialog; it
        // does nothing until showProgressDialog has created one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(message);
                }
            }
        });
    }

    @Override
    public void uploadSuccess() {
        dismissProgress();
        ViewUtils.ShowToast(R.string.main_success);
        // Finishes whichever activity is on top, which need not be this fragment's host.
        Base2Activity.getTopActivity().finish();
    }

    @Override
    public void uploadFailed(String message) {
        dismissProgress();
        ViewUtils.ShowToast(message);
    }

    @Override
    public void showdownloadRouteProgress(int downloaded, int count) {
        if (mPDLoading != null && mPDLoading.isShowing()) {
            // For example, 3 of 10 shows the downloading text followed by "3/10", but only while
            // the dialog is visible.
            mPDLoading.setMessage(getString(R.string.route_downloading) + downloaded + "/" + count);
        }
    }


    @OnClick(R.id.iv_addroute)
    public void onClick() {
        startActivity(new Intent(getActivity(), AddRouteActivity.class));
    }

    /**
     * 长按进入选择状态
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        //重新载入数据
        reloadData();
        //进入选中状态
        ((MyFollowingRouteActivity) getActivity()).changeState(4);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The adapter's static visiblity flag selects the mode: visible checkboxes mean selection
        // mode, otherwise a tap opens the route.
        if(LocalRouteListAdapter.visiblity == View.VISIBLE) {
            // The tap lands on the row, so the row's checkbox is toggled by hand.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_localroute_check_route);
            checkBox.setChecked(!checkBox.isChecked());
            RouteModel model = datas.get(position);
            //根据选择数量打开和关闭按钮
            if (checkBox.isChecked()) {
                checkList.add(model);
            } else {
                // Removes the first element equal to the model.
                checkList.remove(model);
            }
            model.setCheck(checkBox.isChecked());
            // Edit acts on one route only: with two ticked it is hidden while delete and copy stay
            // visible, with one all three show, and with none all three hide.
            if (checkList.size() > 1) {
                activity.ivMyfollowingRouteEdit.setVisibility(View.GONE);
                activity.ivMyfollowingRouteDelete.setVisibility(View.VISIBLE);
                activity.ivMyfollowingRouteCopy.setVisibility(View.VISIBLE);
            } else if (checkList.size() == 1) {
                activity.ivMyfollowingRouteCopy.setVisibility(View.VISIBLE);
                activity.ivMyfollowingRouteDelete.setVisibility(View.VISIBLE);
                activity.ivMyfollowingRouteEdit.setVisibility(View.VISIBLE);
            } else {

                activity.ivMyfollowingRouteDelete.setVisibility(View.GONE);
                activity.ivMyfollowingRouteEdit.setVisibility(View.GONE);
                activity.ivMyfollowingRouteCopy.setVisibility(View.GONE);

            }
        }//进入编辑页面
        else{
            Intent intent = new Intent(getActivity(),AddRouteActivity.class);
            // Passes the tapped route's id under the "id" key.
            intent.putExtra("id",datas.get(position).getId());
            startActivity(intent);

        }
        // Runs in both modes so the rows redraw their check state.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the host's delete, edit and copy buttons; every path except an edit with nothing
     * ticked ends in reloadData, which refetches from the database and clears the selection.
     */
    @Override
    public void onClick(View v) {
        //删除路线
        if (v.equals(activity.ivMyfollowingRouteDelete)) {
            // Each ticked route is removed from the list and from the database, and the buttons
            // and checkboxes are reset on every pass; with nothing ticked, no reset happens here.
            for (RouteModel target : checkList) {
                datas.remove(target);
                DaoUtil.getInstance().deleteWayPointList(target);
                mAdapter.setCheckBoxVisiblity(View.GONE);
                activity.ivMyfollowingRouteSearch.setVisibility(View.VISIBLE);
                activity.ivMyfollowingRouteDelete.setVisibility(View.GONE);
                activity.ivMyfollowingRouteEdit.setVisibility(View.GONE);
                activity.ivMyfollowingRouteCopy.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        }
        //编辑路线
        if (v.equals(activity.ivMyfollowingRouteEdit)) {
            // The early return also skips the reloadData at the end.
            if(checkList.isEmpty()) return;
            // The first ticked route; the edit button is only visible when exactly one route is
            // ticked.
            RouteModel target = checkList.get(0);
            activity.ivMyfollowingRouteSearch.setVisibility(View.VISIBLE);
            activity.ivMyfollowingRouteDelete.setVisibility(View.GONE);
            activity.ivMyfollowingRouteEdit.setVisibility(View.GONE);
            activity.ivMyfollowingRouteCopy.setVisibility(View.GONE);
            mAdapter.setCheckBoxVisiblity(View.GONE);
            Intent intent = new Intent(getActivity(), EditRouteActivity.class);
            intent.putExtra("id", target.getId());
            startActivity(intent);
        }
        //复制路线
        if (v.equals(activity.ivMyfollowingRouteCopy)) {
            mAdapter.setCheckBoxVisiblity(View.GONE);
            activity.ivMyfollowingRouteSearch.setVisibility(View.VISIBLE);
            activity.ivMyfollowingRouteDelete.setVisibility(View.GONE);
            activity.ivMyfollowingRouteEdit.setVisibility(View.GONE);
            activity.ivMyfollowingRouteCopy.setVisibility(View.GONE);
            // The copies are written to the database and only appear in the list through the
            // reloadData that follows.
            for (RouteModel target : checkList) {
                DaoUtil.getInstance().copyRoute(target);
            }
        }
        reloadData();
    }

    @Override
    public void onTextChange(String text) {
        // Filters the list on each change of the search text.
        datas.clear();
        //如果输入框字符为空，装载所有路线
        if (TextUtils.isEmpty(text)) {
            datas.addAll(DaoUtil.getInstance().getAllWayPointList());
            mAdapter.notifyDataSetChanged();
        } else {
            //如果输入框字符不为空，查找所有名称含有字符的路线
            List<RouteModel> mRLs = RouteModel.where("name like ?", "%" + text + "%").find(RouteModel.class, true);
            datas.addAll(mRLs);
        }
        mAdapter.notifyDataSetChanged();
    }

    //保存下载的路线
    private void saveRoute(List<MLatLng> points) {
        // Null points means the boat had no route, so only a toast is shown.
        if (points != null) {
            ViewUtils.ShowToast(R.string.route_download_success);
            // After saving, the whole list is refetched so the new route appears in database
            // order.
            DaoUtil.getInstance().saveWayPointList(points);
            List<RouteModel> routeList = DaoUtil.getInstance().getAllWayPointList();
            datas.clear();
            datas.addAll(routeList);
            mAdapter.notifyDataSetChanged();
        } else {
            ViewUtils.ShowToast(R.string.route_no_route);
        }
    }

    public void refreshListView() {
        if (handler == null) {
            handler = new Handler();
        }
        // After 2 s this starts a pull refresh, which runs OnRefreshListener.onRefreshBegin and so
        // requests a download; onDownloadFinish cancels it if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.autoRefresh();
            }
        }, 2000);
    }

    @Override
    public void onDownloadProgress(int downloaded, int count) {
        // Unlike showdownloadRouteProgress, this updates the dialog even when it is hidden, and
        // puts ": " before the counts.
        if (mPDLoading != null) {
            mPDLoading.setMessage(getString(R.string.route_downloading) + ": " + downloaded + "/" + count);
            mPDLoading.setTitle(R.string.route_downloading);
        }
    }

    @Override
    public void uploadFailureAndRetry() {
        ViewUtils.showAlertDialog(R.string.timeout, R.string.faile_and_retry, R.string.app_ok, 0, null);
    }

    @Override
    public void dismissProgress() {
        // The field is not cleared, so later calls dismiss the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void downloadFaile() {
        // Cancels only while the host activity is still alive, but shows the failure toast either
        // way.
        if (mPDLoading != null && mPDLoading.isShowing() && (getActivity() != null && !getActivity().isDestroyed())) {
            mPDLoading.cancel();
        }
        ViewUtils.ShowToast(R.string.route_failed);
    }

    @Override
    public void notRoute() {
        ViewUtils.ShowToast(R.string.not_routre);
        if (mPDLoading != null && mPDLoading.isShowing() && (getActivity() != null && !getActivity().isDestroyed())) {
            mPDLoading.cancel();
        }
    }

    @Override
    public void onDownloadFinish(final List<MLatLng> points) {
        // Drops every pending runnable on the handler, including a delayed autoRefresh from
        // refreshListView and a delayed reload from DowloadCompleteMessage.
        handler.removeCallbacksAndMessages(null);
        if (mPDLoading != null && mPDLoading.isShowing()) {
            mPDLoading.cancel();
        }
        // If the route already exists, the user chooses: Yes saves it again and No discards it.
        if (DaoUtil.getInstance().isRepeatRoute(points)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.routeactivity_isSave)
                    .setNegativeButton(R.string.routeactivity_no, null)
                    .setPositiveButton(R.string.routeactivity_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveRoute(points);
                        }
                    })
                    .show();
        } else {
            saveRoute(points);
        }
    }

    @Subscribe
    public void onEventMainThread(DowloadCompleteMessage messages) {
        // Refills the list 1200 ms after a download-complete message, unless onDownloadFinish
        // clears the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                datas.clear();
                datas.addAll(DaoUtil.getInstance().getAllWayPointList());
                mAdapter.notifyDataSetChanged();
            }
        }, 1200);
    }

    /**
     * Turns the pull gesture into a route download from the boat when Wi-Fi is up.
     */
    class OnRefreshListener extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Closes the pull header at once, because download progress is shown in mPDLoading
            // instead.
            swipeRefresh.refreshComplete();
            if (MyApplication.getInstance().wifiState) {
                // The request is sent before the dialog exists; if the activity is gone, no new
                // dialog is made, and the progress callbacks check mPDLoading for null.
                presenter.requestDownloadRoute();
                Activity activity = getActivity();
                if (!(activity == null || activity.isDestroyed())) {
                    mPDLoading = new ProgressDialog(getActivity());
                    mPDLoading.setMessage(getString(R.string.route_downloading));
                    mPDLoading.setCancelable(false);
                    mPDLoading.show();
                }
            } else {
                ViewUtils.ShowToast(R.string.main_no_boat_connected_message);
            }
        }
    }

}
