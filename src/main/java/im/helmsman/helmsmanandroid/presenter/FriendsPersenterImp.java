/*
 * Presenter for a friends screen that loads a user's followers and followings page by page and can
 * follow another user. Requests go through FriendsModelImp, which reports back to this object as
 * its OnGetFriendsListener. Each callback then drives the MyFollowerView: a reload replaces the
 * shown list and a later page is appended to it. Each list keeps its own current page and its own
 * server-reported next page. The single isRefresh flag is shared by both lists and by the follow
 * action.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.model.FriendsModel;
import im.helmsman.helmsmanandroid.model.imp.FriendsModelImp;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnGetFriendsListener;
import im.helmsman.helmsmanandroid.ui.view.MyFollowerView;

public class FriendsPersenterImp extends BasePresenter implements OnGetFriendsListener {

    /**
     * The current page starts at 1 and the next page at 0, so load more reports no more data until
     * a first response brings a larger next_page.
     */
    private int myFollowerPage=1;
    private int myFollowerNextPage=0;
    private int myFollowingPage=1;
    private int myFollowingNextPage=0;
    private int userid;
    private MyFollowerView myFollowerView;
    /**
     * Set to true by a reload so that the next success callback replaces the list instead of
     * appending to it; that callback then clears it.
     */
    private boolean isRefresh=false;
    private FriendsModel friendsModel;
    public FriendsPersenterImp(MyFollowerView myFollowerView, int userid){
        this.userid=userid;
        // The model gets this presenter as its listener, so every result arrives through the
        // on...Listener methods below.
        this.friendsModel=new FriendsModelImp(this);
        this.myFollowerView=myFollowerView;
    }

    @Override
    public void onGetMyFollowerSuccessListener(GetMyFollowerResultModel getMyFollowerResultModel) {
        myFollowerNextPage=getMyFollowerResultModel.getNext_page();
        if(isRefresh){
            isRefresh=false;
            this.myFollowerView.refreshRecyclerView(getMyFollowerResultModel.getUsers());
        }else {
            this.myFollowerView.addDataToRecycler(getMyFollowerResultModel.getUsers());
        }
        myFollowerView.refreshComplete();
        myFollowerView.loadMoreComplete();
        // More pages exist only while the server's next page is above the page just loaded. For
        // example, page 1 with next_page 2 enables load more, and page 2 with next_page 2 disables
        // it.
        if (myFollowerNextPage>myFollowerPage){
            myFollowerView.enableLoadMore();
        }else {
            myFollowerView.disableLoadMore();
        }
    }

    @Override
    public void onGetMyFollowerFailedlistener(String error) {
        this.myFollowerView.showGetDataFailedMessage(error);
        // This undoes the increment made by loadMoreMyFollower, so a retry asks for the same page
        // again. Page 1 is never stepped below 1.
        if (myFollowerPage>1){
            myFollowerPage--;
        }
        myFollowerView.loadMoreComplete();
    }

    @Override
    public void onGetMyFollowingSuccessListener(GetMyFollowerResultModel getMyFollowerResultModel) {
        myFollowingNextPage=getMyFollowerResultModel.getNext_page();
        if(isRefresh){
            isRefresh=false;
            this.myFollowerView.refreshRecyclerView(getMyFollowerResultModel.getUsers());
        }else {
            this.myFollowerView.addDataToRecycler(getMyFollowerResultModel.getUsers());
        }
        this.myFollowerView.refreshComplete();
        // For the following list, load more depends on whether this page returned any users, not
        // on next_page.
        if (getMyFollowerResultModel.getUsers().size()>0){
            myFollowerView.enableLoadMore();
            myFollowerView.loadMoreComplete();
        }else {
            this.myFollowerView.disableLoadMore();
        }
    }

    @Override
    public void onGetMyFollowingFailedListener(String error) {
        this.myFollowerView.showGetDataFailedMessage(error);
        if (myFollowingPage>1){
            myFollowingPage--;
        }
        myFollowerView.loadMoreComplete();
    }

    @Override
    public void onFollowSuccessListener(FollowerUserModel followerUserModel) {
        // After a follow, the follower list is reloaded from page 1 using the userid given to the
        // constructor, and the contacts are downloaded again.
        this.getMyFollowerList(userid);
        updateContacts();
    }

    @Override
    public void onFollowFailedListener(String error) {
        this.myFollowerView.showFollowFailedMessage(error);
    }

    public void getMyFollowerList(int userid) {
        isRefresh=true;
        // A reload always restarts at page 1 and sets isRefresh, so the result replaces the shown
        // list.
        myFollowerPage=1;
        this.friendsModel.getMyFollower(userid,1);
    }

    public void getMyFollowingList(int userid) {
        isRefresh=true;
        myFollowingPage=1;
        this.friendsModel.getMyFollowing(userid,1);
    }
    /**
     * 加载更多数据
     * **/
    public void loadMoreMyFollower(int userid){
        if (myFollowerNextPage>myFollowerPage){
            // The page counter is pre-incremented before the request is sent, which is why the
            // failure callback steps it back.
            this.friendsModel.getMyFollower(userid,++myFollowerPage);
        }else {
            this.myFollowerView.showNoMoreDataMessage();
            myFollowerView.loadMoreComplete();
        }
    }
    public void loadMoreMyFollowing(int userid){
        if (myFollowingNextPage>myFollowingPage){
            this.friendsModel.getMyFollowing(userid,++myFollowingPage);
        }else {
            this.myFollowerView.showNoMoreDataMessage();
            myFollowerView.loadMoreComplete();
        }
    }

    public void followerUserById(int userid){
        this.friendsModel.followUserByUserId(userid);
        // isRefresh is set after the request is sent. On success, onFollowSuccessListener reloads
        // the list, which sets it again anyway.
        isRefresh=true;
    }

    public void updateContacts(){
        // A new StartModelImp is created on every call only to trigger downloadContacts.
        StartModelImp startModelImp = new StartModelImp();
        startModelImp.downloadContacts();
    }
}
