package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: the app version reply is passed to the caller untouched and no field is read.
 */
public class AppVersionInfoResultModel {
}
