/*
 * Lists ContactDao entries with avatar and username, grouped under index headers. A header shows
 * at position 0 with the title from setFirstItemTitle, and again wherever an entry's index differs
 * from the one before it. The list therefore needs equal indexes next to each other, or a group's
 * header repeats.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import java.util.List;

public class AtFriendContactsAdapter extends BaseAdapter {
    private List<ContactDao> datas;
    /**
     * Null until setFirstItemTitle is called, which leaves the first header's text empty.
     */
    private String firstItemTitle;

    public AtFriendContactsAdapter(List<ContactDao> datas) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Both inflation and the Glide load use Base2Activity.getTopActivity() as their
            // context.
            convertView = LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.item_atfriend_contacts, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ContactDao contactDao = (ContactDao) getItem(position);
        String username = contactDao.getUsername();
        String avatar_url = contactDao.getAvatar_url();
        final String index = contactDao.getIndex();
        // A null or empty avatar url is replaced by a fixed default image url.
        if (TextUtils.isEmpty(avatar_url)) {
            avatar_url = "http://cdn.example/avatar/default.png?imageView2/1/w/200/h/200/q/75/format/PNG";
        }
        // 第一个总是显示索引logo
        if (position == 0 || (index != null && !index.equals(datas.get(position - 1).getIndex()))) {
            // Example: indexes A, A, B give headers at position 0, showing firstItemTitle rather
            // than A, and at position 2, showing B, while row 1 hides its header. An entry with a
            // null index never opens a new header.
            if (position == 0) {
                viewHolder.tvAtfriendItemContactIndex.setText(firstItemTitle);
            } else {
                viewHolder.tvAtfriendItemContactIndex.setText(index);
            }
            viewHolder.relAtfriendItemIndexLayout.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows must hide the header explicitly, since a reused view may have shown
            // one.
            viewHolder.relAtfriendItemIndexLayout.setVisibility(View.GONE);
        }
        viewHolder.tvAtfriendItemContactUsername.setText(username);
        Glide.with(Base2Activity.getTopActivity()).load(avatar_url).into(viewHolder.civAtfriendItemContactAvatar);
        return convertView;
    }

    public void setFirstItemTitle(String firstItemTitle) {
        this.firstItemTitle = firstItemTitle;
    }

    static class ViewHolder {
        @BindView(R.id.tv_atfriend_item_contact_index)
        TextView tvAtfriendItemContactIndex;
        @BindView(R.id.rel_atfriend_item_index_layout)
        RelativeLayout relAtfriendItemIndexLayout;
        @BindView(R.id.civ_atfriend_item_contact_avatar)
        CircleImageView civAtfriendItemContactAvatar;
        @BindView(R.id.tv_atfriend_item_contact_username)
        TextView tvAtfriendItemContactUsername;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
