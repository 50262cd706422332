/*
 * Binds a list of CommodityModel to shop rows using the view-holder pattern. getView inflates
 * item_commodity only when no row is recycled and caches the row's three views in a ViewHolder
 * stored as the view's tag. On every bind it fills those views from the item at that position.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.CommodityModel;

import java.util.List;

/**
 * Shop rows: the first image of each commodity, its name and its price.
 */
public class CommodityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommodityModel> mDatas;

    public CommodityAdapter(Context context, List<CommodityModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is held by reference, so changes to it show up after
        // notifyDataSetChanged.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commodity, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_commodity_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommodityModel commodity = mDatas.get(position);
        // Only the first image is shown. With an empty array setImageResource is skipped and the
        // ImageView is left as it was.
        if (commodity.getImgRes().length > 0) {
            holder.ivImage.setImageResource(commodity.getImgRes()[0]);
        }
        holder.tvName.setText(commodity.getName());
        // The int price is shown as a bare decimal, e.g. 1299 becomes "1299", with no currency or
        // formatting.
        holder.tvPrice.setText(String.valueOf(commodity.getPrice()));
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
    }
}
