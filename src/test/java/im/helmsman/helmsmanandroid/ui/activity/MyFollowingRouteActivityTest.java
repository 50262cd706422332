/*
 * Opens the route hub from the main screen's route button and checks its two pages and the
 * title-bar search. The pager's adapter maps position 0 to LocalRouteFragment and position 1 to
 * HomeRouteFragment. Each tab click moves the pager and changes the title, and in these steps the
 * search icon shows on page 0 but not on page 1. The first Back closes the search box, and only a
 * second Back finishes the hub.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.RouteTestApp;
import im.helmsman.helmsmanandroid.ui.fragment.HomeRouteFragment;
import im.helmsman.helmsmanandroid.ui.fragment.LocalRouteFragment;
import im.helmsman.helmsmanandroid.view.TitleBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 32: the route hub opened from the main screen, with the local and community pages and the
 * title-bar search.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFollowingRouteActivityTest {

    @Test
    public void hubPagesBetweenLocalAndCommunityRoutesAndOpensSearch() throws Exception {
        // Starts MainActivity with a new BoatApp, which this test never connects.
        MainActivity main = RouteTestApp.start(new BoatApp());
        main.findViewById(R.id.iv_main_route).performClick();
        // Gets the hub opened by the route button click above.
        MyFollowingRouteActivity hub = RouteTestApp.open(main, MyFollowingRouteActivity.class);
        ViewPager pager = hub.findViewById(R.id.viepager);
        TitleBar titleBar = hub.findViewById(R.id.titleBar);
        TextView title = hub.findViewById(titleBar.getCenterViewId());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // getItem builds the fragment for a position, so these checks test the adapter's mapping,
        // not what is on screen.
        assertTrue(pages.getItem(0) instanceof LocalRouteFragment);
        assertTrue(pages.getItem(1) instanceof HomeRouteFragment);
        // The search icon is a field of the hub and is read directly.
        assertEquals(View.VISIBLE, hub.ivMyfollowingRouteSearch.getVisibility());

        hub.findViewById(R.id.tv_myfollowing_MyRoute).performClick();
        // tv_myfollowing_MyRoute leads to page 1, which is titled myfollowingrouteactivity_home
        // and hides the search icon.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(hub.getString(R.string.myfollowingrouteactivity_home), title.getText().toString());
        assertEquals(View.GONE, hub.ivMyfollowingRouteSearch.getVisibility());
        hub.findViewById(R.id.tv_myfollowing_home).performClick();
        // tv_myfollowing_home leads back to page 0 and the local_rote title.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(hub.getString(R.string.local_rote), title.getText().toString());

        // Search replaces the title with the search box; Back closes it before leaving the hub.
        hub.ivMyfollowingRouteSearch.performClick();
        // With search open, the search box shows and the title is gone.
        assertEquals(View.VISIBLE, hub.searchLocalrouteSearch.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        // The first Back hides the search box and brings back the icon without finishing the hub.
        hub.onBackPressed();
        assertEquals(View.GONE, hub.searchLocalrouteSearch.getVisibility());
        assertEquals(View.VISIBLE, hub.ivMyfollowingRouteSearch.getVisibility());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        // The second Back finishes the hub.
        assertTrue(hub.isFinishing());
    }
}
