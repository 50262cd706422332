/*
 * Shows each saved boat's SSID in a ListView and marks the one the app is connected to. A row is
 * marked connected only when the boat's SSID equals the app's stored SSID and the product's boat
 * control component reports the connected state; otherwise the state text is cleared.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.lib.ABaseProduct;
import im.helmsman.lib.AComponentModel;

import java.util.List;

public class BoatListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Boat> mDatas;

    public BoatListAdapter(Context context, List<Boat> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged only on first inflation; the tag is read back on every
        // call, including the first, so recycled rows reuse the same two TextViews.
        ViewHolder holder =null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boatlist, null);
             holder = new ViewHolder();
            holder.tvSsid = (TextView) convertView.findViewById(R.id.tv_itemboatlist_ssid);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_itemboatlist_connectstate);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Boat boat = (Boat) getItem(position);
        // The null check on the product instance short-circuits, so with no product every row
        // shows an empty state. Both branches set the SSID and the state, so a recycled row never
        // keeps the previous boat's status.
        if (boat.getSsid().equals(MyApplication.getInstance().ssid) && (ABaseProduct.getInstance()!=null&&ABaseProduct.getInstance().boatControlComponent.getConnectState() == AComponentModel.CONNECTED)) {
            holder.tvSsid.setText(boat.getSsid());
            holder.tvState.setText(mContext.getString(R.string.mydevice_connected));
        } else {
            holder.tvSsid.setText(boat.getSsid());
            holder.tvState.setText("");
        }

        return convertView;
    }

    class ViewHolder{
        TextView tvSsid;
        TextView tvState;

    }

}
