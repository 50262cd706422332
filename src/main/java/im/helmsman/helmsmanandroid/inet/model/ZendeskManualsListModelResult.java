package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * Help-centre search results. title is the label a list row shows.
 */
public class ZendeskManualsListModelResult {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String title;
        private String html_url;

        public String getTitle() {
            return title;
        }

        public String getHtml_url() {
            return html_url;
        }
    }
}
