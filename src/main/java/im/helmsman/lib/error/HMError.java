/*
 * Wraps an integer result code: success is zero and each named failure is negative.
 */
package im.helmsman.lib.error;

public class HMError {
    public static final int ECODE_SUCCESS = 0;
    public static final int ECODE_TIMEOUT = -1;
    public static final int ECODE_UNKNOW_TYPE = -2;
    public static final int ECODE_NO_GPS = -4;

    public int code;

    public HMError(int code) {
        this.code = code;
    }
}
