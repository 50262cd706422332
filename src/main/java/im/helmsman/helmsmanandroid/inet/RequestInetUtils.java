/*
 * Runs the app's network calls from one lazily created shared instance. Most methods pick a
 * backend from RetrofitFactory by key, build a request body and enqueue the call, either with the
 * caller's Callback or with an internal one that adds side effects first. Those side effects keep
 * state in JSave: the session token, cached user info, push credentials, launch image and
 * privacy-policy data. Sign-in runs as a chain: the token is saved, then getUserInfo runs, then
 * uploadRegistraionId sets the push alias and tags. A few calls skip Retrofit and use OkHttpUtils,
 * a raw OkHttp client or Qiniu's UploadManager instead.
 */
package im.helmsman.helmsmanandroid.inet;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.factory.OkHttpFactory;
import im.helmsman.helmsmanandroid.factory.RetrofitFactory;
import im.helmsman.helmsmanandroid.inet.RequestBean.BindEmailRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.BindFaceBookRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.CommentRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.RegisterRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.RouteScreenshostRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.SendFbInfoToServerRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.SendWxInfoToServerRequest;
import im.helmsman.helmsmanandroid.inet.RequestBean.UploadRegistrationRequestBean;
import im.helmsman.helmsmanandroid.inet.model.AccountSecuriytStateResultModel;
import im.helmsman.helmsmanandroid.inet.model.ActivateResultModel;
import im.helmsman.helmsmanandroid.inet.model.AppVersionInfoResultModel;
import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.BindEmailResultModel;
import im.helmsman.helmsmanandroid.inet.model.BindFaceBookResultModel;
import im.helmsman.helmsmanandroid.inet.model.BindWxResultModel;
import im.helmsman.helmsmanandroid.inet.model.CancelFollowUserResultModel;
import im.helmsman.helmsmanandroid.inet.model.ChangePasswordModel;
import im.helmsman.helmsmanandroid.inet.model.ChangePasswordRequestBodyModel;
import im.helmsman.helmsmanandroid.inet.model.CommentContentResultModel;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.CommentNotificationResultModel;
import im.helmsman.helmsmanandroid.inet.model.CommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;
import im.helmsman.helmsmanandroid.inet.model.DeleteCommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.Description;
import im.helmsman.helmsmanandroid.inet.model.DownloadRouteResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FavouriteNotifitcationMessageListResultModel;
import im.helmsman.helmsmanandroid.inet.model.FavouriteRouteModel;
import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.inet.model.GetAccessTokenResponseModel;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetRouteScreenShostResultModel;
import im.helmsman.helmsmanandroid.inet.model.GetUserInfoByUserNameResultModel;
import im.helmsman.helmsmanandroid.inet.model.JpushQueryTagAndAlias;
import im.helmsman.helmsmanandroid.inet.model.JpushTokenResultModel;
import im.helmsman.helmsmanandroid.inet.model.LaunchImageResponse;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteModel;
import im.helmsman.helmsmanandroid.inet.model.ManualsListResultModel;
import im.helmsman.helmsmanandroid.inet.model.PasswordIsNull;
import im.helmsman.helmsmanandroid.inet.model.PrivatePolicyResultModel;
import im.helmsman.helmsmanandroid.inet.model.RegisterResponse;
import im.helmsman.helmsmanandroid.inet.model.ReportCoordinateResultModel;
import im.helmsman.helmsmanandroid.inet.model.RestPasswordResponse;
import im.helmsman.helmsmanandroid.inet.model.SectionResultModel;
import im.helmsman.helmsmanandroid.inet.model.SendWXInfoToServerResultModel;
import im.helmsman.helmsmanandroid.inet.model.ShareWaypointBody;
import im.helmsman.helmsmanandroid.inet.model.TokenResponse;
import im.helmsman.helmsmanandroid.inet.model.UpLoadImageTokenResponse;
import im.helmsman.helmsmanandroid.inet.model.UploadRegistaionIdResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserInfoResultModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.inet.model.UserPagination;
import im.helmsman.helmsmanandroid.inet.model.UserRelationship;
import im.helmsman.helmsmanandroid.inet.model.WXUserInfoResponseModel;
import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;
import im.helmsman.helmsmanandroid.utils.FileUtils;
import im.helmsman.helmsmanandroid.utils.LogUtil;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.UIThreadUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javy.lib.jsave.JSave;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import retrofit2.Response;

//所有的网络请求写在这
public class RequestInetUtils {
    /**
     * Each instance holds its own factory. getServer(key) returns an object whose methods build
     * calls that can be enqueued, and the keys "20", "21", "22" and the named ones are passed as
     * opaque strings.
     */
    private RetrofitFactory factory = RetrofitFactory.builder();
    /**
     * volatile makes the double-checked locking in instance() hand other threads a fully built
     * object.
     */
    private static volatile RequestInetUtils requestInetUtils;


    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the first check from each creating one.
     */
    public static RequestInetUtils instance() {
        if (requestInetUtils == null) {
            synchronized (RequestInetUtils.class) {
                if (requestInetUtils == null) {
                    requestInetUtils = new RequestInetUtils();
                }
            }
        }
        return requestInetUtils;
    }


    /**
     * Fetches launch-image metadata and always records its URL in MyApplication.lauchImageUrl. The
     * bitmap is downloaded only when the server's name differs from the one stored under
     * "lauchimagename". Failures of either request are ignored, so the cached image simply stays
     * as it was.
     */
    public void downloadLaunchImage() {
        factory.getServer("20").getLaunchImageUrl().enqueue(new Callback<LaunchImageResponse>() {
            @Override
            public void onResponse(Response<LaunchImageResponse> response) {

                MyApplication.lauchImageUrl = response.body().getUrl();
                String ir = (String) JSave.get("lauchimagename");
                // A null stored name, as on first run, always falls through to a download.
                if (ir != null) {
                    if (ir.equals(response.body().getName())) {
                        return;
                    }
                }
                //记录启屏页的名字
                final String name = response.body().getName();

                OkHttpUtils
                        .get()//
                        .url(response.body().getUrl())//
                        .build()//
                        .execute(new BitmapCallback() {
                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(Bitmap response, int id) {
                                // Image and name are saved together only after a successful
                                // download, so a failed download keeps the old name and the next
                                // call tries again.
                                JSave.put("lauchimage", response);
                                JSave.put("lauchimagename", name);
                            }
                        });
            }

            @Override
            public void onFailure(ErrorCode code) {
            }
        });
    }


    /**
     * 设备先请求到服务器注册,确定设备和拿SID
     *
     * @param ssid             设备的唯一标识
     * @param firmware_version 设备版本号
     * @param vendor_id        设备型号
     */
    public void activateRequest(String ssid, String firmware_version, String vendor_id) {
        Log.e("activateRequest",ssid+firmware_version+vendor_id);
        // A successful activation is only logged; the follow-up work happens in onFailure.
        factory.getServer("22").activateRequest(ssid, firmware_version, vendor_id).enqueue(new Callback<ActivateResultModel>() {
            @Override
            public void onResponse(Response<ActivateResultModel> response) {
                Log.e("activateRequest",new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(ErrorCode code) {
                // Only error code 4011 leads to the coordinate report; any other failure is
                // dropped without a retry.
                if (code.getError_code() == 4011) {
                    //如果错误码为4011，则上传经纬度
                    LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
                    String bestProvider = null;
                    List<String> providers = locationManager.getProviders(true);
                    // GPS is preferred over the network provider. With neither enabled,
                    // bestProvider stays null and no location is read.
                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        bestProvider = LocationManager.GPS_PROVIDER;
                    } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        bestProvider = LocationManager.NETWORK_PROVIDER;
                    } else {
                        Log.e("reportError", "没有可用的位置提供器");
                    }
                    String latitude=null;
                    String longitude =null;
                    //有定位权限和可用的位置提供器时才取最后已知位置
                    if ((ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && bestProvider != null) {
                        Location location = locationManager.getLastKnownLocation(bestProvider);
                        if (location != null) {
                            latitude=location.getLatitude()+"";
                            longitude=location.getLongitude()+"";
                        }
                    }
                    // Missing coordinates are sent as "0", so the report always goes out; for
                    // example, with no permission both values become "0".
                    latitude = TextUtils.isEmpty(latitude)?"0":latitude;
                    longitude = TextUtils.isEmpty(longitude)?"0":longitude;

                    // Integer.valueOf throws NumberFormatException if vendor_id or
                    // firmware_version is not a plain decimal integer, such as "1.2" or an empty
                    // string.
                    reportDinate(longitude,latitude,
                            Integer.valueOf(vendor_id),
                            Integer.valueOf(firmware_version),
                            ssid);
                }
            }
        });
    }

    /**
     * 快速注册报点接口
     *
     * @param latitude   经度
     * @param longititude 纬度
     * @param vendor_id 设备型号
     * @param firmware_version        设备版本号
     * @param ssid       设备的唯一标识

     */
    public void reportDinate(String latitude, String longititude, int vendor_id, int firmware_version, String ssid) {
        // Fire-and-forget: both outcomes are only logged, with the body or the ErrorCode
        // serialized through Gson.
        factory.getServer("22").reportCoordinate(latitude, longititude, vendor_id, firmware_version, ssid).enqueue(new Callback<ReportCoordinateResultModel>() {
            @Override
            public void onResponse(Response<ReportCoordinateResultModel> response) {
                Log.e("reportDinate",new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(ErrorCode code) {
                Log.e("reportDinate",new Gson().toJson(code));

            }
        });
    }

    //注册用户
    public void registerUser(String username, String email, String password,Callback<RegisterResponse> callback) {
        // Checks run in a fixed order: email format, then username, then null password, then
        // length. The first one that fails is reported through the two-argument onFailure with a
        // null first argument, and no request is sent.
        if (!StringUtils.isEmail(email)) {
            callback.onFailure(null, new Throwable("邮箱不合法"));
            return;
        }
        if (!StringUtils.isHaveSpecialCharacters(username)) {
            callback.onFailure(null, new Throwable("用户名不合法,用户名只能由数字和字母组成"));
            return;
        }
        if (password==null) {
            callback.onFailure(null, new Throwable("密码不能为空"));
            return;
        }
        // Only the length is checked here; for example, a seven-character password is rejected and
        // any eight characters pass.
        if (password.length() < 8) {
            callback.onFailure(null, new Throwable("密码至少由八位字母或数字组成"));
            return;
        }
        //发起网络请求
        JSONObject jsonObject = new JSONObject();
        // The fields go into a JSONObject and are then parsed by Gson into RegisterRequest, so
        // these keys must match RegisterRequest's field names. A JSONException is only printed,
        // and the request goes out with whatever fields were added.
        try {
            jsonObject.put("username", username);
            jsonObject.put("email", email);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RegisterRequest request = new Gson().fromJson(jsonObject.toString(), RegisterRequest.class);
        // The caller's callback receives the server's result directly, with no local side effects.
        factory.getServer("21").registerUser(request).enqueue(callback);
    }

    public void resetPassword(String email,Callback<RestPasswordResponse> callback) {
        // Only the email format is checked locally. An invalid address fails through the
        // two-argument onFailure and never reaches the server.
        if (!StringUtils.isEmail(email)) {
            callback.onFailure(null, new Throwable("邮箱不合法"));
            return;
        }
        factory.getServer("21").resetPassword(email).enqueue(callback);
    }

    /**
     * 登录
     *
     * @param email    登录邮箱
     * @param password 登录密码
     * @param callBack 回调
     */
    public void login(String email, String password, final Callback<TokenResponse> callBack) {
        // Same checks as registerUser except the username check, with each error reported as an
        // Exception rather than a Throwable.
        if (!StringUtils.isEmail(email)) {
            callBack.onFailure(null, new Exception("邮箱不合法"));
            return;
        }
        if (password==null) {
            callBack.onFailure(null, new Exception("密码不能为空"));
            return;
        }
        if (password.length() < 8) {
            callBack.onFailure(null, new Exception("密码至少由八位字母或数字组成"));
            return;
        }
        //获取出基本认证字段
        String authorization = encodeCredentialsForBasicAuthorization(email, password);
        factory.getServer("21").login(authorization).enqueue(new im.helmsman.helmsmanandroid.inet.Callback<TokenResponse>() {
            @Override
            public void onResponse(Response<TokenResponse> response) {
                //返回服务器返回的token
                String token = response.body().getToken();
                // A response whose token is null ends here: the caller gets neither onResponse nor
                // onFailure.
                if (callBack != null && token != null) {
                    callBack.onResponse(response);
                    // The token is stored under "token" before getUserInfo runs. getUserInfo
                    // returns at once without calling back unless UserMe.isLogin() is true.
                    JSave.put("token", token);
                    getUserInfo(new im.helmsman.helmsmanandroid.inet.Callback<UserMe>() {
                        // A failed request is sent again, at most this many times.
                        private int retries = 3;

                        // The UserMe argument is not used here, because getUserInfo has already
                        // written it to JSave before calling back.
                        @Override
                        public void onResponse(Response<UserMe> response) {
                            //登录成功后设置推送别名和标签
                            RequestInetUtils.instance().uploadRegistraionId();
                        }

                        // Passing this reuses the same anonymous object, so the retries counter is
                        // shared across attempts. Retries happen while the counter reads 3, 2 and
                        // 1, which gives at most four requests in all; later failures end
                        // silently.
                        @Override
                        public void onFailure(ErrorCode code) {
                            //重新获取用户信息
                            if (retries-- > 0)
                                getUserInfo(this);
                        }
                    });
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                // Failures of the login call itself pass straight to the caller.
                if (callBack != null) callBack.onFailure(code);
            }
        });
    }

    //imageUrl为要上传的图片的绝对地址
    public void uploadImage(String imageUrl, Callback<UpLoadImageTokenResponse> callback, UpCompletionHandler handler) {
        //请求token
        factory.getServer("22").requestUpLoadImageToken().enqueue(new im.helmsman.helmsmanandroid.inet.Callback<UpLoadImageTokenResponse>() {
            @Override
            public void onResponse(Response<UpLoadImageTokenResponse> response) {
                //上传图片
                File file = new File(imageUrl);
                // Completion, whether success or failure, is forwarded to handler, and no upload
                // options are passed. callback hears only about a failed token request.
                new UploadManager().put(file, response.body().getKey(), response.body().getUpload_token(),new UpCompletionHandler(){
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        handler.complete(key,info,response);
                    }
                },null);
            }

            @Override
            public void onFailure(ErrorCode code) {
                // In this variant callback may be null.
                if(callback!=null)callback.onFailure(code);
            }
        });
    }

    /**
     * Same two-step upload as the file variant, but from an in-memory bitmap and via server key
     * "21". Here callback is called without a null check when the token request fails.
     */
    public void uploadImage(Bitmap bitmap, Callback<UpLoadImageTokenResponse> callback, UpCompletionHandler handler) {
        //请求token
        factory.getServer("21").requestUpLoadImageToken().enqueue(new im.helmsman.helmsmanandroid.inet.Callback<UpLoadImageTokenResponse>() {
            @Override
            public void onResponse(Response<UpLoadImageTokenResponse> response) {
                //上传图片
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. The whole encoded image
                // is held in memory as one byte array.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                byte[] bytes = os.toByteArray();
                new UploadManager().put(bytes, response.body().getKey(), response.body().getUpload_token(),new UpCompletionHandler(){
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        handler.complete(key,info,response);
                    }
                },null);
            }

            @Override
            public void onFailure(ErrorCode code) {
                callback.onFailure(code);
            }
        });
    }


    private String encodeCredentialsForBasicAuthorization(String email, String password) {
        final String userAndPassword = email + ":" + password;
        return "Basic " + Base64.encodeToString(userAndPassword.getBytes(),
                Base64.NO_WRAP);
    }

    /**
     * Returns without any callback when no user is logged in. A null callback marks the startup
     * path: after a successful load, push registration and the credential fetch follow here. With
     * a callback, the caller decides what happens next.
     */
    public void getUserInfo(Callback<UserMe> callback) {
        //判断是否已经有登录用户
        if (!UserMe.isLogin()) {
            return;
        }
        //获取Appkey和mastersecret
        String appKey = (String) JSave.get("jpush_appkey");
        String mastersecret = (String) JSave.get("jpush_mastersecret");
        //判断是否已经取出
        if(appKey==null||mastersecret==null){
            //发起网络请求去服务器获取
            getJpushToken();
        }

        // The credential request above and this request run independently; neither waits for the
        // other.
        factory.getServer("21").getUserInfo().enqueue(new Callback<UserMe>() {
            @Override
            public void onResponse(Response<UserMe> response) {
                Log.e("Userinfo", new Gson().toJson(response.body()));
                //保存Userme信息
                JSave.put("UserInfo", response.body());
                //判断是启动过程中就进行信息上传还是在用户登录过去中上传
                if (callback != null) callback.onResponse(response);
                // With a null callback, the stored user's alias and tags go to JPush and
                // getJpushToken is called. That request can overlap the one made above when
                // credentials were missing.
                if (callback == null) {
                    RequestInetUtils.this.uploadRegistraionId();
                    RequestInetUtils.instance().getJpushToken();
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                //判断用户是否需要登录
                try {
                    // Only this exact server message clears the cached user info. A null code or
                    // message throws NullPointerException, which is caught so the failure still
                    // reaches the callback.
                    if (code.getMessage().equals("please send your authentication token")) {
                        JSave.delete("UserInfo");
                    }
                } catch (NullPointerException e) {
                }
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        });
    }


    public void updateUserInfo(UserMe userMe, Callback<UserMe> callback) {
        // This and the following one-line methods enqueue the service call with the caller's
        // callback unchanged; results and errors arrive only there.
        factory.getServer("21").updateUserAccountInfo(userMe).enqueue(callback);
    }

    public void getMyFollowers(Callback<UserPagination<UserRelationship>> callback) {
        factory.getServer("21").getMyFollowers().enqueue(callback);
    }

    public void getFollowersById(int userId, Callback<UserPagination<UserRelationship>> callback) {
        factory.getServer("21").getFollowersById(userId).enqueue(callback);
    }

    public void followUser(int userId, Callback<FollowerUserModel> callback) {
        factory.getServer("21").follow(userId).enqueue(callback);
    }

    /**
     * The raw Callback type means the body type is whatever the service method declares.
     */
    public void getAvatarById(int id, Callback callback) {
        factory.getServer("21").getAvatarById(id).enqueue(callback);
    }

    public void getFollowedMessageByUserId(int userId, Callback<LikeRouteListModel> callback) {
        factory.getServer("21").getFollowedMessageByUserId(userId).enqueue(callback);
    }

    public void getMyFollowedMessage(int page, int size, Callback<LikeRouteListModel> callback) {
        factory.getServer("21").getMyFollowedMessage(page, size).enqueue(callback);
    }

    /**
     * Downloads the image at userHeader with a plain OkHttp client and delivers the decoded Bitmap
     * on the UI thread. A string that does not parse as a URL makes the method return without
     * calling the callback.
     */
    public void getMyAvatarBitmap(String userHeader, Callback<Bitmap> callback) {

        try {
            new URL(userHeader);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(userHeader)) return;
        Request request = new Request.Builder().get().url(userHeader).build();
        // OkHttp runs these callbacks on a worker thread, so each result is handed to UIThreadUtil
        // before the caller sees it.
        OkHttpFactory.getInstance().getHttpClient("https").newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(new ErrorCode(e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // If reading the body fails, the empty array remains and decodeByteArray returns
                // null, so the caller gets a successful Response that holds a null Bitmap.
                byte[] bytes = new byte[0];
                try {
                    bytes = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final byte[] data = bytes;
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            callback.onResponse(Response.success(bitmap));
                        }
                    }
                });
            }
        });
    }

    /**
     * Zips the log folder on external storage and uploads each .gz file found there. The log
     * stream is closed first so the file being written is complete before zipping, then reopened
     * so logging goes on during the uploads.
     */
    public void upLogFile() {
        //清空文件流
        LogUtil.instance().closeLogFileStream();
        String path = android.os.Environment.getExternalStorageDirectory().getPath()+"/helmsman";
        FileUtils.zipFileList(path);
        //打开文件流
        LogUtil.instance().initLogFileStream();
        //遍历文件夹的所有file并上传
        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/helmsman");
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which ends the method.
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            // Archives from earlier runs that were not yet uploaded are picked up too, because
            // only uploaded files get deleted.
            if (files[i].getName().endsWith(".gz")) {
                upLoadFile(files[i]);
            }
        }
    }
    public void upLoadFile(File file) {
        String ssid = MyApplication.getInstance().ssid;
        // Without a non-empty ssid in MyApplication nothing is sent, and the file stays for a
        // later run.
        if (ssid == null || ssid.equals("")) return;
        String filename = file.getName();
        // The filename parameter drops ".gz"; for example, "log1.txt.gz" becomes "log1.txt".
        // replace removes every occurrence, not only the suffix.
        String path = RetrofitFactory.getBaseUrl20() + "log?ssid=" + ssid + "&filename=" + filename.replace(".gz", "");
        Log.e("upLoadFile_path", path);
        // The file is posted as raw gzip bytes, with its size from file.length() as
        // Content-Length.
        OkHttpUtils.postFile().file(file).addHeader("Content-Encoding", "gzip").addHeader("Content-Type", "application/x-gzip").addHeader("Content-Length", "" + file.length()).url(path).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the file is left in place, so the next upLogFile sends it again.
                call.request().body();
            }

            @Override
            public void onResponse(String response, int id) {
                // The local archive is deleted only after the server has accepted it.
                file.delete();
            }

        });
    }

    /**
     * Uploads a route under a fresh random identifier. On success, that identifier is written into
     * the local RouteModel row so the local and shared copies carry the same value.
     */
    public void shareMyWayPoint(String name, String discription, RouteModel routeModel, Callback callback) {
        List<WayPoint> wayPoints = routeModel.getWaypoint();
        List<WayPoint> resultWayPoints = new ArrayList<>();
        String strUUID = UUID.randomUUID().toString();
        //重新排序
        for (int i = 0; i < wayPoints.size(); i++) {
            WayPoint wayPoint = wayPoints.get(i);
            wayPoint.setSequence(i);
            resultWayPoints.add(wayPoint);
        }
        String resultName = "No Name";
        // A null name is sent as "No Name"; an empty string is sent as it is.
        if(name==null){
            resultName = "No Name";
        }else{
            resultName = name;
        }
        ShareWaypointBody shareWaypointBody = new ShareWaypointBody(resultName, discription, resultWayPoints);
        shareWaypointBody.setIdentifier(strUUID);

        factory.getServer("22").shareMyWaypoint(shareWaypointBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Response<Object> response) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("identifier", strUUID);
                // LitePal updates only the identifier column of the row with this id, and this
                // happens before the caller is told.
                DataSupport.update(RouteModel.class,contentValues,routeModel.getId());
                callback.onResponse(response);
            }

            @Override
            public void onFailure(ErrorCode code) {
                // After a failure the local row keeps whatever identifier it had before.
                callback.onFailure(code);
            }
        });
    }


    public void getMyMessage(int page, int per_page, Callback<LikeRouteListModel> callback) {
        factory.getServer("21").getMyMessage(page, per_page).enqueue(callback);
    }

    public void changePassword(String old_password, String new_password, Callback<ChangePasswordModel> callback) {
        ChangePasswordRequestBodyModel changePasswordRequestBodyModel = new ChangePasswordRequestBodyModel();
        // setNewX carries the new password and setOld the current one. No local length or null
        // checks are made, unlike in registerUser.
        changePasswordRequestBodyModel.setNewX(new_password);
        changePasswordRequestBodyModel.setOld(old_password);
        factory.getServer("22").changePassword(changePasswordRequestBodyModel).enqueue(callback);
    }

    public void likeRouteById(int routeId, String userName, Callback<LikeRouteModel> callback) {
        Description description = new Description();
        // userName is sent as the description field of the Description body.
        description.setDescription(userName);
        factory.getServer("22").likeRoute(routeId, description).enqueue(callback);
    }

    public void getMyFavouriteRoute(int page, int per_page, Callback<FavouriteRouteModel> callback) {
        factory.getServer("21").getMyFavouriteRoute(page, per_page).enqueue(callback);
    }

    public void sendComment(int id, String commentString, Callback<CommentResultModel> callback) {
        CommentRequest commentRequest = new CommentRequest();
        // The comment text is wrapped in a CommentRequest body and posted against message id.
        commentRequest.setComment(commentString);
        factory.getServer("22").sendComment(id, commentRequest).enqueue(callback);
    }

    public void getAllCommentByMessageId(int messageId, int page, int per_page, Callback<CommentListModel> callback) {
        factory.getServer("21").getCommentListByMessageId(messageId, page, per_page).enqueue(callback);
    }

    /**
     * Registers this device with JPush for the logged-in user. The alias is the user id; the tags
     * are CHN or ENG by locale, DEV in debug builds, and mention, comment and favourite. Nothing
     * happens when no user is cached or when Config.getPushSetting() is non-null.
     */
    public void uploadRegistraionId() {
        if (UserMe.isLogin()) {
            if (UserMe.getUser() != null && Config.getPushSetting() == null) {
                JPushInterface.setAlias(MyApplication.getContext(), UserMe.getUser().getId() + "", null);
                Set<String> set = new HashSet<>();
                set.add(isZh() ? "CHN" : "ENG");

                if (MyApplication.getInstance().isApkInDebug()) {
                    set.add("DEV");
                }
                set.add("mention");
                set.add("comment");
                set.add("favourite");
                JPushInterface.setTags(MyApplication.getContext(), set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        // Result 0 is only logged. On 6002 the whole method runs again, which
                        // first re-checks login and the push setting. Other codes are ignored.
                        switch (i) {
                            case 0:
                                Log.d("uploadRegisterSuccess", "uploadRegisterSuccess");
                                break;
                            case 6002:
                                uploadRegistraionId();
                                break;
                            default:
                        }

                    }
                });
            }
        }

    }

    /**
     * Sends a registration id to the server as fcm_registrationID. The outcome is only logged, and
     * no caller is notified.
     */
    public void uploadRegistraionId(String registraionId) {
        //通知服务器推送注册ID
        UploadRegistrationRequestBean uploadRegistrationRequestBean = new UploadRegistrationRequestBean();
        uploadRegistrationRequestBean.setFcm_registrationID(registraionId);
        factory.getServer("21").uploadRegistration(uploadRegistrationRequestBean).enqueue(new Callback<UploadRegistaionIdResultModel>() {
            @Override
            public void onResponse(Response<UploadRegistaionIdResultModel> response) {

                Log.e("onResponse", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(ErrorCode code) {
                Log.e("onFailure", "onFailure");
            }
        });
    }

    /**
     * endsWith is used rather than equals, so any language code ending in "zh" counts; for
     * example, "zh" gives true and "en" gives false.
     */
    private boolean isZh() {
        Locale locale = MyApplication.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    public void clearAliasName() {
        // Sets the alias to an empty string in place of the user id set by uploadRegistraionId;
        // tags are not touched here.
        JPushInterface.setAlias(MyApplication.getContext(), "", null);
    }

    public void getMyFollower(int page, int per_page, Callback<GetMyFollowerResultModel> callback) {
        factory.getServer("21").getMyFollower(page, per_page).enqueue(callback);
    }

    public void getMyFollowing(int page, int per_page, Callback<GetMyFollowerResultModel> callback) {
        // Uses the same result model as getMyFollower, but requests the other direction of the
        // relationship.
        factory.getServer("21").getMyFolloing(page, per_page).enqueue(callback);
    }

    public void getFriendsMessageByUserId(int uesrId, int page, int per_page, Callback<GetFriendsMessageResultModel> callback) {
        factory.getServer("21").getFrinedsMessageByUserId(uesrId, page, per_page).enqueue(callback);
    }

    public void cancelFollowUserbyId(int userId, Callback<CancelFollowUserResultModel> callback) {
        factory.getServer("21").cancelFollowUserByUserId(userId).enqueue(callback);
    }

    public void getUserInfoById(int userId, Callback<UserInfoResultModel> callback) {
        factory.getServer("21").getUserInfoById(userId).enqueue(callback);
    }

    public void deleteCommentById(int commentId, Callback<DeleteCommentResultModel> callback) {
        factory.getServer("21").deleteCommentById(commentId).enqueue(callback);
    }

    /**
     * Wraps the caller's callback. On success it shows a toast, notifies the caller, then posts a
     * DowloadCompleteMessage with the server's new download count and updatePosition, so
     * subscribers can update that list row.
     */
    public void downLoadRouteById(int routeId, final int updatePosition, final Callback<DownloadRouteResultModel> callback) {
        factory.getServer("21").downLoadRouteById(routeId).enqueue(new Callback<DownloadRouteResultModel>() {
            @Override
            public void onResponse(Response<DownloadRouteResultModel> response) {
                ViewUtils.ShowToast(R.string.myfanrouteadapter_route_download_complete);
                if (callback != null)
                    callback.onResponse(response);
                DowloadCompleteMessage dowloadCompleteMessage = new DowloadCompleteMessage();
                dowloadCompleteMessage.setDownLoadCount(response.body().getRoute_download_count());
                dowloadCompleteMessage.setListDataPosition(updatePosition);
                EventBus.getDefault().post(dowloadCompleteMessage);
            }

            @Override
            public void onFailure(ErrorCode code) {
                // callback may be null; the failure is logged either way.
                if (callback != null)
                    callback.onFailure(code);
                Log.e("onFailure", "errorCode" + code.getMessage());
            }
        });
    }

    public void findFriendsByUserName(String userName, int page, int per_page, Callback<FindFriendsResultModel> callback) {
        factory.getServer("21").findFriendsByUserName(userName, page, per_page).enqueue(callback);
    }

    public void getManualsList(int page, Callback<ManualsListResultModel> callback) {
        factory.getServer("21").getManualsList(page).enqueue(callback);
    }

    public void getSectionList(int page, Callback<SectionResultModel> callback) {
        // The zendesk_language string resource picks the language, so it follows whichever
        // resource set Android selects for the device locale.
        String language = MyApplication.getInstance().getString(R.string.zendesk_language);
        factory.getServer("zendesk").getSections(language, page).enqueue(callback);
    }

    public void getArticlesList(int page, Callback<ArticlesResultModel> callback) {
        // Uses the same language rule as getSectionList.
        String language = MyApplication.getInstance().getString(R.string.zendesk_language);
        factory.getServer("zendesk").getArticles(language, page).enqueue(callback);
    }

    public void getCommentsNotification(int page, int per_page, Callback<CommentNotificationResultModel> callback) {
        factory.getServer("21").getNotificationComments(page, per_page).enqueue(callback);
    }

    public void getMessageById(int messageId, Callback<CommentContentResultModel> callback) {
        factory.getServer("21").getMessageByMsgId(messageId).enqueue(callback);
    }

    public void getFravouriteMessageNotifitcations(int page, int per_page, Callback<FavouriteNotifitcationMessageListResultModel> callback) {
        factory.getServer("21").getFravouriteMessageNotifitcations(page, per_page).enqueue(callback);
    }

    public void searchZendeskManualsList(String query, Callback<ZendeskManualsListModelResult> callback) {
        // The query is sent as given, without the language parameter the list calls add.
        factory.getServer("zendesk").searchZendeskManualsList(query).enqueue(callback);
    }

    /**
     * Builds a screenshot request from the route's encoded polyline and waypoint coordinates. Each
     * waypoint gets its list index as its sequence; for example, three points become 0, 1, 2. The
     * WayPoint objects themselves are not changed.
     */
    public void getLocalRouteScreenhost(RouteModel model, Callback<GetRouteScreenShostResultModel> callback) {
        List<WayPoint> wayPoints = model.getWaypoint();
        RouteScreenshostRequest routeScreenshostRequest = new RouteScreenshostRequest();
        routeScreenshostRequest.setEncoded_polyline(model.getEncodePolyline());
        List<RouteScreenshostRequest.WaypointsBean> list = new ArrayList<>();
        for (int i = 0; i < wayPoints.size(); i++) {
            RouteScreenshostRequest.WaypointsBean waypointsBean = new RouteScreenshostRequest.WaypointsBean();
            WayPoint w = wayPoints.get(i);
            waypointsBean.setLatitude(w.getLatitude());
            waypointsBean.setLongitude(w.getLongitude());
            waypointsBean.setSequence(i);
            list.add(waypointsBean);
        }
        routeScreenshostRequest.setWaypoints(list);
        factory.getServer("21").getLocalRouteScreenShost(routeScreenshostRequest).enqueue(callback);
    }


    public void getContacts(Callback<ContactResltModel> callback) {
        // When nobody is logged in, the call is skipped and the callback never fires.
        if (UserMe.isLogin()) {
            factory.getServer("21").getContacts().enqueue(callback);
        }
    }

    public void getUserInfoByUsername(String data, Callback<GetUserInfoByUserNameResultModel> callback) {
        Log.e("getUserInfoByUsername", data);
        factory.getServer("22").getUserInfoByUserName(data).enqueue(callback);
    }

    public void getAccessToken(String app_id, String app_secret, String code, String grant_type, Callback<GetAccessTokenResponseModel> callback) {
        // Exchanges the caller's app credentials and authorization code for a third-party access
        // token; the result goes straight to the caller.
        factory.getServer("wxAccessToken").getAccessToken(app_id, app_secret, code, grant_type).enqueue(callback);
    }

    public void getWXUserInfo(String accessToken, String openid, Callback<WXUserInfoResponseModel> callback) {
        // Fetches the third-party profile for an access token and openid.
        factory.getServer("wxuserinfo").getWxUserInfo(accessToken, openid).enqueue(callback);
    }

    /**
     * Posts third-party sign-in data. If no one is logged in, the returned token becomes the
     * session token and getUserInfo(null) runs the startup path, which also sets up push. If
     * someone is logged in, the stored token is left alone.
     */
    public void sendWxInfoToServer(String access_token, String refresh_token, String union_id, String open_id, int sex, Callback<SendWXInfoToServerResultModel> callback) {
        SendWxInfoToServerRequest sendWxInfoToServerRequest = new SendWxInfoToServerRequest();
        sendWxInfoToServerRequest.setAccess_token(access_token);
        sendWxInfoToServerRequest.setOpen_id(open_id);
        sendWxInfoToServerRequest.setSex(sex);
        sendWxInfoToServerRequest.setRefresh_token(refresh_token);
        sendWxInfoToServerRequest.setUnion_id(union_id);
        factory.getServer("22").sendWxInfoToServer(sendWxInfoToServerRequest).enqueue(new Callback<SendWXInfoToServerResultModel>() {
            @Override
            public void onResponse(Response<SendWXInfoToServerResultModel> response) {
                if (!UserMe.isLogin()) {
                    JSave.put("token", response.body().getToken());
                    getUserInfo(null);
                }
                // The caller is notified after any token is stored. Here callback is used without
                // a null check.
                callback.onResponse(response);
            }

            @Override
            public void onFailure(ErrorCode code) {
                callback.onFailure(code);
            }
        });
    }

    public void getPasswordIsNUll(Callback<PasswordIsNull> callback) {
        factory.getServer("22").getPasswordIsNUll().enqueue(callback);
    }


    public void bindEmail(String email, Callback<BindEmailResultModel> callback) {
        BindEmailRequest bindEmailRequest = new BindEmailRequest();
        bindEmailRequest.setEmail(email);
        factory.getServer("22").bindEmail(bindEmailRequest).enqueue(callback);
    }

    public void getAccountSecuriytState(Callback<AccountSecuriytStateResultModel> callback) {
        factory.getServer("22").getAccountSecuriytState().enqueue(callback);
    }

    public void BindWeixin(String access_token, String refresh_token, String union_id, String open_id, int sex, Callback<BindWxResultModel> callback) {
        // Sends the same body as sendWxInfoToServer to the bind endpoint, but leaves the stored
        // token and the user info untouched.
        SendWxInfoToServerRequest sendWxInfoToServerRequest = new SendWxInfoToServerRequest();
        sendWxInfoToServerRequest.setAccess_token(access_token);
        sendWxInfoToServerRequest.setOpen_id(open_id);
        sendWxInfoToServerRequest.setSex(sex);
        sendWxInfoToServerRequest.setRefresh_token(refresh_token);
        sendWxInfoToServerRequest.setUnion_id(union_id);
        factory.getServer("22").bindWeiXin(sendWxInfoToServerRequest).enqueue(callback);
    }

    /**
     * Queries JPush for this device's tags and alias, using the app key and master secret saved by
     * getJpushToken. If either is missing, it returns without calling back.
     */
    public void getJpushTagAndAlias(Callback<JpushQueryTagAndAlias> callback) {
        //获取Appkey和mastersecret
        String appKey = (String) JSave.get("jpush_appkey");
        String mastersecret = (String) JSave.get("jpush_mastersecret");
        //判断是否已经取出
        if(appKey==null||mastersecret==null){
            return;
        }
        // The device's JPush registration ID selects which record is looked up.
        String s = JPushInterface.getRegistrationID(MyApplication.getContext());
        String authorization = encodeCredentialsForBasicAuthorization(appKey, mastersecret);
        factory.getServer("jpush").getJpushTagAndAlias(authorization,s).enqueue(callback);
    }

    /**
     * Runs only for logged-in users. The returned app key and master secret are stored in JSave,
     * where getUserInfo checks them and getJpushTagAndAlias reads them. Failures are ignored, so
     * earlier values stay.
     */
    public void getJpushToken() {
        if (!UserMe.isLogin()) {
            return;
        }
        factory.getServer("22").getJpushToken().enqueue(new Callback<JpushTokenResultModel>() {
            @Override
            public void onResponse(Response<JpushTokenResultModel> response) {
                JpushTokenResultModel model = response.body();
                String appKey = model.getApp_key();
                String mastersecret = model.getMaster_secret();
                //将appKey和masstersecret保存到本地
                JSave.put("jpush_appkey", appKey);
                JSave.put("jpush_mastersecret", mastersecret);
            }

            @Override
            public void onFailure(ErrorCode code) {

            }
        });
    }


    public void sendFbUserInfoToServer(SendFbInfoToServerRequest sendFbInfoToServerRequest, Callback<SendWXInfoToServerResultModel> callback) {
        // Same token handling as sendWxInfoToServer, except that callback may be null here.
        factory.getServer("22").sendFUserInfoTobServer(sendFbInfoToServerRequest).enqueue(new Callback<SendWXInfoToServerResultModel>() {
            @Override
            public void onResponse(Response<SendWXInfoToServerResultModel> response) {
                Log.e("onResponse", "onResponse");
                if (!UserMe.isLogin()) {
                    JSave.put("token", response.body().getToken());
                    Log.e("Token", "token saved");
                    getUserInfo(null);
                }
                if (callback != null)
                    callback.onResponse(response);
            }

            @Override
            public void onFailure(ErrorCode code) {
                Log.e("onResponse", "onResponse:onFailure");
                if (callback != null)
                    callback.onFailure(code);
            }
        });
    }


    /**
     * Bind facebook account
     * @param id facebook user id
     * @param email facebook user email
     * @param access_token facebook access token
     * @param sex facebook user gender
     * @param name facebook username
     */
    public void bindFaceBook(String id, String email, String access_token, int sex, String name, Callback<BindFaceBookResultModel> callback) {
        // Copies each argument into the request body; nothing is stored locally on success.
        BindFaceBookRequest bindFaceBookRequest = new BindFaceBookRequest();
        bindFaceBookRequest.setEmail(email);
        bindFaceBookRequest.setSex(sex);
        bindFaceBookRequest.setName(name);
        bindFaceBookRequest.setAccess_token(access_token);
        bindFaceBookRequest.setId(id);
        factory.getServer("22").bindFaceBook(bindFaceBookRequest).enqueue(callback);
    }


    /**
     * get private policy
     */
    public void getPrivatePolicy() {
        // The language string resource selects which policy version the server returns.
        String language = MyApplication.getContext().getString(R.string.language);
        factory.getServer("22").getPrivatePolicyInfo(language).enqueue(new Callback<PrivatePolicyResultModel>() {
            @Override
            public void onResponse(Response<PrivatePolicyResultModel> response) {
                // The URL and update timestamp are cached in JSave for later readers. A failure
                // keeps the previous values.
                JSave.put("private_policy_url",response.body().getUrl());
                JSave.put("private_policy_time",response.body().getUpdate_timestamp());
            }

            @Override
            public void onFailure(ErrorCode code) {

            }
        });
    }

    public void getAppVersionInfo(Callback<AppVersionInfoResultModel> callback) {
        // The server's version info is passed straight to the caller, with no local caching.
        factory.getServer("22").getAppVersionInfo().enqueue(callback);
    }



}
