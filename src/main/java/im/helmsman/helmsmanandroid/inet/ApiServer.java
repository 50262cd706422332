/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and every method returns an unsent Call that the caller must execute
 * or enqueue to get its parsed model. No path starts with a slash, so each one is appended to the
 * base URL of whichever Retrofit instance created the implementation. That instance's converter
 * also serializes request bodies and parses responses. The interface holds no state and needs no
 * call order. Only login and getJpushTagAndAlias take an Authorization header as an argument.
 */
package im.helmsman.helmsmanandroid.inet;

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
import im.helmsman.helmsmanandroid.inet.model.AvatarUrl;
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
import im.helmsman.helmsmanandroid.inet.model.DeleteMessageModel;
import im.helmsman.helmsmanandroid.inet.model.Description;
import im.helmsman.helmsmanandroid.inet.model.DownloadRouteResultModel;
import im.helmsman.helmsmanandroid.inet.model.FaceBookKeyResultModel;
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
import im.helmsman.helmsmanandroid.inet.model.QRCodeUrl;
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

import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServer {

    /**
     * The caller supplies the complete Authorization header value and Retrofit sends it unchanged.
     * If the value is null, Retrofit leaves the header out rather than sending it empty.
     */
    @GET("token")
    Call<TokenResponse> login(@Header("Authorization") String auth);

    /**
     * The int id is written into the {id} segment, so id 42 requests routes/42/download. As a
     * primitive it can never be null, which for a path value would make Retrofit throw before
     * sending.
     */
    @GET("routes/{id}/download")
    Call<DownloadRouteResultModel> downLoadRouteById(@Path("id") int id);

    /**
     * The Retrofit instance's converter serializes the RegisterRequest into the POST body. No
     * headers are declared here, so the request carries only what the client configuration adds.
     */
    @POST("users")
    Call<RegisterResponse> registerUser(@Body RegisterRequest registerRequest);

    // Account Info
    @GET("users/me/avatar/token")
    Call<UpLoadImageTokenResponse> requestUpLoadImageToken();

    /**
     * Shares the users/me path with updateUserAccountInfo below. This GET takes no arguments, so
     * the server must identify the account from something other than these parameters.
     */
    @GET("users/me")
    Call<UserMe> getUserInfo();

    /**
     * Sends the whole UserMe object as the PUT body and parses the reply into the same UserMe
     * type. A caller can therefore use the returned object in place of the one it sent.
     */
    @PUT("users/me")
    Call<UserMe> updateUserAccountInfo(@Body UserMe user);

    // user By Id
    @GET("users/{id}")
    Call<UserInfoResultModel> getUserInfoById(@Path("id") int userId);

    // 上传推送的 registration_id
    @PUT("users/registrationID")
    Call<UploadRegistaionIdResultModel> uploadRegistration(@Body UploadRegistrationRequestBean uploadRegistration);

    // login with facebook
    @POST("user/facebook")
    Call<SendWXInfoToServerResultModel> sendFUserInfoTobServer(@Body SendFbInfoToServerRequest requestBean);

    // login with wechat
    @POST("user/wechat")
    Call<SendWXInfoToServerResultModel> sendWxInfoToServer( @Body SendWxInfoToServerRequest requestBean);

    // get user info by username
    @GET("user")
    Call<GetUserInfoByUserNameResultModel> getUserInfoByUserName(@Query("username") String username);


    // get user Jpush token
    @GET("user/token/jpush")
    Call<JpushTokenResultModel> getJpushToken();

    // get password is null
    @GET("users/me/password")
    Call<PasswordIsNull> getPasswordIsNUll();

    /// Login
    @GET("access_token")
    Call<GetAccessTokenResponseModel> getAccessToken(@Query("appid") String appid,
                                                     @Query("secret") String secret,
                                                     @Query("code") String code,
                                                     @Query("grant_type") String grant_type);

    /**
     * Both values go into the query string, URL-encoded by Retrofit. A parameter whose value is
     * null is left out, so a null openid produces a URL with only access_token.
     */
    @GET("userinfo")
    Call<WXUserInfoResponseModel> getWxUserInfo(@Query("access_token") String access_token,
                                                @Query("openid") String openid);

    /**
     * Takes no arguments and returns FaceBookKeyResultModel, so the key arrives from the server at
     * runtime rather than being fixed in this interface.
     */
    @GET("facebook/secret")
    Call<FaceBookKeyResultModel> getFaceBookKey();


    /**
     * Parameterless GET: nothing about the device or language is sent from here, so any variation
     * in the LaunchImageResponse comes from the server or the client setup.
     */
    @GET("launch_image")
    Call<LaunchImageResponse> getLaunchImageUrl();

    // user jpush
    @GET("v3/devices/{registration_id}")
    Call<JpushQueryTagAndAlias> getJpushTagAndAlias(@Header("Authorization") String basicAuth,
                                                    @Path("registration_id") String registrationId);

    // password
    @PUT("users/me/password")
    Call<ChangePasswordModel> changePassword(@Body ChangePasswordRequestBodyModel changePasswordRequestBody);

    // reset password
    @GET("users/password/reset")
    Call<RestPasswordResponse> resetPassword(@Query("email") String email);

    // find friends
    @GET("users/search")
    Call<FindFriendsResultModel> findFriendsByUserName(@Query("username") String userName,
                                                       @Query("since_id") int since_id,
                                                       @Query("page") int page);

    /**
     * The static Content-Type header is attached to every call of this method, alongside the
     * converter's serialized ShareWaypointBody. The response type is Object, so the converter
     * decides the runtime shape and callers must inspect it instead of getting a typed model.
     */
    @Headers({ "Content-Type:application/json"})
    @POST("messages/routes")
    Call<Object> shareMyWaypoint(@Body ShareWaypointBody shareMyWaypointBody);

    // 上传 log 文件
    @Multipart
    @POST("log")
    Call<ResponseBody> uploadLogFile(
            @Query("ssid") String ssid,
            @Query("filename") String filename,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file);

    /**
     * Every value travels in the query string and no body is declared, so Retrofit sends the PUT
     * with an empty body. Unlike reportCoordinate, firmware and trolling_motor are strings here,
     * so callers format them themselves. A null value is simply dropped from the URL.
     */
    @PUT("trolling_motor/activate")
    Call<ActivateResultModel> activateRequest(@Query("ssid") String ssid,
                                              @Query("firmware") String firmware,
                                              @Query("trolling_motor") String trolling_motor);

    // get my QRcode Url
    @GET("users/me/follow/qrcode")
    Call<QRCodeUrl> getMyQRcodeUrl();

    // 上传地理地点信息
    @POST("trolling_motor/coordinate")
    Call<ReportCoordinateResultModel> reportCoordinate(@Query("longitude") String longitude,
                                                       @Query("latitude") String latitude,
                                                       @Query("trolling_motor") int trolling_motor,
                                                       @Query("firmware") int firmware,
                                                       @Query("ssid") String ssid);

    // 获取首页最新消息
    @GET("users/me/timeline/messages/")
    Call<LikeRouteListModel> getMyFollowedMessage(@Query("since_id") int since_id,
                                                  @Query("page") int page);


    // 收藏useraccount Route
    @GET("users/me/favourite/routes/")
    Call<FavouriteRouteModel> getMyFavouriteRoute(@Query("page") int page,@Query("since_id") int since_id);

    // 保存评论
    @POST("messages/{message_id}/comments")
    Call<CommentResultModel> sendComment(@Path("message_id") int message_id,
                                         @Body CommentRequest comment);

    // 获取 message list
    @GET("users/me/messages/")
    Call<LikeRouteListModel> getMyMessage(@Query("page") int page, @Query("since_id") int since_id);


    // 新建收藏的 message
    @POST("messages/favourites/routes/{route_id}")
    Call<LikeRouteModel> likeRoute(@Path("route_id") int route_id,@Body Description description);

    // 删除消息
    @DELETE("messages/{messages_id}")
    Call<DeleteMessageModel> deleteMessageByMessageId(@Path("messages_id") int message_id);

    // 获取评论列表
    @GET("messages/{message_id}/comments/")
    Call<CommentListModel> getCommentListByMessageId(@Path("message_id") int message_id,
                                                     @Query("since_id") int since_id,
                                                     @Query("page") int page);
    /// 删除评论
    @DELETE("comments/{id}")
    Call<DeleteCommentResultModel> deleteCommentById(@Path("id") int id);

    /////// 有评论消息评论内容
    @GET("messages/{msg_id}")
    Call<CommentContentResultModel> getMessageByMsgId(@Path("msg_id") int msg_id);

    // 获取有评论的消息
    @GET("users/me/messages/comments/")
    Call<CommentNotificationResultModel> getNotificationComments(@Query("since_id") int since_id,
                                                                 @Query("page") int page);

    // 查询通讯录
    @GET("users/me/following/short_info/")
    Call<ContactResltModel> getContacts();

    // 获取收藏的 route 通知消息
    @GET("users/me/messages/favourited")
    Call<FavouriteNotifitcationMessageListResultModel> getFravouriteMessageNotifitcations
    (@Query("since_id") int since_id,
     @Query("page") int page);

    // 获取用户 following 的人
    @GET("users/{id}/following/")
    Call<GetMyFollowerResultModel> getMyFolloing(@Path("id") int id, @Query("page") int page);

    // 获取用户的 follower
    @GET("users/{id}/followers/")
    Call<GetMyFollowerResultModel> getMyFollower(@Path("id") int id, @Query("page") int page);



    // 问题 list
    @GET("api/v2/help_center/articles/search.json")
    Call<ZendeskManualsListModelResult> searchZendeskManualsList(@Query("query") String query);


    /**
     * The keystore argument fills the {locale} segment and id fills {id}. For example, "en-us" and
     * 7 give api/v2/help_center/en-us/sections/7/articles.json. Path values are URL-encoded, and a
     * null keystore makes Retrofit throw before any request is sent.
     */
    @GET("api/v2/help_center/{locale}/sections/{id}/articles.json")
    Call<ArticlesResultModel> getArticles(@Path("locale") String keystore, @Path("id") int id);

    /**
     * Takes the same two path arguments as getArticles, but here id names a category rather than a
     * section. For "en-us" and 3 the path is api/v2/help_center/en-us/categories/3/sections.json.
     */
    @GET("api/v2/help_center/{locale}/categories/{id}/sections.json")
    Call<SectionResultModel> getSections(@Path("locale") String keystore, @Path("id") int id);

    // 获取我的联系人
    @GET("users/me/followed/")
    Call<UserPagination<UserRelationship>> getMyFollowed();

    // 获取他人的 follower
    @GET("users/{id}/followers/")
    Call<UserPagination<UserRelationship>> getFollowersById(@Path("id") int id);

    // 获取好友信息 --- 他人关注的好友
    @GET("users/{id}/followed/")
    Call<UserPagination<UserRelationship>> getFollowedById(@Path("id") int id);

    // 获取我的 follower
    @GET("users/me/followers/")
    Call<UserPagination<UserRelationship>> getMyFollowers();

    // 获取好友 关注的信息
    @GET("users/{user_id}/timeline/messages")
    Call<LikeRouteListModel> getFollowedMessageByUserId(@Path("user_id") int user_id);

    // user avatar  by user id
    @GET("users/{id}/avatar")
    Call<AvatarUrl> getAvatarById(@Path("id") int id);

    /**
     * Pages through one user's messages with the since_id and page pair used by the other list
     * methods here. The ints are sent as decimal text, so a 0 is transmitted as "0" rather than
     * omitted.
     */
    @GET("users/{user_id}/messages/")
    Call<GetFriendsMessageResultModel> getFrinedsMessageByUserId(@Path("user_id") int user_id,
                                                                 @Query("since_id") int since_id,
                                                                 @Query("page") int page);

    // 获取用户帐户安全状态信息
    @GET("users/me/link")
    Call<AccountSecuriytStateResultModel> getAccountSecuriytState();

    // 绑定微信 / Facebook / 邮箱
    @POST("user/wechat/link")
    Call<BindWxResultModel> bindWeiXin(@Body SendWxInfoToServerRequest requestBean);

    /**
     * Posts a BindFaceBookRequest. By contrast, bindWeiXin above reuses SendWxInfoToServerRequest,
     * the same body type that sendWxInfoToServer posts. Each linking call returns its own result
     * model.
     */
    @POST("user/facebook/link")
    Call<BindFaceBookResultModel> bindFaceBook(@Body BindFaceBookRequest requestBean);

    /**
     * Unlike the two linking calls above, which POST under user/, this one is a PUT on
     * users/me/email with a BindEmailRequest body.
     */
    @PUT("users/me/email")
    Call<BindEmailResultModel> bindEmail(@Body BindEmailRequest requestBean);


    // APK 更新
    @GET("app/android/version")
    Call<AppVersionInfoResultModel> getAppVersionInfo();


    // follow
    @POST("users/me/follow")
    Call<FollowerUserModel> follow(@Query("id") int id);

    // unfollow
    @POST("users/me/unfollow")
    Call<Objects> unfollow(@Query("id") int id);


    // 获取路线截图
    @POST("route/screenshot/fetch")
    Call<GetRouteScreenShostResultModel> getLocalRouteScreenShost(@Body RouteScreenshostRequest requestBean);



    // 获取隐私政策文本
    @GET("privacy_policy")
    Call<PrivatePolicyResultModel> getPrivatePolicyInfo(@Query("language") String language);

    // cancel follow
    @POST("users/me/unfollow")
    Call<CancelFollowUserResultModel> cancelFollowUserByUserId(@Query("id") int id);

    // 获取 manuals List
    @GET("product_categories/{product_category_id}/user_manuals/")
    Call<ManualsListResultModel> getManualsList(@Path("product_category_id") int product_category_id);


}
