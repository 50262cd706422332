package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * Sections of the help centre. name is the label a group row shows.
 */
public class SectionResultModel {
    private List<SectionsBean> sections;

    public List<SectionsBean> getSections() {
        return sections;
    }

    public static class SectionsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
