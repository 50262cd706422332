/*
 * Stamps the stored contact for a user name with the current time in milliseconds;
 * AtFriendsModelImp lists recent recipients by this value.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.model.SendMessageModel;

import org.litepal.crud.DataSupport;

public class SendMessageModelImp implements SendMessageModel {
    @Override
    public void saveSendMessgeHistory(String userName) {
        ContactDao contactDao = DataSupport.where("username=?", userName).findFirst(ContactDao.class);
        // An unknown name changes nothing and adds no row.
        if (contactDao != null) {
            contactDao.setAttime(System.currentTimeMillis());
            // Updates every row with that user name, not only the row found above.
            contactDao.updateAll("username=?", userName);
        }
    }
}
