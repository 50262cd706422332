/*
 * Declares one no-argument operation with no result, for downloading contacts.
 */
package im.helmsman.helmsmanandroid.model;

public interface StartModel {
    void downloadContacts();
}
