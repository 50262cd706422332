/*
 * Forwards register, password reset and sign-in requests to the shared RequestInetUtils instance
 * and relays each outcome to an OnUserListener: the response body on success, the ErrorCode
 * message on failure. A null listener makes the results get dropped, and it is declared final so
 * the anonymous callbacks can capture it.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.RegisterResponse;
import im.helmsman.helmsmanandroid.inet.model.RestPasswordResponse;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;
import im.helmsman.helmsmanandroid.model.UserModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnUserListener;

import retrofit2.Response;

public class UserModelImp implements UserModel {
    /**
     * Sends username, password and email together; the listener gets onRegisterSuccess with the
     * RegisterResponse body or onRegisterError with the message text.
     */
    @Override
    public void register(String username, String password, String email, final OnUserListener listener) {
        RequestInetUtils.instance().registerUser(username, password, email, new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Response<RegisterResponse> response) {
                if (listener != null)
                    listener.onRegisterSuccess(response.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                if (listener != null)
                    listener.onRegisterError(errorCode.getMessage());
            }
        });
    }

    /**
     * Needs only the email; the RestPasswordResponse body or the error message goes to the reset
     * callbacks.
     */
    @Override
    public void resetPassword(String email, final OnUserListener listener) {
        RequestInetUtils.instance().resetPassword(email, new Callback<RestPasswordResponse>() {
            @Override
            public void onResponse(Response<RestPasswordResponse> response) {
                if (listener != null)
                    listener.onResetPasswordSuccess(response.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                if (listener != null)
                    listener.onResetPasswordError(errorCode.getMessage());
            }
        });
    }

    /**
     * Logs in with username and password; the TokenResponse body goes to onLoginSuccess and the
     * message to onLoginError.
     */
    @Override
    public void signin(String username, String password, final OnUserListener listener) {
        RequestInetUtils.instance().login(username, password, new Callback<TokenResponse>() {
            @Override
            public void onResponse(Response<TokenResponse> response) {
                if (listener != null)
                    listener.onLoginSuccess(response.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                if (listener != null)
                    listener.onLoginError(errorCode.getMessage());
            }
        });
    }
}
