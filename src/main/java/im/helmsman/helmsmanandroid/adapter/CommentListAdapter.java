/*
 * Feeds comment rows to a RecyclerView and reports taps on a row to one optional listener.
 * onBindViewHolder passes the position to the holder, which reads the bean from the adapter's
 * list. The holder then fills in the avatar, name, elapsed time and plain comment text. It keeps
 * the bean so later clicks and touches can hand it to the listener.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.utils.TimeUtils;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentListModel.CommentsBean> datas;
    private Context context;

    public CommentListAdapter(Context context, List<CommentListModel.CommentsBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's root size attributes are
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner rather than static class, so it reads the adapter's datas, context and listener
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        CircleImageView ciAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvCommentText;
        private CommentListModel.CommentsBean commentsBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row gets a touch listener and each child view a click listener; both paths
            // report the same bean.
            itemView.setOnTouchListener(this);
            tvName = (TextView) itemView.findViewById(R.id.tv_commentlist_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_commentlist_time);
            ciAvatar = (CircleImageView) itemView.findViewById(R.id.circle_commentlist);
            tvCommentText = (TextView) itemView.findViewById(R.id.tv_commentlist_comment);
            tvCommentText.setOnClickListener(this);
            ciAvatar.setOnClickListener(this);
            tvName.setOnClickListener(this);
            tvTime.setOnClickListener(this);
        }

        /**
         * Stores the bean for the click and touch handlers; before the first bind, commentsBean is
         * null.
         */
        public void setData(int position) {
            commentsBean = datas.get(position);
            CommentListModel.CommentsBean.AuthorBean author = commentsBean.getAuthor();
            String name = author.getUsername();
            String headUrl = author.getAvatar_url();
            String timeStamp = commentsBean.getTimestamp();
            String timeElapse = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(timeStamp));
            String commentContent = commentsBean.getComment_text();

            tvName.setText(name);
            Glide.with(context).load(headUrl).into(ciAvatar);
            tvTime.setText(timeElapse);
            // The comment is set as plain text here, without the span styling used by the ListView
            // adapters.
            tvCommentText.setText(commentContent);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClickListener(commentsBean);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires only on ACTION_UP, yet returns true for every event even when no listener is
            // set, so the row consumes every touch it receives.
            if (listener != null) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    listener.onItemClickListener(commentsBean);
                }
            }

            return true;
        }
    }

    /**
     * Null until setOnItemClickListener is called; holders check it on each event, so it can be
     * set or replaced after rows are bound.
     */
    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        public void onItemClickListener(CommentListModel.CommentsBean commentsBean);
    }

}
