/*
 * Declares contact loading from network or database, recent history, name search and syncing.
 */
package im.helmsman.helmsmanandroid.model;

public interface AtFriendsModel {
    void loadDaraByInet();
    void loadHistoryByDataBase();
    void loadDataByDataBase();
    void searchUserByUserName(String userName);
    void updateContacts();
}
