/*
 * Drives the comment detail screen for one message: it loads the message, pages through its
 * comments, deletes a comment and downloads the message's route as waypoints. Every request goes
 * through RequestInetUtils with an anonymous Callback, and each callback checks that a view is
 * still attached before reporting to it. The paging state (messageid, sinceId, page, nextPage) is
 * written by getCommentLists and read by loadMore, so getCommentLists must run once before
 * loadMore can fetch anything. A finished route download also broadcasts a DowloadCompleteMessage
 * on the default EventBus.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.widget.ImageView;

import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CommentContentResultModel;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.DeleteCommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.DownloadRouteResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.CommentContentView;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CommentContentPresenter extends BasePresenter<CommentContentView> {
    /**
     * Page last requested; it starts at 1 and is set by getCommentLists.
     */
    private int page;
    private int sinceId;
    private int messageid;

    /**
     * Next page number reported by the server. While it stays 0, before any response, loadMore
     * does nothing because page is at least 1.
     */
    private int nextPage=0;

    public CommentContentPresenter(){
        page=1;
    }

    public void getMessageById(int id) {
        RequestInetUtils.instance().getMessageById(id, new Callback<CommentContentResultModel>() {
            @Override
            public void onResponse(Response<CommentContentResultModel> response) {
                if (view != null) {
                    view.getMessageSuccess(response.body());
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                if (view != null) {
                    view.showGetDatasFaileMessage(code.getMessage());
                }
            }
        });
    }

    /**
     * On success the view is only asked to refresh its list; the delete result body is not read.
     */
    public void deleteComment(int id) {
        RequestInetUtils.instance().deleteCommentById(id,
                new Callback<DeleteCommentResultModel>() {
                    @Override
                    public void onResponse(Response<DeleteCommentResultModel> response) {
                        if (view != null) {
                            view.refreshListView();
                        }
                    }

                    @Override
                    public void onFailure(ErrorCode code) {
                        if (view != null) {
                            view.showDeleteCommentFailed(code.getMessage());
                        }
                    }
                });
    }

    /**
     * Stores the arguments so loadMore can repeat the same query for the following page, then
     * requests the given page.
     */
    public void getCommentLists(int messageid, int sinceId, final int page) {
        this.messageid = messageid;
        this.sinceId = sinceId;
        this.page = page;
        RequestInetUtils.instance().getAllCommentByMessageId(messageid, sinceId, page, new Callback<CommentListModel>() {
            @Override
            public void onResponse(Response<CommentListModel> response) {
                nextPage=response.body().getNext_page();
                if(view!=null){
                    // Load more stays enabled only while the server's next page is past the page
                    // just fetched; e.g. page 2 with next_page 3 enables it, while next_page 2
                    // disables it.
                    if(nextPage>page){
                        view.enableLoadMore();
                    }
                    else {
                        view.diableLoadMore();
                    }
                    view.initListView(response.body());
                }
            }

            @Override
            public void onFailure(ErrorCode code) {
                if (view != null) {
                    view.showGetDatasFaileMessage(code.getMessage());
                }
            }
        });
    }

    /**
     * Fetches only when nextPage is ahead of page; for example page 1 and nextPage 3 requests page
     * 2 with the stored messageid and sinceId.
     */
    public void loadMore(){
        if(page<nextPage) {
            page++;
            getCommentLists(messageid, sinceId, page);
        }
    }
    /**
     * iv is handed to DaoUtil together with the route, so the saved waypoints are tied to that
     * image view.
     */
    public void downLoadWayPointToPhone(final ImageView iv, int messageId) {
        RequestInetUtils.instance().downLoadRouteById(messageId, -1,  new Callback<DownloadRouteResultModel>() {
            @Override
            public void onResponse(Response<DownloadRouteResultModel> response) {
                DownloadRouteResultModel routeResult = response.body();
                String route_name = routeResult.getRoute_name();
                List<DownloadRouteResultModel.WaypointsBean> waypoints = routeResult.getWaypoints();
                List<MLatLng> list = new ArrayList<MLatLng>();
                // Converts each server waypoint into an MLatLng of latitude and longitude, in
                // server order.
                for (DownloadRouteResultModel.WaypointsBean iterate : waypoints) {
                    list.add(new MLatLng(iterate.getLatitude(), iterate.getLongitude()));
                }
                // The save call comes before the success message and the DowloadCompleteMessage
                // broadcast. The broadcast reaches every subscriber of the default EventBus
                // whether or not a view is attached.
                DaoUtil.getInstance().saveWayPointListByImageView(route_name, list, iv, null);
                if (view != null) {
                    view.showDownLoadRouteSuccessMessage();
                }
                EventBus.getDefault().post(new DowloadCompleteMessage());
            }

            @Override
            public void onFailure(ErrorCode code) {
                if (view != null) {
                    view.showDownLoadRouteFailedMessage(code.getMessage());
                }
            }
        });
    }
}
