/*
 * Callbacks for login, registration and password reset; each success receives that request's
 * response model, while each error receives only a message string.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.RegisterResponse;
import im.helmsman.helmsmanandroid.inet.model.RestPasswordResponse;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;

public interface OnUserListener {
    public void onLoginSuccess(TokenResponse tokenResponse);

    public void onLoginError(String msg);

    public void onRegisterSuccess(RegisterResponse loginResponse);

    public void onRegisterError(String msg);

    public void onResetPasswordSuccess(RestPasswordResponse restPasswordResponse);

    public void onResetPasswordError(String msg);
}
