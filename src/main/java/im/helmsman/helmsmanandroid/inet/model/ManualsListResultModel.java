/*
 * Wraps a list of manual entries. Each entry is a nested static class holding an id, a title, a
 * download URL and two timestamps, reached only through getters and setters.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

public class ManualsListResultModel {


    /**
     * Null until it is set, so callers should treat a missing list and an empty list as separate
     * cases.
     */
    private List<UserManualsBean> user_manuals;

    public List<UserManualsBean> getUser_manuals() {
        return user_manuals;
    }

    public void setUser_manuals(List<UserManualsBean> user_manuals) {
        this.user_manuals = user_manuals;
    }

    /**
     * Static nested, so an entry can be created without an enclosing ManualsListResultModel.
     */
    public static class UserManualsBean {
        /**
         * id : 5
         * title : Helmet Manual
         * size : 1231231231
         * download_url : http://cdn.example/helmet-manual-0.1.pdf
         * pub_timestamp : 1454577877
         * update_timestamp : 1454577877
         */

        private int id;
        private String title;
        private String download_url;
        /**
         * Both timestamps are kept as strings even though the sample shows numeric values such as
         * 1454577877, so sorting or date math must parse them first.
         */
        private String pub_timestamp;
        private String update_timestamp;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownlaod_url(String download_url) {
            this.download_url = download_url;
        }

        public String getPub_timestamp() {
            return pub_timestamp;
        }

        public void setPub_timestamp(String pub_timestamp) {
            this.pub_timestamp = pub_timestamp;
        }

        public String getUpdate_timestamp() {
            return update_timestamp;
        }

        public void setUpdate_timestamp(String update_timestamp) {
            this.update_timestamp = update_timestamp;
        }
    }
}
