package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: no field of the Facebook key reply is read.
 */
public class FaceBookKeyResultModel {
}
