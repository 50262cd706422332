/*
 * Holds one page of a follow list, where each entry wraps its user under a user key. A caller
 * reads users.get(i).getUser() to reach the fields. Only next_page pages this list, and there is
 * no since_id as in the user search page.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of followers or followed users; both lists share this shape.
 */
public class GetMyFollowerResultModel {
    private int next_page;
    private List<UsersBean> users;

    public int getNext_page() {
        return next_page;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        /**
         * This level matches the reply's nesting, and a missing user key leaves it null.
         */
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private String username;
            private String avatar_url;
            private String about_me;
            private int followers_count;
            /**
             * With is_followed_by this gives the relation both ways; when both are true the two
             * users follow each other.
             */
            private boolean is_following;
            private boolean is_followed_by;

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

            public boolean isIs_followed_by() {
                return is_followed_by;
            }
        }
    }
}
