/*
 * Reports login, registration and password-reset results and a Facebook cancel or error, and asks
 * for the account screen to open.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface LeftDrawerView extends MvpView {
    void showLoginErrorMessage(String err);
    void showLoginSuccessMessage();
    void showRegisterErrorMessage(String err);
    void showRegisterSuccessMessage();
    void showResetPasswordErrorMessage(String err);
    void showResetPasswordSuccess();
    void startAccountActivity();
    void showFaceBookCancleMessage();
    void showFaceBookError(String msg);
}
