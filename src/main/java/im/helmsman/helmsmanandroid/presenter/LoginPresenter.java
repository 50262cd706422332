/*
 * Drives the two sign-in paths of the login screen: Facebook and username/password. For Facebook,
 * a successful button login triggers a Graph "me" request. Its JSON is mapped with Gson into a
 * server request carrying the Facebook token and profile fields, and the server reply decides
 * between a first-time profile step and the account screen. Each end point of the Facebook chain
 * (cancel, error, empty profile, server reply, server failure) dismisses the shared progress
 * dialog through ViewUtils. The password path reports through the attached view and closes the
 * login screen on success.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestBean.SendFbInfoToServerRequest;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FaceBookUserInfoModel;
import im.helmsman.helmsmanandroid.inet.model.SendWXInfoToServerResultModel;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;
import im.helmsman.helmsmanandroid.ui.activity.LoginActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.LoginView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.wxapi.WXEntryActivity;

import org.json.JSONObject;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter<LoginView> {


    /**
     * Must run before the button is clicked; the caller keeps callbackManager and has to pass it
     * the activity result for these callbacks to fire.
     */
    public void initFaceBookSdkLogin(LoginButton loginButton, final CallbackManager callbackManager) {
        FacebookSdk.sdkInitialize(MyApplication.getContext());
        loginButton.setReadPermissions("email");
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("onSuccess", "onSuccess");
                // The dialog stays open here; it is closed later by the Graph callback or by the
                // server reply.
                initMyProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error both close the dialog and pass the outcome to the view only if
                // one is still attached.
                ViewUtils.cancelProgressDialog();
                if (view != null) {
                    view.showFaceBookCancleMessage();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("onError","onError:" + exception.getMessage());
                ViewUtils.cancelProgressDialog();
                if (view != null) {
                    view.showFaceBookError(exception.getMessage());
                }
            }
        });
    }

    public void initMyProfile(final AccessToken accessToken) {
        // The request is asynchronous: this method returns at once and every later step happens
        // inside onCompleted.
        GraphRequest mGraphRequest = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph request returned no profile; the chain
                        // stops here with a login-error toast.
                        if (object == null) {
                            ViewUtils.cancelProgressDialog();
                            ViewUtils.ShowToast(R.string.loginerror);
                            return;
                        }
                        Log.e("onCompleted", object.toString());
                        Gson userInfogson = new Gson();
                        // The JSON goes through a string so Gson can map the Graph field names
                        // onto FaceBookUserInfoModel.
                        FaceBookUserInfoModel userinfoModel = userInfogson.fromJson(object.toString(), FaceBookUserInfoModel.class);
                        SendFbInfoToServerRequest sendFbInfoToServerRequest = new SendFbInfoToServerRequest();
                        sendFbInfoToServerRequest.setAccess_token(accessToken.getToken());
                        sendFbInfoToServerRequest.setEmail(userinfoModel.getEmail());
                        sendFbInfoToServerRequest.setId(userinfoModel.getId());
                        sendFbInfoToServerRequest.setName(userinfoModel.getName());
                        // Sex is always sent as 0; the Graph fields requested below include no
                        // gender.
                        sendFbInfoToServerRequest.setSex(0);
                        // The avatar URL travels beside the request rather than inside it, so it
                        // can be handed to the next screen.
                        final String avatar = userinfoModel.getPicture().getData().getUrl();
                        sendFbUserInfoToServer(sendFbInfoToServerRequest,avatar);
                    }
                });
        Bundle mParameters = new Bundle();
        // These fields decide what the JSON in onCompleted holds; email arrives only when the
        // "email" read permission was granted.
        mParameters.putString("fields", "id,name,link,email,birthday,picture");
        mGraphRequest.setParameters(mParameters);
        mGraphRequest.executeAsync();
    }

    /**
     * Sends the profile to the backend and branches on whether the account already existed.
     */
    public void sendFbUserInfoToServer(SendFbInfoToServerRequest sendFbInfoToServerRequest, final String avatar) {
        RequestInetUtils.instance().sendFbUserInfoToServer(sendFbInfoToServerRequest, new im.helmsman.helmsmanandroid.inet.Callback<SendWXInfoToServerResultModel>() {
            @Override
            public void onResponse(Response<SendWXInfoToServerResultModel> response) {
                // A false is_registered is treated as a new registration: a registration toast,
                // then WXEntryActivity with extra "model" 1 and the avatar URL; true goes straight
                // to AccountActivity.
                boolean is_registered = response.body().isIs_registered();
                ViewUtils.cancelProgressDialog();
                if (!is_registered) {
                    ViewUtils.ShowToast(R.string.rigister_success);
                    // Both branches upload the registration id before leaving the login flow.
                    RequestInetUtils.instance().uploadRegistraionId();
                    // The intent is built from whichever activity is on top, not from a stored
                    // context.
                    Intent intent = new Intent(Base2Activity.getTopActivity(), WXEntryActivity.class);
                    intent.putExtra("model", 1);
                    intent.putExtra("avatarurl", avatar);
                    startActivity(intent);
                } else {
                    ViewUtils.ShowToast(R.string.loginsuccess);
                    RequestInetUtils.instance().uploadRegistraionId();
                    Intent intent = new Intent(Base2Activity.getTopActivity(), AccountActivity.class);
                    startActivity(intent);
                }
                // Runs after either branch, so the login screen closes for new and returning users
                // alike.
                Base2Activity.finishActivity(LoginActivity.class);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Failure leaves the login screen open with a toast.
                Log.e("errorcode", errorCode.getMessage() + errorCode.getError_code());
                ViewUtils.ShowToast(R.string.loginerror);
                ViewUtils.cancelProgressDialog();
            }
        });
    }

    /**
     * Unlike the Facebook path, this one reports and dismisses progress through the view rather
     * than through ViewUtils.
     */
    public void login(String username, String password) {

        RequestInetUtils.instance().login(username, password, new Callback<TokenResponse>() {
            @Override
            public void onResponse(Response<TokenResponse> response) {

                if (view != null) {
                    view.showLoginSuccessMessafe();
                    view.dismissProgress();
                }

                // This finishes the login screen by class, whichever activity is on top when the
                // reply arrives.
                Base2Activity.finishActivity(LoginActivity.class);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {

                // On failure the login screen stays open and the server's message is shown.
                if (view != null) {
                    view.showLogininFailedMessage(errorCode.getMessage());
                    view.dismissProgress();
                }
            }
        });
    }
}
