package im.helmsman.helmsmanandroid.inet.model;

/**
 * Request body with a single description text.
 */
public class Description {
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }
}
