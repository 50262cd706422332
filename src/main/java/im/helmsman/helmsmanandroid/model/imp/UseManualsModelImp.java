/*
 * Downloads one manual over HTTP into UseManualsPresenter.MANUAL_PATH under the given file name,
 * and reports progress, error and completion to the listener passed at construction.
 */
package im.helmsman.helmsmanandroid.model.imp;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.model.UseManualsModel;
import im.helmsman.helmsmanandroid.presenter.UseManualsPresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnDownLoadManualsListener;

import java.io.File;

import okhttp3.Call;

public class UseManualsModelImp implements UseManualsModel {
    private OnDownLoadManualsListener listener;

    public UseManualsModelImp(OnDownLoadManualsListener listener) {
        this.listener = listener;
    }

    @Override
    public void downloadManual(final int id, final String filename, final String url) {
        // The target directory is created first, with any missing parents, so the file callback
        // has somewhere to write.
        File manual_dir = new File(UseManualsPresenter.MANUAL_PATH);
        if (!manual_dir.exists()) {
            manual_dir.mkdirs();
        }
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(UseManualsPresenter.MANUAL_PATH, filename) {
            @Override
            public void inProgress(float progress, long total, int callId) {
                super.inProgress(progress, total, callId);
                // progress arrives as a fraction, so 0.42 becomes 42; the cast truncates, so 0.999
                // gives 99.
                listener.onDownLoadProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int callId) {
                listener.onDownLoadError(new ErrorCode(e.getMessage()));
            }

            @Override
            public void onResponse(File response, int callId) {
                // Completion reports the caller's id and url rather than the saved File.
                listener.onDownLoadFinish(id, url);
            }
        });
    }
}
