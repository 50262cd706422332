package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: the caller only needs the delete to succeed.
 */
public class DeleteCommentResultModel {
}
