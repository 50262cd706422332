/*
 * Feeds a fixed list of four rows to a ListView, each row showing a label and an icon and, for all
 * rows but the second, a bound or not-bound status. The three flags passed to the constructor
 * decide those statuses. Rows are told apart only by position, so the order the maps are added in
 * the constructor must match the cases of the switch in getView.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSecuriytAdapter extends BaseAdapter {

    /**
     * Each row is a map holding two resource ids under the keys textid and imageid, and getView
     * reads them back by those keys.
     */
    private List<Map<String, Integer>> listDatas = new ArrayList<>();
    private boolean wxIsNull;
    private boolean fbIsNull;
    private boolean emailIsVerifiled;

    public AccountSecuriytAdapter(boolean wxIsNull, boolean fbIsNull, boolean emailIsVerifiled) {
        this.wxIsNull = wxIsNull;
        this.fbIsNull = fbIsNull;
        this.emailIsVerifiled = emailIsVerifiled;

        Map<String, Integer> map1 = new HashMap<>();
        map1.put("textid", R.string.email);
        map1.put("imageid", R.drawable.icon_email);
        Map<String, Integer> map2 = new HashMap<>();
        map2.put("textid", R.string.password);
        map2.put("imageid", R.drawable.icon_lock);
        Map<String, Integer> map3 = new HashMap<>();
        map3.put("textid", R.string.face_book);
        map3.put("imageid", R.drawable.icon_fb_rect);
        Map<String, Integer> map4 = new HashMap<>();
        map4.put("textid", R.string.weixin);
        map4.put("imageid", R.drawable.icon_wx_rect);

        listDatas.add(map1);
        listDatas.add(map2);
        listDatas.add(map3);
        listDatas.add(map4);
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so a status view
        // hidden for row 1 can't carry over to another row; the inflater's context comes from
        // Base2Activity.getTopActivity().
        convertView = LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.item_account_securiyt_list, parent, false);
        Map<String, Integer> map = (Map<String, Integer>) getItem(position);

        ImageView img = (ImageView) convertView.findViewById(R.id.iv_account_securiyt_icon);
        TextView textview = (TextView) convertView.findViewById(R.id.tv_account_securiyt_text);
        TextView textStatus = (TextView) convertView.findViewById(R.id.tv_account_securiyt_bind_state);

        // Unboxing here needs both keys in every map, and the constructor puts both into each of
        // the four.
        int textid = map.get("textid");
        int imageid = map.get("imageid");

        textview.setText(textid);
        img.setImageResource(imageid);
        int textStateid;
        // Position picks the status rule: row 0 uses emailIsVerifiled, row 2 fbIsNull and row 3
        // wxIsNull, while row 1 hides the status view. For example, fbIsNull true shows not_bound
        // on row 2, and emailIsVerifiled false shows not_bound on row 0.
        switch (position) {
            case 0:
                textStateid = R.string.Bound;
                if(!emailIsVerifiled) {
                    textStateid = R.string.not_bound;
                }
                textStatus.setText(textStateid);
                break;
            case 1:
                textStatus.setVisibility(View.GONE);
                break;
            case 2:
                textStateid = R.string.Bound;
                if(fbIsNull) {
                    textStateid = R.string.not_bound;
                }
                textStatus.setText(textStateid);
                break;
            case 3:
                textStateid = R.string.Bound;
                if(wxIsNull) {
                    textStateid = R.string.not_bound;
                }
                textStatus.setText(textStateid);
                break;
            default:
                break;
        }
        return convertView;
    }

}
