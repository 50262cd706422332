package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * The alias and tags JPush holds for this device.
 */
public class JpushQueryTagAndAlias {
    private String alias;
    private List<String> tags;

    public String getAlias() {
        return alias;
    }

    public List<String> getTags() {
        return tags;
    }
}
