/*
 * Holds no fields, so only its type carries meaning.
 */
package im.helmsman.helmsmanandroid.eventbusmessagemodel;

public class SaveLocalRouteCompleteMessage {

    //完成同步本地数据
    public SaveLocalRouteCompleteMessage() {
    }
}
