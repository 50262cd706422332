/*
 * Declares no fields or methods, so an instance carries no data.
 */
package im.helmsman.helmsmanandroid.inet.model;

public class CancelFollowUserResultModel {
}
