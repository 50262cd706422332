package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * Articles of one help-centre section. The field names are the JSON keys.
 */
public class ArticlesResultModel {
    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    /**
     * title is the label a list row shows.
     */
    public static class ArticlesBean {
        private int section_id;
        private String title;
        private String html_url;

        public int getSection_id() {
            return section_id;
        }

        public String getTitle() {
            return title;
        }

        public String getHtml_url() {
            return html_url;
        }
    }
}
