/*
 * Hosts two pages in a ViewPager: local routes at index 0 (LocalRouteFragment) and
 * HomeRouteFragment at index 1. Two tab labels, a sliding indicator and a title bar sit above
 * them, and the title bar's action icons follow a mode kept in the public state field. Mode
 * changes happen in changeState, which hides every action icon and the keyboard, then shows what
 * the new mode needs. Page selection, the search icon, back presses and onStart call it. The local
 * list adapter is reached through the static LocalRouteListAdapter.getInstance and released with a
 * static call in onDestroy.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.LocalRouteListAdapter;
import im.helmsman.helmsmanandroid.adapter.RouteViewPagerAdapter;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.fragment.HomeRouteFragment;
import im.helmsman.helmsmanandroid.ui.fragment.LocalRouteFragment;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.SearchView;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyFollowingRouteActivity extends Base2Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Mode values passed to changeState. Back press leaves SEARCH_OPEN or SELECT_STATE for
     * LOCAL_ROUTE instead of closing the screen.
     */
    public static final int SEARCH_OPEN = 1;
    public static final int HOME_STATE = 3;
    public static final int SELECT_STATE = 4;
    public static final int LOCAL_ROUTE = 2;
    /**
     * Value of the "request" extra that makes the local list refresh as soon as its fragment
     * attaches.
     */
    public static final int REQUEST_DOWNLOAD_INTENT = 100;
    @BindView(R.id.iv_myfollowing_route_search)
    public ImageView ivMyfollowingRouteSearch;
    @BindView(R.id.iv_myfollowing_route_delete)
    public ImageView ivMyfollowingRouteDelete;
    @BindView(R.id.iv_myfollowing_route_edit)
    public ImageView ivMyfollowingRouteEdit;
    @BindView(R.id.search_localroute_search)
    public SearchView searchLocalrouteSearch;
    @BindView(R.id.iv_myfollowing_route_Message)
    ImageView ivMyfollowingRouteMessage;
    @BindView(R.id.iv_myfollowing_route_copy)
    public ImageView ivMyfollowingRouteCopy;
    private LocalRouteFragment localRouteFragment;

    private TextView tvHome;
    private TextView tvMyRoute;
    /**
     * Indicator strip under the tabs; onPageSelected slides it by half the screen width.
     */
    private View view;
    private ViewPager viewPager;


    /**
     * List order is page order: local routes at 0, home at 1. The index field and the tab click
     * handlers both rely on this.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeRouteFragment friendRouteFragment;
    /**
     * 当前选中标签 0 本地路线，1 朋友路线
     */
    private int index = 0;

    /**
     * 当前标签状态，默认是本地路线
     */
    public int state = LOCAL_ROUTE;
    private TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following_route);

        initView();
        setStatusBar(R.color.red_state);
    }

    private void initView() {

        tvHome = (TextView) findViewById(R.id.tv_myfollowing_home);
        tvMyRoute = (TextView) findViewById(R.id.tv_myfollowing_MyRoute);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        view = findViewById(R.id.view);
        viewPager = (ViewPager) findViewById(R.id.viepager);
        localRouteFragment = new LocalRouteFragment();
        friendRouteFragment = new HomeRouteFragment();
        fragments.add(localRouteFragment);
        fragments.add(friendRouteFragment);
        // The adapter gets the fragments in the order of the list above, which fixes which page
        // each position shows.
        viewPager.setAdapter(new RouteViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        tvHome.setOnClickListener(this);
        tvMyRoute.setOnClickListener(this);
        // Only the search and message icons get this activity as their listener here; delete, edit
        // and copy get none in this method.
        ivMyfollowingRouteSearch.setOnClickListener(this);
        ivMyfollowingRouteMessage.setOnClickListener(this);
    }

    /**
     * Returns the page last handled by onPageSelected; it is 0 until the first page change.
     */
    public int getIndex() {
        return index;
    }

    /**
     * When the local fragment attaches and the activity was started with request equal to
     * REQUEST_DOWNLOAD_INTENT, its list refreshes at once. Other fragments and other request
     * values are ignored.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof LocalRouteFragment) {
            int requestType = getIntent().getIntExtra("request", 0);
            if (requestType == REQUEST_DOWNLOAD_INTENT) {
                ((LocalRouteFragment) fragment).refreshListView();
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Picks the direction by comparing the new position with the previous index. Going from 0 to 1
     * slides the strip from x 0 to half the width (540 px on a 1080 px screen), sets the home
     * title and enters HOME_STATE. Going from 1 to 0 slides it back and enters LOCAL_ROUTE.
     */
    @Override
    public void onPageSelected(int position) {
        TranslateAnimation animation = null;
        Log.e("onPageSelected", "" + position + "," + index);
        int screenWidth = ViewUtils.getScreenWidth(this);
        int start = (int) screenWidth / 2;
        if (position == 0 && index == 1) {
            animation = new TranslateAnimation(start, 0, 0, 0);
            titleBar.setCenterViewText(getString(R.string.local_rote));
            tvMyRoute.setTextColor(getResources().getColor(R.color.a1a1a1));
            tvHome.setTextColor(Color.WHITE);
            changeState(LOCAL_ROUTE);
        } else if (position == 1 && index == 0) {
            animation = new TranslateAnimation(0, start, 0, 0);
            titleBar.setCenterViewText(getString(R.string.myfollowingrouteactivity_home));
            tvMyRoute.setTextColor(Color.WHITE);
            tvHome.setTextColor(getResources().getColor(R.color.a1a1a1));
            changeState(HOME_STATE);
            UserMe.isLogin();
        }
        animation.setDuration(500);
        // setFillAfter keeps the strip at its end offset after the 500 ms run, because a
        // TranslateAnimation does not move the view itself.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // index is updated last so that the branch test above compares against the page being
        // left.
        index = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Switches pages from other code. setCurrentItem then triggers onPageSelected, which updates
     * the title, indicator and mode.
     */
    public void selectPageIndex(int target) {
        if (target > fragments.size()) return;
        viewPager.setCurrentItem(target);
    }


    @Override
    public void onClick(View view) {
        // Tab taps only change the page; the visible update happens in onPageSelected.
        if (view.equals(tvMyRoute)) {
            viewPager.setCurrentItem(1);
        } else if (view.equals(tvHome)) {
            viewPager.setCurrentItem(0);
        } else if (view.equals(ivMyfollowingRouteSearch)) {
            //点击搜索按钮
            changeState(SEARCH_OPEN);

            /**
             * 立刻启动软键盘
             */
            searchLocalrouteSearch.requestFocus();
        } else if (view.equals(ivMyfollowingRouteMessage)) {
            //点击进入到通知界面
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the saved mode each time the screen becomes visible again, so icons and the
        // keyboard match state. It is skipped until the local list adapter instance exists.
        if (LocalRouteListAdapter.getInstance() != null) {
            changeState(state);
        }
    }

    @Override
    public void onBackPressed() {
        // From search or select mode, back returns to the local route bar; from any other mode it
        // closes the screen.
        if (state != SEARCH_OPEN && state != SELECT_STATE)
            super.onBackPressed();
        else
            changeState(LOCAL_ROUTE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static list adapter after the activity itself is torn down.
        LocalRouteListAdapter.onDestroy();
    }

    /**
     * 改变标题栏状态
     *
     * @param state
     */
    public void changeState(int state) {
        // The field is written through the qualified name because the parameter shadows it.
        MyFollowingRouteActivity.this.state = state;
        // Everything is reset first so each case below only lists what to show. For example,
        // SELECT_STATE ends with every icon hidden, the list checkboxes shown and the title
        // hidden.
        ivMyfollowingRouteSearch.setVisibility(View.GONE);

        if (LocalRouteListAdapter.getInstance() != null) {
            LocalRouteListAdapter.getInstance().setCheckBoxVisiblity(View.GONE);
        }
        ivMyfollowingRouteDelete.setVisibility(View.GONE);
        ivMyfollowingRouteEdit.setVisibility(View.GONE);
        ivMyfollowingRouteMessage.setVisibility(View.GONE);
        searchLocalrouteSearch.setVisibility(View.GONE);
        ivMyfollowingRouteCopy.setVisibility(View.GONE);
        titleBar.showCenterView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every change; only SEARCH_OPEN opens it again below.
        imm.hideSoftInputFromWindow(searchLocalrouteSearch.getEditText().getWindowToken(), 0);

        switch (state) {
            case HOME_STATE:
                if (UserMe.isLogin()) {
                    ivMyfollowingRouteMessage.setVisibility(View.VISIBLE);
                } else {
                    ivMyfollowingRouteMessage.setVisibility(View.GONE);
                }
                break;
            case LOCAL_ROUTE:
                ivMyfollowingRouteSearch.setVisibility(View.VISIBLE);
                break;
            case SEARCH_OPEN:
                searchLocalrouteSearch.setVisibility(View.VISIBLE);
                titleBar.hideCenterView();
                searchLocalrouteSearch.clear();

                // Forces the keyboard open right away for the cleared search box.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case SELECT_STATE:
                // Unlike the reset above, this uses the adapter instance without a null check.
                LocalRouteListAdapter.getInstance().setCheckBoxVisiblity(View.VISIBLE);

                titleBar.hideCenterView();
                break;
            default:
                break;
        }
    }
}
