/*
 * Refills a list with ContactDao entries or reports a failed contact load.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface AtFriendsView extends MvpView {

    void updateListView(List<ContactDao> mconcatList);

    void showLoadContactFailedMessage(String msg);
}
