package im.helmsman.helmsmanandroid.inet.model;

/**
 * Empty on purpose: the coordinate report reply is not read.
 */
public class ReportCoordinateResultModel {
}
