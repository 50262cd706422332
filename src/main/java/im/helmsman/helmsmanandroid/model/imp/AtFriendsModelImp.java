/*
 * Supplies the contact picker with data from two sources: the server contact list and the local
 * LitePal ContactDao table. Reads run synchronously on the caller's thread and answer at once
 * through the listener fixed at construction. updateContacts merges the server list into the table
 * on a background thread, keeps each row's attime value and removes stale rows. It then calls
 * reloadData on the UI thread so the caller can query the table again. attime is stamped by
 * SendMessageModelImp and read here as send history.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.model.AtFriendsModel;
import im.helmsman.helmsmanandroid.presenter.listener.LoadContactListener;
import im.helmsman.helmsmanandroid.utils.UIThreadUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Response;

public class AtFriendsModelImp implements AtFriendsModel {

    /**
     * Every result from every method goes to this one listener, including reloadData after a sync.
     */
    private LoadContactListener listener;

    public AtFriendsModelImp(LoadContactListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadDataByDataBase() {
        // Rows with negative user ids are excluded, and names sort case-insensitively through
        // upper(), so "bob" comes before "Carl".
        List<ContactDao> dataBaseList = DataSupport.where("userid>=0").order("upper(username) asc").find(ContactDao.class);
        listener.onLoadContactByDataBaseSuccess(dataBaseList);
    }

    @Override
    public void loadDaraByInet() {
        // Hands the raw server list to the listener without storing it; only updateContacts writes
        // to the table.
        RequestInetUtils.instance().getContacts(new Callback<ContactResltModel>() {
            @Override
            public void onResponse(Response<ContactResltModel> data) {
                listener.onLoadContactByInetSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                listener.onLoadContctByInetFailed(errorCode);
            }
        });
    }

    @Override
    public void loadHistoryByDataBase() {
        // Only contacts that have been messaged have a non-zero attime, so this lists the ten most
        // recent recipients, newest first.
        List<ContactDao> dataBaseList = DataSupport.where("attime!=0").order("attime desc").limit(10).find(ContactDao.class);
        listener.onLoadContactHistorySuccess(dataBaseList);
    }

    @Override
    public void searchUserByUserName(String userName) {
        // Substring match with the name wrapped in % on both sides, so "an" finds "Dan" and
        // "Anna". A % or _ typed by the user also acts as a wildcard.
        List<ContactDao> data = DataSupport.where("username like ?", "%" + userName + "%").order("upper(username) asc").find(ContactDao.class);
        listener.onSearchContactByDataBaseSuccess(data);
    }

    @Override
    public void updateContacts() {
        RequestInetUtils.instance().getContacts(new Callback<ContactResltModel>() {
            @Override
            public void onResponse(final Response<ContactResltModel> data) {
                // The merge and deletions run off the calling thread because each row is a
                // separate database read or write.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        List<ContactDao> contactDaoList = ContactDao.ContactResltModelConverToCantactDao(data.body().getUsers());
                        for (ContactDao contactDao : contactDaoList) {
                            // Looks up the stored row by user id to decide between inserting and
                            // updating.
                            ContactDao dataBaseData = ContactDao.where("userid=?", contactDao.getUserid() + "").findFirst(ContactDao.class);
                            if (dataBaseData == null) {
                                contactDao.save();
                            } else {
                                // Copies the stored send time onto the fresh server record, so
                                // syncing does not wipe the history that loadHistoryByDataBase
                                // shows.
                                contactDao.setAttime(dataBaseData.getAttime());
                                // Rewrites every row with this user id using the server's values
                                // and the preserved attime.
                                contactDao.updateAll("userid=?", dataBaseData.getUserid() + "");
                            }
                        }

                        // delete stored contacts (with a non-negative id) that the server no longer returns
                        List<ContactDao> allContactsInDatabase = DataSupport.findAll(ContactDao.class);
                        // Each stored row is compared against the server list. Example: server ids
                        // [3, 7] and stored ids [3, 5, -1] give 3 matched and kept, 5 reaching the
                        // last index unmatched and deleted, and -1 kept by the negative-id check.
                        for (ContactDao contact : allContactsInDatabase) {
                            for (int i = 0; i < contactDaoList.size(); i++) {
                                // Rows with a negative id are never deleted, whatever the server
                                // returns.
                                if (contact.getUserid() < 0) {
                                    break;
                                }
                                if (contact.getUserid() == contactDaoList.get(i).getUserid()) {
                                    break;
                                }
                                // Only reached when no earlier index matched, so the row is absent
                                // from the server list. With an empty server list the loop never
                                // runs and nothing is deleted.
                                if (i >= contactDaoList.size() - 1) {
                                    contact.delete();
                                    break;
                                }
                            }
                        }
                        // Posted to the UI thread because the listener is expected to refresh
                        // views after the table changes.
                        UIThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.reloadData();
                            }
                        });
                    }
                }.start();
            }

            // A failed request leaves the table untouched and sends nothing to the listener, so
            // reloadData does not fire.
            @Override
            public void onFailure(ErrorCode errorCode) {

            }
        });
    }
}
