/*
 * Loads MessagesBean items into a list, switches load-more on or off, and shows a load-failure
 * message; every method returns void.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.FavouriteNotifitcationMessageListResultModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface FavouriteMessageView extends MvpView {
    void initListView(List<FavouriteNotifitcationMessageListResultModel.MessagesBean> messages);
    void disableLoadMore();
    void enableLoadMore();
    void showLoadDataFaileMessage(String msg);
}
