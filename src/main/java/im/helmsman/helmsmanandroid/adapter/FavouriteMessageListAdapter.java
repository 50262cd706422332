/*
 * Backs a ListView of favourite notifications, showing for each message the author's avatar and
 * name, how long ago it happened, and a fixed hint text. A row is inflated from item_comment only
 * when no recycled view is offered, and its ButterKnife-bound ViewHolder is kept in the view's tag
 * so recycled rows skip the view lookups. Both inflation and avatar loading use
 * Base2Activity.getTopActivity() as the context.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.FavouriteNotifitcationMessageListResultModel;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.TimeUtils;

import java.util.List;

public class FavouriteMessageListAdapter extends BaseAdapter {
    private List<FavouriteNotifitcationMessageListResultModel.MessagesBean>datas;

    public FavouriteMessageListAdapter(List<FavouriteNotifitcationMessageListResultModel.MessagesBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the message, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // The parent is passed with attachToRoot false so the row gets layout params suited to
            // the parent, while the ListView attaches it itself.
            convertView= LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.item_comment,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // A recycled row still carries the holder stored in its tag when it was created, so no
            // lookups are repeated.
            holder=(ViewHolder)convertView.getTag();
        }

        FavouriteNotifitcationMessageListResultModel.MessagesBean data=(FavouriteNotifitcationMessageListResultModel.MessagesBean)getItem(position);
        FavouriteNotifitcationMessageListResultModel.MessagesBean.AuthorBean authorBean=data.getAuthor();
        String url=authorBean.getAvatar_url();
        String name=authorBean.getUsername();
        // The timestamp is first converted from its time zone to local time, then turned into an
        // elapsed-time string.
        String time= TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(data.getTimestamp()));
        // Every row shows the same hint resource rather than any text from the message.
        holder.tvCommentlistComment.setText(R.string.favourite_notifitcation_hint);
        holder.tvCommentlistTime.setText(time);
        holder.tvCommentlistName.setText(name);
        // Glide loads into the holder's image view, so a recycled row's old avatar is replaced by
        // this user's.
        Glide.with(Base2Activity.getTopActivity()).load(url).into(holder.circleCommentlist);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.circle_commentlist)
        CircleImageView circleCommentlist;
        @BindView(R.id.tv_commentlist_name)
        TextView tvCommentlistName;
        @BindView(R.id.tv_commentlist_time)
        TextView tvCommentlistTime;
        @BindView(R.id.tv_commentlist_comment)
        TextView tvCommentlistComment;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
