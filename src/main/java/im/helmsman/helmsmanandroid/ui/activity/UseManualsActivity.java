package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.UseManualsListAdapter;
import im.helmsman.helmsmanandroid.dao.UserManualsDao;
import im.helmsman.helmsmanandroid.inet.model.ManualsListResultModel;
import im.helmsman.helmsmanandroid.presenter.UseManualsPresenter;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.UseManualsView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * User manuals. Tapping one opens its PDF, downloading it first when there is no local copy; a
 * long press deletes the local copy. A download shows a modal progress dialog, because the
 * presenter follows one download at a time.
 */
public class UseManualsActivity extends Base2Activity implements UseManualsView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * The product category whose manuals the server lists.
     */
    private static final int PRODUCT_CATEGORY_ID = 1;

    private final List<ManualsListResultModel.UserManualsBean> datas = new ArrayList<>();
    private UseManualsPresenter presenter;
    private UseManualsListAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_manuals);
        setStatusBar(R.color.red_state);
        GridView gridView = (GridView) findViewById(R.id.gv_use_manuals);
        adapter = new UseManualsListAdapter(this, datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        presenter = new UseManualsPresenter(this);
        presenter.getManualsList(PRODUCT_CATEGORY_ID);
    }

    @Override
    protected void onDestroy() {
        // A download that is still running calls back later; hideProgress then finds no dialog.
        hideProgress(null);
        super.onDestroy();
    }

    @Override
    public void setGridViewDatas(List<ManualsListResultModel.UserManualsBean> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManualsListResultModel.UserManualsBean bean = datas.get(position);
        // The presenter downloads exactly when this file is missing.
        if (!new File(UseManualsPresenter.MANUAL_PATH, bean.getId() + ".pdf").exists()) {
            showProgress(view);
        }
        presenter.openManuals(bean.getId(), bean.getDownload_url(), view);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ManualsListResultModel.UserManualsBean bean = datas.get(position);
        final File file = new File(UseManualsPresenter.MANUAL_PATH, bean.getId() + ".pdf");
        if (!file.exists()) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setTitle(bean.getTitle())
                .setPositiveButton(R.string.popup_comment_menu_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataSupport.deleteAll(UserManualsDao.class, "manualsId=?", String.valueOf(bean.getId()));
                        file.delete();
                        adapter.notifyDataSetChanged();
                        ViewUtils.ShowToast(R.string.deleteComplete);
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
        return true;
    }

    @Override
    public void showProgress(View view) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.download);
        progressDialog.setMessage(((TextView) view.findViewById(R.id.tv_manual_name)).getText());
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void updateProgress(View view, int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void hideProgress(View view) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Rebinding hides the download icon of the manual that now has a stored record.
     */
    @Override
    public void showDownloadSuccess() {
        ViewUtils.ShowToast(R.string.main_success);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openPDF(View view, File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser also tells the user when no installed app can show a PDF.
        startActivity(Intent.createChooser(intent, ((TextView) view.findViewById(R.id.tv_manual_name)).getText()));
    }

    @Override
    public void showGetManualsErrorInfo(String msg) {
        ViewUtils.ShowToast(msg);
    }

    /**
     * Rebinding shows the icon again, and the adapter deletes the partly written file, which has
     * no stored record.
     */
    @Override
    public void showDownLoadImage(View view) {
        adapter.notifyDataSetChanged();
    }
}
