/*
 * Builds the contact list for mentioning friends from the local database and falls back to the
 * network when the database is empty. The combined list is kept in contactDaos and handed to the
 * view after each change. loadData clears the list and asks the model for both saved contacts and
 * history. History entries are inserted at the front, so they lead the list whichever callback
 * arrives first. A network result replaces every stored contact and reloads from the database.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.text.TextUtils;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.model.AtFriendsModel;
import im.helmsman.helmsmanandroid.model.imp.AtFriendsModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.LoadContactListener;
import im.helmsman.helmsmanandroid.ui.view.AtFriendsView;

import java.util.ArrayList;
import java.util.List;

public class AtFriendsPresenter extends BasePresenter<AtFriendsView> implements LoadContactListener {

    /**
     * Shared by every callback and cleared only by loadData and a non-empty search. Results from
     * overlapping loads therefore accumulate here.
     */
    private List<ContactDao> contactDaos = new ArrayList<>();
    private AtFriendsModel atFriendsModel;

    public AtFriendsPresenter() {
        atFriendsModel = new AtFriendsModelImp(this);
    }

    public void loadData() {
        contactDaos.clear();
        atFriendsModel.loadDataByDataBase();
        atFriendsModel.loadHistoryByDataBase();

    }

    public void updateContactsByNet() {
        atFriendsModel.updateContacts();
    }

    @Override
    public void onLoadContactByDataBaseSuccess(List<ContactDao> contacts) {
        if (contacts == null || contacts.size() == 0) {
            // An empty database triggers a network load, whose success writes the contacts and
            // reloads.
            atFriendsModel.loadDaraByInet();
        } else {
            if (view != null) {
                // Contacts are added only while a view is attached, otherwise this result is
                // dropped.
                contactDaos.addAll(contacts);
                view.updateListView(contactDaos);
            }
        }
    }

    @Override
    public void onLoadContactByInetSuccess(ContactResltModel contactResltModel) {
        List<ContactDao> users = ContactDao
                .ContactResltModelConverToCantactDao(contactResltModel.getUsers());
        // The whole table is deleted before saving, so contacts missing from the server response
        // disappear locally.
        ContactDao.deleteAll(ContactDao.class);
        ContactDao.saveAll(users);
        if (users.isEmpty()) {
            // Nothing was saved, so reloading would only start another network load.
            if (view != null) {
                view.updateListView(contactDaos);
            }
            return;
        }
        // The database now holds users, so this reload does not fall back to the network again.
        loadData();
    }

    @Override
    public void onLoadContctByInetFailed(ErrorCode errorCode) {
        if (view != null) {
            view.showLoadContactFailedMessage(MyApplication.getInstance()
                    .getString(R.string.loaddatafailed) + ":" + errorCode.getMessage());
        }
    }

    @Override
    public void onLoadContactHistorySuccess(List<ContactDao> contacts) {
        //显示历史
        for (ContactDao contact : contacts) {
            // The flag lets the view tell history rows apart from ordinary contacts.
            contact.setHistory(true);
        }
        contactDaos.addAll(0, contacts);
        if (view != null) {
            view.updateListView(contactDaos);
        }
    }

    @Override
    public void onSearchContactHistorySuccess(List<ContactDao> contacts) {
        // Search history also goes to the front, but unlike onLoadContactHistorySuccess it is not
        // flagged as history.
        contactDaos.addAll(0, contacts);
        if (view != null) {
            view.updateListView(contactDaos);
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    public void onSearchContactByDataBaseSuccess(List<ContactDao> contacts) {
        if (view != null) {
            contactDaos.addAll(contacts);
            view.updateListView(contactDaos);
        }
    }

    @Override
    public void onLoadContactByDataBaseFailed() {

    }

    public void searchDataBaseByUserName(String userName) {
        // An empty query restores the full list instead of searching.
        if (TextUtils.isEmpty(userName)) {
            loadData();
        } else {
            contactDaos.clear();
            atFriendsModel.searchUserByUserName(userName);
        }
    }


}
