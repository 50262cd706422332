package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: no field of the QR code reply is read.
 */
public class QRCodeUrl {
}
