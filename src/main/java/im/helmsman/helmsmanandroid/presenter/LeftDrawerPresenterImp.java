/*
 * Presenter for a drawer that handles account sign-in, registration and password reset, plus
 * Facebook login. The three account actions go to UserModelImp with this object as the
 * OnUserListener, and each result callback shows the matching message on the LeftDrawerView. The
 * Facebook path runs in a fixed order. First, initFaceBookSdkLogin registers a callback on the
 * login button. A successful login then calls initMyProfile, which reads the profile through the
 * Graph API. Finally, sendFbUserInfoToServer sends that profile to the app server and opens either
 * the sign-up flow or the account screen.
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
import im.helmsman.helmsmanandroid.inet.model.RegisterResponse;
import im.helmsman.helmsmanandroid.inet.model.RestPasswordResponse;
import im.helmsman.helmsmanandroid.inet.model.SendWXInfoToServerResultModel;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;
import im.helmsman.helmsmanandroid.model.UserModel;
import im.helmsman.helmsmanandroid.model.imp.UserModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnUserListener;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.LeftDrawerView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.wxapi.WXEntryActivity;

import org.json.JSONObject;

import retrofit2.Response;

public class LeftDrawerPresenterImp extends BasePresenter<LeftDrawerView> implements OnUserListener {

    /**
     * Created once in the constructor and shared by all three account requests.
     */
    private UserModel mUserModel;

    public LeftDrawerPresenterImp() {
        mUserModel = new UserModelImp();
    }

    public void signin(String userName, String pwd) {
        // Passing this makes the model report back through the on...Success and on...Error methods
        // below.
        mUserModel.signin(userName, pwd, this);
    }

    public void registerUser(String userName, String pwd, String email) {
        mUserModel.register(userName, pwd, email, this);
    }

    public void resetPassword(String email) {
        mUserModel.resetPassword(email, this);
    }

    @Override
    public void onRegisterSuccess(RegisterResponse response) {
        // success, show message.
        view.showRegisterSuccessMessage();
    }

    @Override
    public void onRegisterError(String msg) {
        // show error message
        view.showRegisterErrorMessage(msg);
    }

    @Override
    public void onResetPasswordSuccess(RestPasswordResponse response) {
        view.showResetPasswordSuccess();
    }

    @Override
    public void onResetPasswordError(String msg) {
        view.showResetPasswordErrorMessage(msg);
    }

    @Override
    public void onLoginSuccess(TokenResponse response) {
        // The account screen is started first, and the success message is shown after it.
        view.startAccountActivity();
        view.showLoginSuccessMessage();
    }

    @Override
    public void onLoginError(String msg) {
        // The error message is shown only while a view is attached.
        if (view != null) {
            view.showLoginErrorMessage(msg);
        }
    }
    //-----------------------------------------------
    //--------------faceBook-------------------------
    //-----------------------------------------------


    public void initFaceBookSdkLogin(LoginButton loginButton, CallbackManager callbackManager) {
        // Initialises the Facebook SDK with the application context each time this setup runs,
        // before the button is configured and the callback is registered.
        FacebookSdk.sdkInitialize(MyApplication.getContext());
        // Asks for the email permission so that the later Graph profile read can return the email
        // field.
        loginButton.setReadPermissions("email");

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("onSuccess", "facebook login success");
                // On success, the new access token is used right away to read the user's profile.
                initMyProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // Both cancel and error dismiss the progress dialog before telling the view, so
                // the dialog is cleared even when no view is attached.
                ViewUtils.cancelProgressDialog();
                if (view != null) {
                    view.showFaceBookCancleMessage();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("onError", "onError:" + exception.getMessage());
                ViewUtils.cancelProgressDialog();
                if (view != null) {
                    view.showFaceBookError(exception.getMessage());
                }
            }
        });
    }

    public void initMyProfile(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the profile could not be read. The dialog is closed
                        // and a login error toast is shown, and the server is not contacted.
                        if (object == null) {
                            ViewUtils.cancelProgressDialog();
                            ViewUtils.ShowToast(R.string.loginerror);
                            return;
                        }
                        Log.e("onCompleted", object.toString());
                        Gson gson = new Gson();
                        // Gson maps the Graph JSON onto FaceBookUserInfoModel by matching keys to
                        // field names.
                        FaceBookUserInfoModel faceBookUserInfoModel = gson.fromJson(object.toString(), FaceBookUserInfoModel.class);
                        SendFbInfoToServerRequest sendFbInfoToServerRequest = new SendFbInfoToServerRequest();
                        sendFbInfoToServerRequest.setAccess_token(accessToken.getToken());
                        sendFbInfoToServerRequest.setEmail(faceBookUserInfoModel.getEmail());
                        sendFbInfoToServerRequest.setId(faceBookUserInfoModel.getId());
                        sendFbInfoToServerRequest.setName(faceBookUserInfoModel.getName());
                        // Sex is always sent as 0, and the requested Graph fields do not include a
                        // gender.
                        sendFbInfoToServerRequest.setSex(0);
                        // The avatar URL is taken from picture.data.url and travels outside the
                        // request object, so that it can be handed to the sign-up screen later.
                        String avatarurl = faceBookUserInfoModel.getPicture().getData().getUrl();
                        sendFbUserInfoToServer(sendFbInfoToServerRequest,avatarurl);
                    }
                });
        Bundle parameters = new Bundle();
        // These fields decide what the Graph response holds: picture supplies the avatar URL and
        // email fills the server request.
        parameters.putString("fields", "id,name,link,email,birthday,picture");
        request.setParameters(parameters);
        // The request runs asynchronously, and onCompleted above receives its result.
        request.executeAsync();
    }

    public void sendFbUserInfoToServer(SendFbInfoToServerRequest sendFbInfoToServerRequest, final String avatarurl) {
        RequestInetUtils.instance().sendFbUserInfoToServer(sendFbInfoToServerRequest, new Callback<SendWXInfoToServerResultModel>() {
            @Override
            public void onResponse(Response<SendWXInfoToServerResultModel> response) {
                // is_registered tells whether the server already knew this Facebook account: false
                // leads to sign-up and true leads to login.
                boolean isRegistered =response.body().isIs_registered();
                ViewUtils.cancelProgressDialog();
                if (!isRegistered) {
                    ViewUtils.ShowToast(R.string.rigister_success);
                    // Both branches upload the registration id once the server has answered, then
                    // start the next screen from whichever activity is on top.
                    RequestInetUtils.instance().uploadRegistraionId();
                    Intent intent = new Intent(Base2Activity.getTopActivity(), WXEntryActivity.class);
                    // The extras model=1 and avatarurl are handed to WXEntryActivity for the newly
                    // registered account.
                    intent.putExtra("model", 1);
                    intent.putExtra("avatarurl",avatarurl);
                    startActivity(intent);
                } else {
                    ViewUtils.ShowToast(R.string.loginsuccess);
                    RequestInetUtils.instance().uploadRegistraionId();
                    Intent intent = new Intent(Base2Activity.getTopActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // The error message and code are logged together, while the user only sees a
                // generic login error toast.
                Log.e("errorcode", errorCode.getMessage() + errorCode.getError_code());
                ViewUtils.ShowToast(R.string.loginerror);
                ViewUtils.cancelProgressDialog();
            }
        });
    }
}
