package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;

/**
 * Manual download callbacks: progress as an int, completion with a status and URI, or failure with
 * an ErrorCode.
 */
public interface OnDownLoadManualsListener {
    /**
     * 下载完成
     *
     * @param status
     * @param downloadUri
     */
    public void onDownLoadFinish(int status, String downloadUri);

    /**
     * 下载出现问题
     *
     * @param code
     */
    public void onDownLoadError(ErrorCode code);


    /**
     * 正在下载
     *
     * @param precent
     */
    public void onDownLoadProgress(int precent);
}
