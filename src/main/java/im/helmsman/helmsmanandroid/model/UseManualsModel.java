/*
 * Declares downloading a manual identified by user id, version string and manual id.
 */
package im.helmsman.helmsmanandroid.model;

public interface UseManualsModel {
    void downloadManual(int userId, String version, String manualsId);
}
