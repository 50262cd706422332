/*
 * Lists users in a RecyclerView, either as followers or as followed users depending on the tag
 * given to the constructor, with name, about text, follower count and avatar. In follower mode the
 * follow button is enabled only for users not yet followed, and tapping it asks the presenter to
 * follow that user by id. In following mode the button only shows whether the follow is mutual.
 * Tapping the avatar, or a touch released on the row, opens FriendsMessageInfoActivity with the
 * user's id in the "userId" extra. Each holder keeps the bean it was last bound to, so its
 * handlers act on the user shown in that row.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.presenter.FriendsPersenterImp;
import im.helmsman.helmsmanandroid.ui.activity.FriendsMessageInfoActivity;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TAG_FOLLOWER = 0; //follower
    public static final int TAG_FOLLOWING = 1;//following
    private Context mContext;//当前上下文
    private List<GetMyFollowerResultModel.UsersBean> datas;
    private FriendsPersenterImp persenter;
    /**
     * Expected to be TAG_FOLLOWER or TAG_FOLLOWING. With any other value setData leaves the button
     * as it was, and a tap on the button does nothing.
     */
    private int tag;

    public FriendsAdapter(Context mContext, List<GetMyFollowerResultModel.UsersBean> datas, FriendsPersenterImp persenter, int tag) {
        this.mContext = mContext;
        this.datas = datas;
        this.persenter = persenter;
        this.tag = tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friends_list, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public TextView tvUserName;
        public TextView tvDescription;
        public TextView tvFollowerCount;
        public ImageView mBtnFollow;

        public CircleImageView civAvata;
        /**
         * Set by setData and read by onClick and onTouch, so those handlers act on the user last
         * bound to this holder.
         */
        public GetMyFollowerResultModel.UsersBean mUsersBean;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_friendlist_name);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_friendlist_description);
            tvFollowerCount = (TextView) itemView.findViewById(R.id.tv_friendactivity_followerCount);
            civAvata = (CircleImageView) itemView.findViewById(R.id.ci_friendslist_avatar);
            mBtnFollow = (ImageView) itemView.findViewById(R.id.btn_friendsactivity_follow);
            view = (View) itemView.findViewById(R.id.linear_itemview_layout);
            mBtnFollow.setOnClickListener(this);
            view.setOnClickListener(this);
            civAvata.setOnClickListener(this);
            //给触摸滑动事件添加监听
            itemView.setOnTouchListener(this);
        }

        public void setData(GetMyFollowerResultModel.UsersBean bean) {
            this.mUsersBean = bean;
            String about_me = bean.getUser().getAbout_me();
            String user_name = bean.getUser().getUsername();
            int followerCount = bean.getUser().getFollowers_count();
            String img_url = bean.getUser().getAvatar_url();
            boolean is_follow = bean.getUser().isIs_following();
            boolean is_folllowed = bean.getUser().isIs_followed_by();
            tvDescription.setText(about_me);
            tvUserName.setText(user_name);
            // Built by concatenation, so a count of 12 shows "Follower 12".
            tvFollowerCount.setText("Follower " + followerCount);
            Glide.with(mContext).load(img_url).into(civAvata);
            // Both the icon and the enabled state are set on every bind because holders are
            // reused. In follower mode, is_follow false gives the add-friend icon with the button
            // enabled, and true gives the following icon with it disabled. In following mode,
            // is_folllowed true gives the mutual icon and false the following icon, and the button
            // is always disabled.
            switch (tag) {
                case TAG_FOLLOWER:
                    mBtnFollow.setImageResource(!is_follow ? R.drawable.icon_addfriend : R.drawable.icon_following);
                    mBtnFollow.setEnabled(!is_follow);
                    break;
                case TAG_FOLLOWING:
                    mBtnFollow.setImageResource(is_folllowed ? R.drawable.icon_each_others_fan : R.drawable.icon_following);
                    mBtnFollow.setEnabled(false);
                    break;
            }

        }

        @Override
        public void onClick(View view) {
            // Only follower mode acts on a button tap. In following mode setData has already
            // disabled the button.
            if (view.equals(mBtnFollow)) {
                switch (tag) {
                    case TAG_FOLLOWER:
                        int id = mUsersBean.getUser().getId();
                        // The request is left to the presenter; nothing in this row changes here,
                        // so the icon changes only when the row is bound again with new data.
                        persenter.followerUserById(id);
                        break;
                }

            } else if (view.equals(civAvata)) {
                Intent intent = new Intent(mContext, FriendsMessageInfoActivity.class);
                int uid = mUsersBean.getUser().getId();
                // The id goes in as an int extra under the key "userId", the same as in onTouch.
                intent.putExtra("userId", uid);
                mContext.startActivity(intent);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP opens the profile and returns true to consume the event. Every other
            // action returns false, so the event is not consumed here.
            if (MotionEvent.ACTION_UP == event.getAction()) {
                Intent intent = new Intent(mContext, FriendsMessageInfoActivity.class);
                int uid = mUsersBean.getUser().getId();
                intent.putExtra("userId", uid);
                mContext.startActivity(intent);
                return true;
            }
            return false;
        }
    }

}
