/*
 * Lists products in a ListView and opens the detail activity for the tapped one. onCreateView
 * inflates and binds the layout, fills the datas list and its adapter, and then registers this
 * fragment as the item listener. onItemClick reads from the same list by position, so the list
 * must be built before any tap can arrive.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.CommodityAdapter;
import im.helmsman.helmsmanandroid.inet.model.CommodityModel;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.activity.CommodityDetailActivity;
import im.helmsman.helmsmanandroid.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PshopFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    @BindView(R.id.lv_shop_commodity)
    ListView lvShopCommodity;

    private View view;
    private List<CommodityModel> datas;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pfragment_shop, container, false);
        ButterKnife.bind(this, view);
        // initListData sets the adapter on lvShopCommodity, so it must run after bind.
        initListData();
        lvShopCommodity.setOnItemClickListener(this);
        return view;
    }

    private void initListData() {
        datas = new ArrayList<>();
        int[] imgres = new int[]{R.drawable.testimage,R.drawable.testimage,R.drawable.testimage,R.drawable.testimage};
        // Every row holds this one CommodityModel instance, with four drawable ids, a link, a name
        // and the price 10, so all four items open identical details.
        CommodityModel commodityModel = new CommodityModel(imgres,"www.baidu.com","呵呵",10);
        datas.add(commodityModel);
        datas.add(commodityModel);
        datas.add(commodityModel);
        datas.add(commodityModel);

        // The adapter gets datas itself, the same list onItemClick indexes.
        CommodityAdapter commodityAdapter = new CommodityAdapter(getActivity(), datas);
        lvShopCommodity.setAdapter(commodityAdapter);

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into datas, which lines up only while the list has
        // no header views shifting positions.
        CommodityModel commodityModel = datas.get(position);
        Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
        intent.putExtra("name",commodityModel.getName());
        intent.putExtra("price",commodityModel.getPrice());
        // The key imageres matches the one PCommodityDetailFragment reads from its activity's
        // intent to fill its banner.
        intent.putExtra("imageres",commodityModel.getImgRes());
        intent.putExtra("link",commodityModel.getLink());
        startActivity(intent);
    }
}
