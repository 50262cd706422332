package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: binding an email only needs the call to succeed.
 */
public class BindEmailResultModel {
}
