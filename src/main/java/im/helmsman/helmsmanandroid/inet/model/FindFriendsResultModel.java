package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of a user search, with the paging keys next_page and since_id.
 */
public class FindFriendsResultModel {
    private int next_page;
    private int since_id;
    private List<UsersBean> users;

    public int getNext_page() {
        return next_page;
    }

    public int getSince_id() {
        return since_id;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public static class UsersBean {
        private int id;
        private String username;
        private String avatar_url;
        private String about_me;
        private int followers_count;
        private boolean is_following;
        /**
         * UI state only: true while a follow request for this user is running. It is transient so
         * Gson neither reads nor writes it.
         */
        private transient boolean isloading;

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

        public boolean isIs_following() {
            return is_following;
        }

        public void setIs_following(boolean is_following) {
            this.is_following = is_following;
        }

        public boolean isloading() {
            return isloading;
        }

        public void setIsloading(boolean isloading) {
            this.isloading = isloading;
        }
    }
}
