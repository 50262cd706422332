/*
 * Shows one product's detail screen. The banner is filled from an int array carried in the host
 * activity's intent, and three bound views send their clicks to one handler. Back closes the whole
 * host activity, and buy passes a web address to any app that opens browsable links.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.common.BaseFragment;
import im.helmsman.helmsmanandroid.view.CycleBanner;

public class PCommodityDetailFragment extends BaseFragment {
    @BindView(R.id.btn_commodity_buy)
    Button btnCommodityBuy;
    @BindView(R.id.btn_commodity_share)
    Button btnCommodityShare;
    @BindView(R.id.iv_commodity_detail_back)
    ImageView ivCommodityDetailBack;
    @BindView(R.id.cyclebanner)
    CycleBanner cyclebanner;

    private String link;
    private String name;
    private int price;
    private int[] res;

    private View view;
    /**
     * Butter Knife wires these three ids to this method through the binding class, so a new
     * clickable view needs its id added here and a matching case below.
     */
    @OnClick({R.id.iv_commodity_detail_back, R.id.btn_commodity_share, R.id.btn_commodity_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_commodity_detail_back:
                // Ends the host activity rather than removing this fragment from it.
                getActivity().finish();
                break;
            case R.id.btn_commodity_buy:

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com"));
                //为Intent设置Category属性
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // startActivity throws ActivityNotFoundException when no installed activity
                // accepts a browsable view intent.
                startActivity(intent);
                break;
            case R.id.btn_commodity_share:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pfragment_commoditydetail, container, false);
        // Binding has to come before the banner is used, since cyclebanner stays null until
        // ButterKnife.bind assigns it.
        ButterKnife.bind(this, view);

        // The banner shows the images of the product the host activity was opened with.
        res = getActivity().getIntent().getIntArrayExtra("imageres");
        cyclebanner.setCycleDatas(res);
        return view;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
