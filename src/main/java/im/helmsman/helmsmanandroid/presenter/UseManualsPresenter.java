/*
 * Lists user manuals from the server and opens or downloads a chosen one as a PDF stored under
 * MANUAL_PATH as "<id>.pdf". openManuals opens a file that already exists and otherwise hands the
 * download to UseManualsModelImp. That model reports back through this presenter's
 * OnDownLoadManualsListener methods. Those callbacks update the grid item recorded by the latest
 * openManuals call, and a finished download is recorded with UserManualsDao.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.view.View;

import im.helmsman.helmsmanandroid.dao.UserManualsDao;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.ManualsListResultModel;
import im.helmsman.helmsmanandroid.model.UseManualsModel;
import im.helmsman.helmsmanandroid.model.imp.UseManualsModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnDownLoadManualsListener;
import im.helmsman.helmsmanandroid.ui.view.UseManualsView;
import im.helmsman.helmsmanandroid.utils.FileUtils;

import java.io.File;

import retrofit2.Response;

public class UseManualsPresenter extends BasePresenter<UseManualsView> implements OnDownLoadManualsListener {
    private UseManualsModel model;
    /**
     * Only the item from the most recent openManuals call is kept, so progress and completion go
     * to that item even if an earlier download is still running.
     */
    private View itemView;
    public static final String MANUAL_PATH = FileUtils.getInnerSDCardPath() + "/Helmsman_Manuals/";

    /**
     * The view is set directly here, and the model receives this presenter as its download
     * listener.
     */
    public UseManualsPresenter(UseManualsView useManualsView) {
        super();
        model = new UseManualsModelImp(this);
        view = useManualsView;
    }

    public void getManualsList(int page) {
        RequestInetUtils.instance().getManualsList(page, new Callback<ManualsListResultModel>() {
            @Override
            public void onResponse(Response<ManualsListResultModel> response) {
                view.setGridViewDatas(response.body().getUser_manuals());
            }

            @Override
            public void onFailure(ErrorCode response) {
                view.showGetManualsErrorInfo(response.getMessage());
            }
        });
    }

    public void openManuals(int id, String url, View itemView) {
        // The id alone decides the file name, so for id 12 it checks MANUAL_PATH + "12.pdf" and
        // never compares the URL.
        File file = new File(MANUAL_PATH, id + ".pdf");
        if (file.exists()) {
            view.openPDF(itemView, file);
        } else {
            model.downloadManual(id, file.getName(), url);
        }
        // Set after the download starts, so callbacks use the new item only if they arrive after
        // this line.
        this.itemView = itemView;
    }

    @Override
    public void onDownLoadFinish(int id, String path) {
        // Records the downloaded file's path against the manual id before the view is told the
        // download succeeded.
        new UserManualsDao(path, id).save();
        view.showDownloadSuccess();
        view.hideProgress(itemView);
    }

    @Override
    public void onDownLoadError(ErrorCode errorCode) {
        view.showGetManualsErrorInfo(errorCode.getMessage());
        view.showDownLoadImage(itemView);
        view.hideProgress(itemView);
    }

    @Override
    public void onDownLoadProgress(int progress) {
        view.updateProgress(itemView, progress);
    }
}
