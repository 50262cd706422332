/*
 * Shows found users as list rows with avatar, name, about text, follower count and a follow
 * button, which gives way to a spinning WhorlView while that user is loading. Row state lives in
 * the shared usersBeanList. Callers change a user's loading and following flags through
 * changeFollowBtnState or cancelFollowBtnLoading, which then call notifyDataSetChanged so getView
 * redraws from that list. A tap on the follow button goes through the recycled ViewHolder, which
 * keeps its current position and hands that user's id to the listener set with
 * setOnFollowClickListener.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tt.whorlviewlibrary.WhorlView;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Publisher;

public class AddFriendsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FindFriendsResultModel.UsersBean> usersBeanList;
    /**
     * Null until setOnFollowClickListener is called; follow taps are ignored until then.
     */
    private OnFollowOnClickListener listener;

    public AddFriendsListAdapter(Context context, List<FindFriendsResultModel.UsersBean> usersBeanList) {
        this.mContext = context;
        this.usersBeanList = usersBeanList;
    }

    public interface OnFollowOnClickListener {
        void onClick(int id);
    }

    @Override
    public int getCount() {
        return usersBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return usersBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated with a null parent and keep their ViewHolder as the tag;
            // recycled rows reuse that holder, so every view state below must be set again on each
            // bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friends_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindFriendsResultModel.UsersBean usersBean = (FindFriendsResultModel.UsersBean) getItem(position);
        String avatar_url = usersBean.getAvatar_url();
        String username = usersBean.getUsername();
        String about_me = usersBean.getAbout_me();
        // Concatenating with an empty string turns the count into a String for the label.
        String followerCount = usersBean.getFollowers_count() + "";
        boolean is_following = usersBean.isIs_following();
        boolean isloading = usersBean.isloading();
        // The avatar is loaded again on every bind so a recycled row picks up the new user's
        // image.
        Glide.with(mContext).load(avatar_url).into(holder.ciFriendslistAvatar);
        holder.tvFriendlistName.setText(username);
        holder.tvFriendlistDescription.setText(about_me);
        holder.tvFriendactivityFollowerCount.setText("Follower " + followerCount);
        holder.btnFriendsactivityFollow.setImageResource(is_following ? R.drawable.icon_following : R.drawable.icon_addfriend);
        // A followed user's button is disabled, so only users not yet followed can send a follow
        // tap.
        holder.btnFriendsactivityFollow.setEnabled(!is_following);
        // A recycled holder must learn its new position on every bind; otherwise a tap would
        // report the user the row showed before.
        holder.setOnFollowBtnClickListener(position);
        if (isloading) {
            holder.btnFriendsactivityFollow.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Start and stop are guarded by isCircling so rebinding the same row doesn't restart
            // or re-stop the animation.
            if (!holder.progressBar.isCircling()) {
                holder.progressBar.start();
            }
        } else {
            holder.btnFriendsactivityFollow.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            if (holder.progressBar.isCircling()) {
                holder.progressBar.stop();
            }
        }
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {
        @BindView(R.id.ci_friendslist_avatar)
        CircleImageView ciFriendslistAvatar;
        @BindView(R.id.tv_friendlist_name)
        TextView tvFriendlistName;
        @BindView(R.id.tv_friendlist_description)
        TextView tvFriendlistDescription;
        @BindView(R.id.tv_friendactivity_followerCount)
        TextView tvFriendactivityFollowerCount;
        @BindView(R.id.btn_friendsactivity_follow)
        ImageView btnFriendsactivityFollow;
        @BindView(R.id.linear_itemview_layout)
        RelativeLayout linearItemviewLayout;
        @BindView(R.id.progress_friendsactivity_follow)
        WhorlView progressBar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            btnFriendsactivityFollow.setOnClickListener(this);
        }

        /**
         * -1 means the holder has not been bound yet; onClick does nothing in that state.
         */
        private int position = -1;

        public void setOnFollowBtnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (position == -1 || listener == null) return;
            // getItem here is the outer adapter's, reading usersBeanList at the stored position.
            FindFriendsResultModel.UsersBean usersBean = (FindFriendsResultModel.UsersBean) getItem(position);
            listener.onClick(usersBean.getId());
        }
    }

    public void setOnFollowClickListener(OnFollowOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Streams the list on a computation thread and keeps every user with a matching id. It sets
     * that user's loading flag to isfollowing and, when isfollowing is false, also marks them
     * followed, then refreshes the list on the main thread once per match. Example:
     * changeFollowBtnState(7, false) clears loading for user 7 and sets is_following true, so the
     * row shows the disabled following icon. An id with no match emits nothing and causes no
     * refresh.
     */
    public void changeFollowBtnState(int id, boolean isfollowing) {
        Log.e("changeFollowBtnState4", usersBeanList.size() + "");
        Flowable.just(usersBeanList)
                .flatMap(new Function<List<FindFriendsResultModel.UsersBean>, Publisher<FindFriendsResultModel.UsersBean>>() {
                    @Override
                    public Publisher<FindFriendsResultModel.UsersBean> apply(List<FindFriendsResultModel.UsersBean> usersBeans) throws Exception {
                        return Flowable.fromIterable(usersBeans);
                    }
                })
                .filter(new Predicate<FindFriendsResultModel.UsersBean>() {
                    @Override
                    public boolean test(FindFriendsResultModel.UsersBean usersBean) throws Exception {
                        return usersBean.getId() == id;
                    }
                })
                .flatMap(new Function<FindFriendsResultModel.UsersBean, Publisher<FindFriendsResultModel.UsersBean>>() {
                    @Override
                    public Publisher<FindFriendsResultModel.UsersBean> apply(FindFriendsResultModel.UsersBean usersBean) throws Exception {
                        usersBean.setIsloading(isfollowing);
                        if (!isfollowing) {
                            usersBean.setIs_following(true);
                        }
                        return Flowable.just(usersBean);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FindFriendsResultModel.UsersBean>() {
                    @Override
                    public void accept(FindFriendsResultModel.UsersBean usersBean) throws Exception {
                        if (usersBean == null) return;
                        notifyDataSetChanged();
                        Log.e("changeFollowBtnState5", usersBeanList.size() + "");
                    }
                });
    }

    /**
     * Clears the loading flag of every user with this id but leaves is_following as it is, then
     * refreshes so the follow button shows again in place of the spinner.
     */
    public void cancelFollowBtnLoading(int id) {
        for (FindFriendsResultModel.UsersBean usersBean : usersBeanList) {
            if (usersBean.getId() == id) {
                usersBean.setIsloading(false);
            }
        }
        notifyDataSetChanged();
    }
}
