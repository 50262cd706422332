package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * Help-centre search results: the articles that match.
 */
public class ZendeskManualsListModelResult {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * A search result is a help article.
     */
    public static class ResultsBean extends ArticlesResultModel.ArticlesBean {
    }
}
