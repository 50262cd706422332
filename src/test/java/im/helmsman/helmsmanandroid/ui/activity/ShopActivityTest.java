/*
 * Opens the shop, taps the first product row and follows the started intent into the detail
 * screen. The row view handed to performItemClick comes from the list's own adapter, so the click
 * carries a real row at position 0. The detail check ties the banner's page count to the length of
 * the imageres extra that the shop put in the intent.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.fragment.PCommodityDetailFragment;
import im.helmsman.helmsmanandroid.view.CycleBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 72: the shop's product list opens a product's detail, its images in the banner. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void productOpensItsDetail() {
        ShopActivity shop = Robolectric.setupActivity(ShopActivity.class);
        // Idles so the list is populated before the adapter is asked for row 0.
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = shop.findViewById(R.id.lv_shop_commodity);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), opened.getComponent().getClassName());

        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail content is a framework fragment, found through getFragmentManager rather than
        // the support manager.
        assertTrue(detail.getFragmentManager().findFragmentById(R.id.activity_commodity_detail) instanceof PCommodityDetailFragment);
        CycleBanner banner = detail.findViewById(R.id.cyclebanner);
        // The banner's first child is its ViewPager, whose page count must equal the number of
        // image resources passed.
        assertEquals(opened.getIntArrayExtra("imageres").length, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }
}
