/*
 * Drives a grid of manuals. The progress, download-icon and open callbacks each receive the item
 * View they affect, and openPDF also gets the File to open.
 */
package im.helmsman.helmsmanandroid.ui.view;

import android.view.View;

import im.helmsman.helmsmanandroid.inet.model.ManualsListResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.io.File;
import java.util.List;

public interface UseManualsView extends MvpView {
    void setGridViewDatas(List<ManualsListResultModel.UserManualsBean> datas);

    void showProgress(View view);
    void updateProgress(View view, int progress);
    void showDownloadSuccess();
    void openPDF(View view, File file);
    void showGetManualsErrorInfo(String msg);

    void hideProgress(View view);

    void showDownLoadImage(View view);
}
