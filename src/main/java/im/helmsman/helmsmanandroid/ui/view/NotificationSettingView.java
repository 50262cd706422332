/*
 * Reloads settings, shows a result message, records whether something changed, and goes back.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface NotificationSettingView extends MvpView {
    void reloadConfig();
    void onBackPressed();
    void showSetMessage(String msg);
    void setIsChange(boolean isChange);
}
