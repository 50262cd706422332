/*
 * Shows comment notifications in a ListView with the author avatar, the username, the comment text
 * passed through StringUtils.userNameToBlueColor, and the time elapsed since the comment. The
 * adapter holds no Context of its own; inflation and Glide both use the current top activity from
 * Base2Activity. Rows reuse a ButterKnife-bound holder kept in the view's tag. Each bind installs
 * a touch listener that fires the ClickableSpan under a tap on the content text.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.CommentNotificationResultModel;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.TimeUtils;

import java.util.List;

public class CommentsNotificationAdapter extends BaseAdapter {

    private List<CommentNotificationResultModel.CommentsBean> datas;

    /**
     * Keeps the caller's list by reference, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public CommentsNotificationAdapter(List<CommentNotificationResultModel.CommentsBean> datas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Passing the parent without attaching lets the row root's size attributes take effect
            // within the list.
            convertView= LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.item_comment_notification,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        CommentNotificationResultModel.CommentsBean item = (CommentNotificationResultModel.CommentsBean) getItem(position);
        CommentNotificationResultModel.CommentsBean.AuthorBean author = item.getAuthor();
        String username = author.getUsername();
        String commentText = item.getComment_text();
        String timeStamp = item.getTimestamp();
        String avatarUrl = author.getAvatar_url();
        // The timestamp is first converted to local time, then turned into elapsed-time text.
        String timeElapse = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(timeStamp));
        SpannableString spannableString= StringUtils.userNameToBlueColor(commentText);

        // Glide is bound to the top activity, not to the parent's context.
        Glide.with(Base2Activity.getTopActivity()).load(avatarUrl).into(holder.civCommentNotificationAvatar);
        holder.tvCommentNotificationContent.setText(spannableString);
        holder.tvCommentNotificationTime.setText(timeElapse);
        holder.tvCommentNotificationUsername.setText(username);
        // dispatch taps on ClickableSpans in the comment text directly
        holder.tvCommentNotificationContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    Spannable buffer;
                    if (text instanceof Spannable) {
                        buffer = (Spannable) text;
                    } else {
                        buffer = Spannable.Factory.getInstance().newSpannable(text);
                    }

                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Turns view coordinates into layout coordinates: a tap at y = 30 with 6
                        // px of total top padding and scrollY of 12 lands at layout y 36.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        // The offset is the character nearest x on the line that contains y.
                        int off = layout.getOffsetForHorizontal(line, x);

                        // These are the spans covering that offset; with several, only the first
                        // fires, and only on UP, while DOWN just claims the gesture.
                        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                        if (links.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                links[0].onClick(widget);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.civ_comment_notification_avatar)
        CircleImageView civCommentNotificationAvatar;
        @BindView(R.id.tv_comment_notification_username)
        TextView tvCommentNotificationUsername;
        @BindView(R.id.tv_comment_notification_content)
        TextView tvCommentNotificationContent;
        @BindView(R.id.tv_comment_notification_time)
        TextView tvCommentNotificationTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
