/*
 * Drives the WX sign-in screen as a chain of asynchronous calls: an authorization code is
 * exchanged for tokens and an openid, those fetch the WX profile, and the profile either links WX
 * to the account already logged in or is sent to the server as a sign-in. After sign-in, a
 * registered user moves on to the account screen, while a new one stays here to have the avatar
 * and server profile loaded and the form completed. The tokens, openid, sex and downloaded avatar
 * bitmap are kept in fields so later steps can reuse them, so getAccessToken must finish before
 * binding or sending. The same presenter also validates and saves the edited profile, binds an
 * email and uploads a photo picked from the album. Callbacks check view for null before using it,
 * because results can arrive after detachView.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.BindEmailResultModel;
import im.helmsman.helmsmanandroid.inet.model.BindWxResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.GetAccessTokenResponseModel;
import im.helmsman.helmsmanandroid.inet.model.SendWXInfoToServerResultModel;
import im.helmsman.helmsmanandroid.inet.model.UpLoadImageTokenResponse;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.inet.model.WXUserInfoResponseModel;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;
import im.helmsman.helmsmanandroid.ui.activity.LoginActivity;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.common.BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.WXEntryView;
import im.helmsman.helmsmanandroid.utils.BitMapUtils;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Response;

public class WXEntryPresenter extends BasePresenter<WXEntryView> {

    /**
     * Set from the token response in getAccessToken and read later by bindWeixin and
     * SendWxInfoToServer, so those requests depend on the token exchange having completed first.
     */
    private String accesstoken;
    private String refreshToken;
    private String openid;
    private int sex;
    /**
     * Filled by downloadAvatarBitmap and null until that download succeeds; uploadAvatarByBitMap
     * checks it to decide whether there is anything to upload.
     */
    Bitmap avatarBitmap;
    /**
     * Shared profile object built up across the flow: getWxUserInfo stores the WX sex and avatar
     * URL, and saveUserinfo adds the edited fields before sending the whole object to
     * updateUserInfo.
     */
    UserMe userMe=new UserMe();

    /*微信登录获取AccessToken*/
    public void getAccessToken(String code){
        Callback<GetAccessTokenResponseModel> mCallback=new Callback<GetAccessTokenResponseModel>() {
            @Override
            public void onResponse(Response<GetAccessTokenResponseModel> response) {
                GetAccessTokenResponseModel model=response.body();
                accesstoken=model.getAccess_token();
                refreshToken=model.getRefresh_token();
                openid=model.getOpenid();
                // The tokens and openid are stored in fields before chaining into the profile
                // fetch, because the later bind or sign-in request reads them from there rather
                // than receiving them as arguments.
                getWxUserInfo(accesstoken,openid);
            }

            @Override
            public void onFailure(ErrorCode error) {
                // A failure at this step ends the flow: the view shows the error and closes.
                if(view != null) {
                    view.showLoginFailedMessage(error);
                    view.finishActivity();
                }
            }
        };
        // Exchanges the one-time code passed in, together with the app id and secret, for an
        // access token using the authorization_code grant type.
        RequestInetUtils.instance().getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code",mCallback);
    }

    /*获取微信用户信息*/
    public void getWxUserInfo(String accessToken,String openId){
        Callback<WXUserInfoResponseModel> mCallback=new Callback<WXUserInfoResponseModel>() {
            @Override
            public void onResponse(Response<WXUserInfoResponseModel> response) {
                WXUserInfoResponseModel model=response.body();
                // Seeds the shared userMe so that a later profile save carries the WX sex and
                // avatar URL.
                userMe.setSex(model.getSex());
                userMe.setAvatar_url(model.getHeadimgurl());
                sex = response.body().getSex();
                String unionId = response.body().getUnionid();
                // The branch follows the current login state: a logged-in user links WX to the
                // existing account, and anyone else is signed in with the union id.
                if(UserMe.isLogin()){
                    bindWeixin(unionId,sex);
                }else{
                    SendWxInfoToServer(unionId,model.getHeadimgurl(),sex);
                }
            }

            @Override
            public void onFailure(ErrorCode error) {
                if(view != null) {
                    view.showLoginFailedMessage(error);
                    view.finishActivity();
                }
            }
        };
        RequestInetUtils.instance().getWXUserInfo(accessToken,openId,mCallback);
    }

    /**
     * Fetches the image at url, keeps it in avatarBitmap for a later uploadAvatarByBitMap, and
     * shows it; a failed download is ignored and leaves any earlier bitmap in place.
     */
    public void downloadAvatarBitmap(String url) {
        Log.e("downloadAcvatarBitmap","头像连接"+url);
        RequestInetUtils.instance().getMyAvatarBitmap(url, new Callback<Bitmap>() {
            @Override
            public void onResponse(Response<Bitmap> response) {
                avatarBitmap = response.body();
                if(view != null) {
                    view.setAvatar(avatarBitmap);
                }
            }

            @Override
            public void onFailure(ErrorCode error) {

            }
        });
    }

    /**
     * 通过Bitmap上传图片
     */
    public void uploadAvatarByBitMap(){
        // With no downloaded bitmap there is nothing to send, so the view is told the step
        // succeeded and no request is made.
        if(view != null && avatarBitmap == null){
            view.uploadAvatarSuccess();
            return;
        }
        // Receives the result of the upload-token request; when the token request fails, the view
        // is told the upload failed.
        Callback<UpLoadImageTokenResponse> uploadImageTokenResponseCallback = new Callback<UpLoadImageTokenResponse>() {
            @Override
            public void onResponse(Response<UpLoadImageTokenResponse> response) {
                if(view != null){
                    view.uploadAvatarSuccess();
                }
            }
            @Override
            public void onFailure(ErrorCode error) {
                if(view != null){
                    view.uploadAvatarFailure();
                }
            }
        };

        // Called by the Qiniu upload client once the file transfer finishes.
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                if(view != null){
                    view.uploadAvatarSuccess();
                }
            }
        };
        // Both callbacks are handed over together, so the view can hear uploadAvatarSuccess from
        // either the token stage or the completion stage.
        RequestInetUtils.instance().uploadImage(avatarBitmap, uploadImageTokenResponseCallback, upCompletionHandler);

    }

    /**
     * 调服务器微信绑定接口
     * @param sex
     */
    public void bindWeixin(String unionid, int sex){
        // On success the screen is closed before the success message is shown; on failure it stays
        // open and shows the server's message.
        Callback<BindWxResultModel> callback=new Callback<BindWxResultModel>() {
            @Override
            public void onResponse(Response<BindWxResultModel> response) {
                if(view != null) {
                    view.finishActivity();
                    view.showBindWXSuccessMessage();
                }
            }
            @Override
            public void onFailure(ErrorCode error) {
                if(view != null) {
                    view.showBindFailedMessage(error.getMessage());
                }
            }
        };
        // Sends the tokens and openid stored by getAccessToken along with the union id and sex
        // taken from the WX profile.
        RequestInetUtils.instance().BindWeixin(accesstoken,refreshToken,unionid,openid,sex,callback);
    }

    /**
     * 发微信信息至服务器
     * @param sex
     */
    public void SendWxInfoToServer(String unionid,String avatarUrl,int sex) {
        Callback<SendWXInfoToServerResultModel> callback = new Callback<SendWXInfoToServerResultModel>() {
            @Override
            public void onResponse(Response<SendWXInfoToServerResultModel> response) {
                // LoginActivity is closed on every successful reply, before the view check, so
                // this happens even when this screen has already detached.
                Base2Activity.finishActivity(LoginActivity.class);
                boolean is_registered = response.body().isIs_registered();
                if(view != null) {
                    view.dismissLoadingProgressDialog();
                    // An already-registered account goes straight to AccountActivity; a new one
                    // stays on this screen to finish its profile, which starts the avatar download
                    // and the server profile fetch without either waiting for the other.
                    if(is_registered){
                        Intent intent = new Intent(BaseActivity.getTopActivity(), AccountActivity.class);
                        BaseActivity.getTopActivity().startActivity(intent);
                        view.finishActivity();
                    }else{
                        downloadAvatarBitmap(avatarUrl);
                        getUserInfo();
                    }
                }

            }
            @Override
            public void onFailure(ErrorCode error) {
                Log.e("WX_onFailure",error.toString());
                if(view != null) {
                    view.dismissLoadingProgressDialog();
                    view.showLoginFailedMessage(error);
                    view.finishActivity();
                }
            }
        };
        RequestInetUtils.instance().sendWxInfoToServer(accesstoken, refreshToken, unionid, openid, sex, callback);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(){

        Callback<UserMe> userMeCallback = new Callback<UserMe>() {
            @Override
            public void onResponse(Response<UserMe> response) {
                // This local shadows the userMe field, so the fetched profile only fills the form
                // and is not stored in the object that saveUserinfo sends.
                UserMe userMe = response.body();
                // A null body or a failure leaves the form as it was.
                if(view != null && userMe != null){
                    view.setUserInfo(userMe);
                }


            }
            @Override
            public void onFailure(ErrorCode error) {


            }
        };
        RequestInetUtils.instance().getUserInfo(userMeCallback);
    }

    /**
     * 通过相册结果获取图片路径 然后通过七牛上传图片
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void getPhotoURLByAlbum(int requestCode,int resultCode,Intent data) {
        // Only request code 100 is handled; results for any other request code are ignored.
        if(requestCode == 100){
            BitMapUtils.getPhotoURLByAlbum(Base2Activity.getTopActivity(), data, new BitMapUtils.PhotoCallBack() {
                @Override
                public void onSuccess(String imagePath) {
                    // An empty path is treated like a failed pick.
                    if(TextUtils.isEmpty(imagePath)){
                        onFailure();
                        return;
                    }
                    // The original file is kept for display, while the scaled copy from
                    // BitMapUtils.scal is the one that gets uploaded.
                    final File file = new File(imagePath);
                    Uri uri = Uri.parse(imagePath);
                    File fileNew = BitMapUtils.scal(uri);
                    // Uploads the scaled file with no token callback, so only the completion
                    // handler reports the result.
                    RequestInetUtils.instance().uploadImage(
                            fileNew.getPath(), null, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                                    // A failed upload shows an error toast and keeps the current
                                    // avatar.
                                    if(!info.isOK()){
                                        ViewUtils.ShowToast(R.string.loaddatafailed);
                                        return;
                                    }
                                    //上传七牛成功 刷新本地图片
                                    if(view != null) {
                                        view.loadAvatarToImageView(file);
                                    }
                                    ViewUtils.ShowToast(R.string.main_success);
                                }
                            }
                    );
                }

                @Override
                public void onFailure() {
                    ViewUtils.ShowToast(R.string.loaddatafailed);
                }
            });
        }

    }

    /*** bind 邮箱 **/
    public void bindEmail(String email){
        // An empty address reports both a bind failure and a format error, while a non-empty but
        // malformed one reports only the format error.
        if (TextUtils.isEmpty(email)) {
            if(view != null) {
                view.onBindEmailFailure();
                view.emailFormatError();
            }
            return;
        }
        if (!StringUtils.isEmail(email)) {
            if(view != null) {
                view.emailFormatError();
            }
            return;
        }
        Callback<BindEmailResultModel> mCallback = new Callback<BindEmailResultModel>() {
            @Override
            public void onResponse(Response<BindEmailResultModel> response) {
                if(view != null) {
                    view.onBindEmailSuccess();
                }
            }

            @Override
            public void onFailure(ErrorCode error) {
                if(view != null) {
                    view.onBindEmailFailure();
                }
            }
        };
        RequestInetUtils.instance().bindEmail(email, mCallback);
    }

    /**
     * 点击 保存 用户信息
     * @param countryCode
     * @param nickName
     * @param profiles
     * @param emailString
     * @param sex
     */

    public void saveUserinfo(String countryCode,String nickName,String profiles,String emailString,int sex){
        // Without a view there is nowhere to show validation errors, so the save is skipped
        // entirely.
        if(view == null){
            return ;
        }
        // Checks run in the order country, nickname, email and stop at the first failure, so only
        // one error is shown at a time.
        if(countryCode ==null){
            view.contryNotNull();
            return ;
        }

        if(!StringUtils.checkUserName(nickName)){
            view.nickNameFormatError();
            return ;
        }

        if (!StringUtils.isEmail(emailString)){
            view.emailFormatError();
            return ;
        }
        // Copies the edits into the shared userMe, which may already hold the WX avatar URL; the
        // sex passed in here replaces the WX value.
        userMe.setCountry_code(countryCode);
        userMe.setUsername(nickName);
        userMe.setAbout_me(profiles);
        userMe.setEmail(emailString);
        userMe.setSex(sex);

        // The progress dialog is cancelled in both callbacks, and the toasts appear even if the
        // view has detached in the meantime.
        ViewUtils.showProgressDialog(MyApplication.getInstance().getString(R.string.addroute_saving_route));

        Callback<UserMe> callback =new Callback<UserMe>() {
            @Override
            public void onResponse(Response<UserMe> response) {
                ViewUtils.cancelProgressDialog();
                ViewUtils.ShowToast(R.string.save_success);
                if (view != null) {
                    view.onSaveUserInfoSuccess();
                }
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                ViewUtils.cancelProgressDialog();
                ViewUtils.ShowToast(R.string.save_failed);
                if (view != null){
                    view.onSaveUserInfoFailure();
                }
            }
        };
        RequestInetUtils.instance().updateUserInfo(userMe,callback);
    }




}
