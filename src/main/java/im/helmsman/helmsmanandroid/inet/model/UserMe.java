/*
 * Models the signed-in user's profile and gathers the static helpers that manage the session kept
 * in JSave. The profile is stored under the "UserInfo" key and the raw token under "token".
 * getUserToken turns that token into a Basic Authorization value, which isLogin tests and
 * TokenInterceptor sends. loginOut ends the session in order: it clears the token, then submits an
 * empty tag set to JPush, then clears the Bugsnag user. Both getUser and loginOut skip Bugsnag in
 * debug builds.
 */
package im.helmsman.helmsmanandroid.inet.model;

import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bugsnag.android.Bugsnag;

import im.helmsman.helmsmanandroid.MyApplication;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javy.lib.jsave.JSave;

public class UserMe implements Serializable {
    private int id;
    private String email;
    private String username;
    private String avatar_url;
    private String avatar_hash;
    private String role;
    private String member_since;
    private String last_seen;
    private String posts;
    private String followed_posts;
    private int post_count;
    private String routes;
    private int route_count;
    private String following_count;
    private String followers_count;
    private int sex;
    /**
     * Defaults to a single space rather than null, so a freshly built instance returns non-null
     * text here until a setter changes it.
     */
    private String about_me = " ";
    private String country_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_hash() {
        return avatar_hash;
    }

    public void setAvatar_hash(String avatar_hash) {
        this.avatar_hash = avatar_hash;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMember_since() {
        return member_since;
    }

    public void setMember_since(String member_since) {
        this.member_since = member_since;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getFollowed_posts() {
        return followed_posts;
    }

    public void setFollowed_posts(String followed_posts) {
        this.followed_posts = followed_posts;
    }

    public int getPost_count() {
        return post_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public String getRoutes() {
        return routes;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public int getRoute_count() {
        return route_count;
    }

    public void setRoute_count(int route_count) {
        this.route_count = route_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", username='" + username + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", avatar_hash='" + avatar_hash + '\'' +
                ", role='" + role + '\'' +
                ", member_since='" + member_since + '\'' +
                ", last_seen='" + last_seen + '\'' +
                ", posts='" + posts + '\'' +
                ", followed_posts='" + followed_posts + '\'' +
                ", post_count=" + post_count +
                ", routes='" + routes + '\'' +
                ", route_count=" + route_count +
                ", following_count='" + following_count + '\'' +
                ", followers_count='" + followers_count + '\'' +
                ", sex=" + sex +
                ", about_me='" + about_me + '\'' +
                ", country_code='" + country_code + '\'' +
                '}';
    }


    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Returns the profile stored under "UserInfo", or null when none is stored. Outside debug
     * builds, every call also pushes the id, email and username to Bugsnag, or clears the Bugsnag
     * user when nothing is stored, so even a plain read has that side effect.
     */
    public static UserMe getUser() {
        UserMe userMe = (UserMe) JSave.get("UserInfo");
        if (!MyApplication.getInstance().isApkInDebug()) {
            if (userMe != null) {
                Bugsnag.setUser(userMe.id + "", userMe.email, userMe.username);
            } else {
                Bugsnag.clearUser();
            }
        }
        return userMe;
    }

    /**
     * Returns false when no profile is stored, so a logged-out caller never matches any id, 0
     * included.
     */
    public static boolean isMySelef(int userId) {
        UserMe me = getUser();
        return me != null && me.getId() == userId;
    }

    /**
     * Returns null when no token is stored. A NullPointerException during the lookup also ends in
     * null rather than an exception.
     */
    public static String getUserToken() {
        String userCredentials = null;
        try {
            String user = (String) JSave.get("token");
            if (user == null) return null;

            // For a stored token "abc", the value becomes "Basic " plus Base64 of "abc:", giving
            // "Basic YWJjOg==". NO_WRAP keeps it on one header line.
            userCredentials = encodeCredentialsForBasicAuthorizationByToken(user);
        } catch (NullPointerException ex) {

        }
        return userCredentials;
    }


    // The token is sent as the Basic-auth user name with an empty password.
    private static String encodeCredentialsForBasicAuthorizationByToken(String usertoken) {
        return "Basic " + Base64.encodeToString((usertoken + ":").getBytes(), Base64.NO_WRAP);
    }


    /**
     * A true result only means a token is stored; nothing here checks that token with the server.
     */
    public static boolean isLogin() {
        return getUserToken() != null;
    }


    /**
     * Storing null under "token" makes getUserToken and isLogin report a logged-out user from then
     * on. The method returns JSave's put result.
     */
    public static boolean cleanToken() {
        return JSave.put("token", null);
    }

    /**
     * Public entry point; it starts with retry enabled, so at most two attempts are made.
     */
    public static void cleanJpush() {
        cleanJpush(true);
    }

    private static void cleanJpush(final boolean retry) {
        // Passes the app context, a null alias and an empty tag set. The result arrives later in
        // the callback, so this method returns before JPush answers.
        JPushInterface.setAliasAndTags(MyApplication.getContext(), null, new HashSet(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Tries once more on a non-zero result code; a second failure is left as is.
                if (i != 0 && retry) {
                    cleanJpush(false);
                }
            }
        });
    }

    /**
     * The token is cleared first, so isLogin is false at once even while the JPush call is still
     * pending. The "UserInfo" profile is not removed here, so getUser can still return it
     * afterwards.
     */
    public static void loginOut() {
        cleanToken();
        cleanJpush();
        // Debug builds skip Bugsnag here, the same way getUser does.
        if (!MyApplication.getInstance().isApkInDebug()) {
            Bugsnag.clearUser();
        }
    }


}
