/*
 * Declares recording that a message was sent to the named user.
 */
package im.helmsman.helmsmanandroid.model;

public interface SendMessageModel {
    void saveSendMessgeHistory(String userName);
}
