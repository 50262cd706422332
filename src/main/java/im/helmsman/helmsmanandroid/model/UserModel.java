/*
 * Declares account registration, sign-in and password reset by email, each reporting its outcome
 * through the listener passed with the call.
 */
package im.helmsman.helmsmanandroid.model;

import im.helmsman.helmsmanandroid.presenter.listener.OnUserListener;

public interface UserModel {
    void register(String userName, String password, String uid, OnUserListener ononuserListener);
    void signin(String userName, String password, OnUserListener onSinginListener);
    void resetPassword(String email, OnUserListener onResetPwdListener);
}
