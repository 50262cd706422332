/*
 * Shop screen whose content is a PshopFragment placed in the activity_shop_root container, with no
 * presenter.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.fragment.PshopFragment;

public class ShopActivity extends Mvp2BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
    }

    @Override
    public void initFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!isPad) {
            new PshopFragment();
        }
        // replace swaps out whatever fragment the container holds, so repeated calls leave a
        // single shop fragment.
        transaction.replace(R.id.activity_shop_root, new PshopFragment());
        transaction.commit();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
