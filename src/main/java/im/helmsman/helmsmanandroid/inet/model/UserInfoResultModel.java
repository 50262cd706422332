/*
 * Holds another user's profile as parsed, with follower and following totals and the follow flag.
 * It has no setters, so a follow made after loading shows only when the profile is fetched again.
 */
package im.helmsman.helmsmanandroid.inet.model;

/**
 * Another user's public profile, with whether the signed-in user follows them.
 */
public class UserInfoResultModel {
    private int id;
    private String username;
    private String avatar_url;
    private String about_me;
    private int followers_count;
    private int following_count;
    private boolean is_following;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAbout_me() {
        return about_me;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public boolean isIs_following() {
        return is_following;
    }
}
