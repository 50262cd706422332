package im.helmsman.helmsmanandroid.inet.model;

/**
 * The Facebook Graph "me" object. Field names are the Graph fields, so Gson maps them directly.
 */
public class FaceBookUserInfoModel {
    private String id;
    private String name;
    private String email;
    private PictureBean picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public PictureBean getPicture() {
        return picture;
    }

    /**
     * The Graph API nests the avatar as picture.data.url.
     */
    public static class PictureBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
