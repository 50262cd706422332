/*
 * Feeds a list of user manual entries into a list view, one row per entry showing its title and a
 * download icon. For each row it queries the LitePal UserManualsDao records by entry id and looks
 * for a PDF named after that id under UseManualsPresenter.MANUAL_PATH. A record whose stored URL
 * matches the entry's download URL hides the icon. A mismatched record, or a file with no record,
 * is deleted and the icon shown. Rows are recycled through a ButterKnife-bound ViewHolder kept in
 * the view's tag.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.UserManualsDao;
import im.helmsman.helmsmanandroid.inet.model.ManualsListResultModel;
import im.helmsman.helmsmanandroid.presenter.UseManualsPresenter;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UseManualsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ManualsListResultModel.UserManualsBean> datas;

    public UseManualsListAdapter(Context context, List<ManualsListResultModel.UserManualsBean> result) {
        mContext = context;
        datas = result;
    }


    @Override
    public int getCount() {
        // The list passed to the constructor is held by reference and must not be null.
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
        ViewHolder holder = null;
        // A row is inflated and bound only when no recycled view is offered; otherwise its holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manuals, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 判断文件是否已经下载

        ManualsListResultModel.UserManualsBean bean = (ManualsListResultModel.UserManualsBean) getItem(position);

        // This database query runs on every row bind, including each time a recycled row is reused
        // while scrolling.
        List<UserManualsDao> userManualsDaos = DataSupport.where("manualsId=?", bean.getId() + "").find(UserManualsDao.class);
        File localFile = new File(UseManualsPresenter.MANUAL_PATH, bean.getId() + ".pdf");


        if (userManualsDaos.size() > 0) {
            UserManualsDao manualsDao = userManualsDaos.get(0);
            String localUrl = manualsDao.getDownloadUrl();
            // Every branch sets the icon's visibility explicitly, since a recycled row may still
            // carry the state of another entry. Example: stored URL equals the server URL, so the
            // icon is GONE; any other URL drops record and file and shows it.
            if (bean.getDownload_url().equals(localUrl)) {
                holder.ivManualsDownload.setVisibility(View.GONE);
            } else {
                manualsDao.delete();
                localFile.delete();
                holder.ivManualsDownload.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivManualsDownload.setVisibility(View.VISIBLE);
            // A file with no matching record is deleted, so a PDF counts as downloaded only when a
            // database record vouches for it.
            if (localFile.exists()) {
                localFile.delete();
            }
        }


        String title = bean.getTitle();
        holder.tvManualName.setText(title);


        return convertView;
    }


    /**
     * Holds the row's two views so getView does not repeat lookups on recycled rows.
     */
    static
    class ViewHolder {
        @BindView(R.id.iv_manuals_download)
        ImageView ivManualsDownload;
        @BindView(R.id.tv_manual_name)
        TextView tvManualName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
