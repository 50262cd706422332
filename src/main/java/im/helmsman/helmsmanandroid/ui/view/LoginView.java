/*
 * Reports login success or failure and a Facebook cancel or error, and closes the progress
 * indicator.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface LoginView extends MvpView {
    void dismissProgress();
    void showLoginSuccessMessafe();
    void showLogininFailedMessage(String err);
    void showFaceBookCancleMessage();
    void showFaceBookError(String msg);
}
