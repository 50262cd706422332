package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: a page of T from endpoints whose replies are not read by any caller.
 */
public class UserPagination<T> {
}
