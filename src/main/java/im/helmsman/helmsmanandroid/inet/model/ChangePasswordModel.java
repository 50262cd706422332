package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: a password change reply carries no fields that are used.
 */
public class ChangePasswordModel {
}
