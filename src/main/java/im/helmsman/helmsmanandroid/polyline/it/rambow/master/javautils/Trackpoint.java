package im.helmsman.helmsmanandroid.polyline.it.rambow.master.javautils;

/**
 * A point of a Track, read as doubles by the encoder.
 */
public interface Trackpoint {
    double getLatDouble();

    double getLonDouble();
}
