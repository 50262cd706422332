package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: no field of this reply is read.
 */
public class PasswordIsNull {
}
