package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: the reply is only logged.
 */
public class UploadRegistaionIdResultModel {
}
