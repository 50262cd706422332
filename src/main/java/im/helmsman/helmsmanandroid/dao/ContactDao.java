/*
 * LitePal row for a contact: user id, username, avatar URL and an attime value, plus a history
 * flag kept only in memory. getIndex yields the section letter for a contact list, and the static
 * converter builds unsaved rows from server user beans.
 */
package im.helmsman.helmsmanandroid.dao;

import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ContactDao extends DataSupport {
    private int userid = -1;
    private String username;
    private String avatar_url;
    private long attime;
    /**
     * ignore = true keeps this flag and the regex below out of the table, so a row loaded back
     * from storage has isHistory false.
     */
    @Column(ignore = true)
    private boolean isHistory = false;
    @Column(ignore = true)
    public final String regex = "[A-Za-z]";

    public long getAttime() {
        return attime;
    }

    public void setAttime(long attime) {
        this.attime = attime;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Examples: "bob" gives "B" and "7seas" gives "#"; a name starting with an accented letter
     * also gives "#", because only A–Z and a–z match. History entries give null. An empty username
     * throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public String getIndex(){
        if (isHistory){
            return null;
        }else {
            String s = String.valueOf(username.charAt(0));
            Pattern pt = Pattern.compile(regex);
            Matcher mc = pt.matcher(s);
            if (mc.matches()) {
                return s.toUpperCase();
            } else {
                return "#";
            }
        }
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    /**
     * Copies only the id, username and avatar URL; attime stays 0 and isHistory stays false, and
     * nothing is saved.
     */
    public static List<ContactDao> ContactResltModelConverToCantactDao(List<ContactResltModel.UsersBean> bean){
        List<ContactDao> result = new ArrayList<>();
        for (ContactResltModel.UsersBean bean1 : bean){
            ContactDao dao = new ContactDao();
            dao.setUserid(bean1.getId());
            dao.setUsername(bean1.getUsername());
            dao.setAvatar_url(bean1.getAvatar_url());
            result.add(dao);
        }
        return result;
    }
}
