package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: used only as the element type of UserPagination; no field is read.
 */
public class UserRelationship {
}
