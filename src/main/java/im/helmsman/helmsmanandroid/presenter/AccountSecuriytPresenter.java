/*
 * Links a Facebook account to the app account through a chain of asynchronous steps. bindFaceBook
 * shows a progress dialog and starts a Facebook login that asks for email permission. A successful
 * login hands its token to initMyProfile, which fetches the user's profile through the Graph API.
 * bind then sends the id, email, token and name to the app server. The cancel, error,
 * empty-profile and server-result paths each close the progress dialog, and view calls are guarded
 * because the view may be detached.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.BindFaceBookResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FaceBookUserInfoModel;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.AccountSecuriytView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class AccountSecuriytPresenter extends BasePresenter<AccountSecuriytView> {
    public void bindFaceBook(final CallbackManager callbackManager) {
        ViewUtils.showProgressDialog(R.string.loading);
        // Logging out clears any cached Facebook session, so the login below starts without an
        // existing token.
        LoginManager.getInstance().logOut();
        // The button is never shown. It is built on the current top activity only so that
        // performClick can start the login flow.
        LoginButton loginButton = new LoginButton(Base2Activity.getTopActivity());
        FacebookSdk.sdkInitialize(MyApplication.getContext());
        loginButton.setReadPermissions("email");
        // The login result comes back through callbackManager, so the caller must forward its
        // activity results to that manager for any of the callbacks below to run.
        loginButton.performClick();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("onSuccess", "facebook login success");
                // The dialog stays open here because the profile request and server bind still
                // follow.
                initMyProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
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

    /**
     * Requests the "me" profile with the fields set in the Bundle below. The returned JSON is
     * parsed by Gson into FaceBookUserInfoModel. A null object means no profile came back, and it
     * is reported as a failed bind.
     */
    public void initMyProfile(AccessToken accessToken) {
        final String strAccessToken = accessToken.getToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    ViewUtils.cancelProgressDialog();
                    ViewUtils.ShowToast(R.string.bind_failed);
                    return;
                }
                Log.e("onCompleted", object.toString());
                FaceBookUserInfoModel model = new Gson().fromJson(object.toString(), FaceBookUserInfoModel.class);
                String id = model.getId();
                String email = model.getEmail();
                String accessToken = strAccessToken;
                String name = model.getName();
                // Sex is always sent as 0, because the profile fields requested do not include it.
                bind(id, email, accessToken, 0, name);
            }

        });
        Bundle bd = new Bundle();
        bd.putString("fields", "id,name,link,email,birthday,picture");
        request.setParameters(bd);
        request.executeAsync();
    }

    /**
     * Sends the Facebook identity to the app server. Any onResponse shows the success toast
     * without inspecting the body. These toasts are shown without a view check.
     */
    private void bind(String id, String email, String access_token, int sex, String name) {
        RequestInetUtils.instance().bindFaceBook(id, email, access_token, sex, name, new Callback<BindFaceBookResultModel>() {
            @Override
            public void onResponse(Response<BindFaceBookResultModel> response) {
                ViewUtils.ShowToast(R.string.bind_success);
                ViewUtils.cancelProgressDialog();
            }

            @Override
            public void onFailure(ErrorCode error) {
                ViewUtils.cancelProgressDialog();
                ViewUtils.ShowToast(R.string.bind_failed);
                Log.e("bindfailed", error.getMessage());
            }
        });
    }
}
