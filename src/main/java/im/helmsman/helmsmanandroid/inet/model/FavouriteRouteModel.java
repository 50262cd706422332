package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: no field of the favourite route reply is read.
 */
public class FavouriteRouteModel {
}
