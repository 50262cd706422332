/*
 * Feeds a RecyclerView with drawer menu rows, each showing a text and an icon taken as resource
 * ids from a DrawerMenuModel. Each holder is inflated from item_drawer_menu and bound to the model
 * at its position. A tap on a row goes from the holder to the one listener given through
 * setOnItemClickListener, with the row view and the position that holder was last bound to.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.model.DrawerMenuModel;

import java.util.List;

public class DrawerMenuRecyclerAdapter extends RecyclerView.Adapter<DrawerMenuRecyclerAdapter.ListViewHolder> {
    private Context mContext;
    /**
     * Held by reference as passed in; getItemCount and onBindViewHolder read it directly, so
     * changes made by the owner show only after the adapter is notified.
     */
    private List<DrawerMenuModel> mDatas;

    // 1.自定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and row taps are dropped while it is null.
     */
    private OnItemClickListener listener;

    public DrawerMenuRecyclerAdapter(Context mContext, List<DrawerMenuModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }


    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_menu, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.setData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv;
        private ImageView iv;
        /**
         * Recorded by setData on each bind; onClick reports this value, so it is the position from
         * the most recent bind of this holder.
         */
        private int position;

        public ListViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_drawermenu_menustr);
            iv = (ImageView) view.findViewById(R.id.iv_drawermenu_icon);
            // 3 点击事件
            view.setOnClickListener(this);
        }

        public void setData(DrawerMenuModel model, int position) {
            // getMenuString gives a string resource id that is resolved through the adapter's
            // context, while getImageRec is passed straight on as a drawable resource id.
            tv.setText(mContext.getString(model.getMenuString()));

            iv.setImageResource(model.getImageRec());
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(itemView, position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
