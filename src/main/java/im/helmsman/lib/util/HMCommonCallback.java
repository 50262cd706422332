package im.helmsman.lib.util;

import im.helmsman.lib.error.HMError;

public class HMCommonCallback {

    /**
     * 任务结果回调, error 为 null 表示成功
     */
    public interface HMCompletionCallback {
        void onResult(HMError error);
    }
}
