/*
 * Downloads the contact list from the server and merges it into the local LitePal table on a new
 * background thread. Each contact is inserted or updated by userid, keeping its stored attime.
 * When the download is non-empty, stored contacts with a non-negative userid that it lacks are
 * then deleted. Right after starting that thread, without waiting for it, the callback trims
 * history rows to the ten most recent.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.model.StartModel;

import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Response;

public class StartModelImp implements StartModel {
    @Override
    public void downloadContacts() {
        RequestInetUtils.instance().getContacts(new Callback<ContactResltModel>() {
            @Override
            public void onResponse(Response<ContactResltModel> response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<ContactDao> dao = ContactDao.ContactResltModelConverToCantactDao(response.body().getUsers());
                        for (ContactDao field : dao) {
                            // The id is matched as a string parameter, and updateAll rewrites
                            // every row with that userid, carrying over the old attime so the
                            // local timestamp survives a refresh.
                            ContactDao old = ContactDao.where("userid=?", field.getUserid() + "").findFirst(ContactDao.class);
                            if (old == null) {
                                field.save();
                            } else {
                                field.setAttime(old.getAttime());
                                field.updateAll("userid=?", old.getUserid() + "");
                            }
                        }
                        // Remove stored contacts that are no longer in the downloaded list
                        List<ContactDao> olds = DataSupport.findAll(ContactDao.class);
                        for (ContactDao old : olds) {
                            // Rows with a negative userid are skipped. A row is deleted only on
                            // reaching the last index with no match: for downloaded ids [5, 7] and
                            // stored id 9, i=0 misses, i=1 misses and 1 >= 1, so it goes.
                            for (int i = 0; i < dao.size() && old.getUserid() >= 0; i++) {
                                if (old.getUserid() == dao.get(i).getUserid())
                                    break;
                                if (i >= dao.size() - 1)
                                    old.delete();
                            }
                        }
                    }
                }.start();
                deleteSpilthHistory();
            }

            @Override
            public void onFailure(ErrorCode errorCode) {

            }
        });
    }
    public void deleteSpilthHistory() {
        // History rows are those with userid -1 and a nonzero attime, sorted newest first, so
        // subList(10, size) holds everything past the ten latest; with 13 rows the three oldest
        // are deleted, with 10 or fewer none.
        List<ContactDao> historys = DataSupport.where("attime!=0 and userid=-1").order("attime desc").find(ContactDao.class);
        if (historys.size() > 10) {
            for (ContactDao history: historys.subList(10, historys.size())) {
                history.delete();
            }
        }
    }
}
