/*
 * Fills a ListView with comment rows showing the author avatar, the name, the time elapsed since
 * the comment, and the comment text passed through StringUtils.userNameToBlueColor. Rows use a
 * ButterKnife-bound ViewHolder stored in the view's tag. Each bind also installs a touch listener
 * on the comment text that finds the touched character and fires any ClickableSpan at that
 * position.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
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
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.TimeUtils;

import java.util.List;

public class CommentContentAdapter extends BaseAdapter {
    private List<CommentListModel.CommentsBean> datas;
    private Context mContext;

    /**
     * Keeps the caller's list by reference, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    public CommentContentAdapter(Context context, List<CommentListModel.CommentsBean> list) {
        datas = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            // Inflates with the top activity rather than mContext and with no parent, so the
            // layout root's own layout parameters are not applied.
            view = LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.item_comment, null);
             holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CommentListModel.CommentsBean commentsBean = (CommentListModel.CommentsBean) getItem(i);
        CommentListModel.CommentsBean.AuthorBean author = commentsBean.getAuthor();
        String headUrl = author.getAvatar_url();
        String name = author.getUsername();
        String commentContent = commentsBean.getComment_text();
        String timestamp = commentsBean.getTimestamp();
        // The timestamp is converted to local time before the elapsed text is computed, so
        // getTimeElapse receives the local date.
        String timeElapse = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(timestamp));

        // Glide loads the avatar URL into the holder's image view, so a recycled row gets the new
        // author's image request.
        Glide.with(mContext).load(headUrl).into(holder.circleCommentlist);
        SpannableString spannableString = StringUtils.userNameToBlueColor(commentContent);
        holder.tvCommentlistComment.setText(spannableString);

        // dispatch taps on ClickableSpans in the comment text directly
        holder.tvCommentlistComment.setOnTouchListener(new View.OnTouchListener() {
            // Returns true on DOWN or UP over a span so the TextView does not also handle the tap;
            // any other event, or a touch off a span, returns false and falls through to default
            // handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof Spanned) {
                    Spannable buffer;
                    // A Spanned that is not Spannable is wrapped in a new Spannable only so its
                    // spans can be queried.
                    if (text instanceof Spannable) {
                        buffer = (Spannable) text;
                    } else {
                        buffer = Spannable.Factory.getInstance().newSpannable(text);
                    }

                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to text layout coordinates: for a tap at x =
                        // 50 with 10 px of total left padding and no scroll, the layout x is 40.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        // Maps the point first to a line, then to the character offset nearest x
                        // on that line.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // A zero-length range returns the spans covering the offset; only the
                        // first one fires, and only on UP, so DOWN merely claims the gesture.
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

        holder.tvCommentlistName.setText(name);
        holder.tvCommentlistTime.setText(timeElapse);

        return view;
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
