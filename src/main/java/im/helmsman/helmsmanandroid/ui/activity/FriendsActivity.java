/*
 * Hosts two fragment pages, followers and following, in a ViewPager under a pair of tab labels and
 * an underline view. Tapping a label switches the page. Every page change then goes through
 * onPageSelected, which slides the underline half a screen width and swaps the label colours. The
 * field index remembers the page shown before the change, so the slide direction can be chosen.
 * The public userId comes from the launching intent and falls back to the logged-in user's id.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.RouteViewPagerAdapter;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.fragment.FollowerFragment;
import im.helmsman.helmsmanandroid.ui.fragment.FollowingFragment;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友页面
 */

public class FriendsActivity extends Base2Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView tvFollower;
    private TextView tvFollowing;
    private View viewLine;
    private ViewPager viewPager;

    /**
     * Previously selected page; it starts at 0 to match the follower label that initView
     * highlights.
     */
    private int index = 0;
    private List<Fragment> fragments = new ArrayList<>();
    public int userId;

    public static final int SELECT_FOLLOWER = 0;
    public static final int SELECT_FOLLOWING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        setStatusBar(R.color.red_state);
        initView();
        initEvent();
        Intent intent = getIntent();
        UserMe user = UserMe.getUser();
        // Without a logged-in user there is no fallback id, so the screen closes; the views were
        // already built above.
        if (user == null){
            this.finish();
            ViewUtils.ShowToast(R.string.loaddatafailed);
            return;
        }
        userId = intent.getIntExtra("userid", user.getId());
        // This local shadows the field. Selecting page 1 here goes through onPageSelected and
        // moves the underline, while 0 matches the page already shown, so nothing is dispatched.
        int index = intent.getIntExtra("index", FriendsActivity.SELECT_FOLLOWER);
        viewPager.setCurrentItem(index);
    }

    private void initView() {
        tvFollower = (TextView) findViewById(R.id.tv_friendsactivity_follower);
        tvFollowing = (TextView) findViewById(R.id.tv_friendsactivity_following);
        viewLine = findViewById(R.id.view);
        viewPager = (ViewPager) findViewById(R.id.viepager_friendactivity);

        fragments.add(new FollowerFragment());
        fragments.add(new FollowingFragment());
        viewPager.setAdapter(new RouteViewPagerAdapter(getSupportFragmentManager(), fragments));

        viewPager = (ViewPager) findViewById(R.id.viepager_friendactivity);
        tvFollower.setTextColor(Color.WHITE);
        tvFollowing.setTextColor(getResources().getColor(R.color.a1a1a1));
    }

    private void initEvent() {
        viewPager.addOnPageChangeListener(this);
        tvFollowing.setOnClickListener(this);
        tvFollower.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TranslateAnimation animation = null;
        int screenWidth = ViewUtils.getScreenWidth(this);
        //切换关注者/关注中页面时，移动下划线并改变字体的颜色
        if (position == 0 && index == 1) {
            // Example: on a 1080-pixel-wide screen the underline slides from x=540 back to 0, and
            // the other branch slides it from 0 to 540.
            animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
            tvFollower.setTextColor(Color.WHITE);
            tvFollowing.setTextColor(getResources().getColor(R.color.a1a1a1));
        } else if (position == 1 && index == 0) {
            animation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
            tvFollower.setTextColor(getResources().getColor(R.color.a1a1a1));
            tvFollowing.setTextColor(Color.WHITE);
        }
        //位移动画持续时间
        animation.setDuration(500);
        //执行完动画后保持状态
        animation.setFillAfter(true);
        // setFillAfter keeps the underline at its end offset. index is updated after the animation
        // starts, so the next change compares against this page.
        viewLine.startAnimation(animation);
        index = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // The following label opens page 1 and the follower label page 0, matching
        // SELECT_FOLLOWING and SELECT_FOLLOWER.
        if (view.equals(tvFollowing)) {
            viewPager.setCurrentItem(1);
        } else if (view.equals(tvFollower)) {
            viewPager.setCurrentItem(0);
        }
    }
}
