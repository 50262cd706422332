package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * Short info of the users the signed-in user follows, used as the @mention contact list.
 */
public class ContactResltModel {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private int id;
        private String username;
        private String avatar_url;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
