/*
 * Shows one saved route, chosen by the "id" intent extra, and lets the user rename it. The header
 * shows the route picture if its file exists, plus its date, total distance and waypoint count;
 * Done saves a non-blank name through LitePal and closes the screen. A global layout listener
 * infers whether the soft keyboard is showing by comparing the hidden part of the window with the
 * status bar height, and scrolls to the name field when it opens. A touch listener on the scroll
 * view hides the keyboard when a tap lands outside the name field.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.CoordinateParserUtil;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.litepal.crud.DataSupport;

public class EditRouteActivity extends Base2Activity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private TextView mTvDate;
    private TextView mTvName;
    private TextView mTvDistance;
    private EditText mEtName;
    private RouteModel mWayPointList;
    private ImageView mIvWayPointImage;
    private RelativeLayout mRelNoImage;
    private Button mBtnDone;
    private LinearLayout mRelEditRoute;
    /**
     * Filled by getStatusBarHeight; any hidden window height above it is treated as the keyboard.
     */
    private int statusBarHeight;
    /**
     * Keyboard state kept by onGlobalLayout; onTouch hides the keyboard only while this is true.
     */
    private boolean isShowKeyboard;
    private InputMethodManager imm;
    //键盘移动的距离
    private int keyboardHeight;
    private TextView mTvWayPointCount;
    private ScrollView mSvEditRoute;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; fewer than 5 means the gesture
     * counts as a tap, not a scroll.
     */
    private int moveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_route);
        initView();
        initEvent();
        setStatusBar(R.color.red_state);
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRelEditRoute = (LinearLayout) findViewById(R.id.rel_edit_route);
        statusBarHeight = getStatusBarHeight(getApplicationContext());

        mIvWayPointImage = (ImageView) findViewById(R.id.iv_waypoint_image);
        mRelNoImage = (RelativeLayout) findViewById(R.id.rel_edit_route_nomap);
        mTvDate = (TextView) findViewById(R.id.tv_way_point_time);
        mTvName = (TextView) findViewById(R.id.tv_way_point_name);
        mTvDistance = (TextView) findViewById(R.id.tv_way_point_dis);
        mTvWayPointCount = (TextView) findViewById(R.id.tv_way_point_counter);
        mBtnDone = (Button) findViewById(R.id.bt_editroute_done);
        mEtName = (EditText) findViewById(R.id.et_editroute_waypointname);
        mSvEditRoute = (ScrollView) findViewById(R.id.sv_edit_route);

        // 0 is used when the extra is missing; if no route is found the views keep their layout
        // defaults.
        int id = getIntent().getIntExtra("id", 0);
        mWayPointList = DaoUtil.getInstance().getWayPointListById(id);

        if (mWayPointList != null) {
            mTvName.setText(mWayPointList.getName());
            // The picture is looked up under DaoUtil.imagePath; when the file is missing the
            // no-image placeholder stays visible.
            File file = new File(DaoUtil.imagePath + "/" + mWayPointList.getPictureName());
            if (file.exists()) {
                Glide.with(this).load(file).into(mIvWayPointImage);
                mIvWayPointImage.setVisibility(View.VISIBLE);
                mRelNoImage.setVisibility(View.GONE);
            }
            mTvDate.setText(TimeUtils.format(mWayPointList.getDate()));
            mTvDistance.setText(CoordinateParserUtil.computerAllPolineDis(mWayPointList.getWaypoint()));
            // Appending "" makes the count a String so the CharSequence overload of setText is
            // used, not the resource-id one.
            mTvWayPointCount.setText(mWayPointList.getWaypoint().size() + "");
        }
    }


    private void initEvent() {
        mEtName.setOnFocusChangeListener(this);


        mRelEditRoute.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mBtnDone.setOnClickListener(this);
        mSvEditRoute.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnDone)) {
            // Blank or whitespace-only input is not saved, but the screen still closes; a
            // non-blank name is stored untrimmed.
            if (!"".equals(mEtName.getText().toString().trim())) {
                ContentValues values = new ContentValues();
                values.put("name", mEtName.getText().toString());
                // Updates only the name column of the RouteModel row with this id.
                DataSupport.update(RouteModel.class, values, mWayPointList.getId());
            }
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.equals(mEtName) && hasFocus) {
            imm.showSoftInput(mEtName, InputMethodManager.SHOW_FORCED);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moveTime = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTime++;
        }

        // For example, a touch with 3 moves released outside the field hides the keyboard, while
        // one with 6 moves is taken as a scroll and ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && moveTime < 5) {
            if (mEtName.isFocused() && isShowKeyboard) {
                Rect rect = new Rect();
                mEtName.getGlobalVisibleRect(rect);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // Raw coordinates are screen-based, matching the global visible rect of the field.
                if (!rect.contains(x, y)) {
                    mEtName.clearFocus();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Returning false leaves the event to the scroll view so scrolling still works.
        return false;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRelEditRoute.getWindowVisibleDisplayFrame(r);
        //获取root在窗体的可视区域
        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
        int rootInvisibleHeight = mRelEditRoute.getRootView().getHeight() - (r.bottom - r.top) - ViewUtils.getNavigationBarHeight(this);
        //若不可视区域高度大于状态栏高度，则键盘显示
        if (keyboardHeight == 0) {
            // Captured only the first time a keyboard is seen, for example 920 - 60 = 860, and not
            // updated afterwards.
            if (rootInvisibleHeight > statusBarHeight) {
                //获取键盘高度
                keyboardHeight = rootInvisibleHeight - statusBarHeight;
            }
        }

        // Callbacks fire only on a change of state: with root height 1920, visible frame 1000,
        // navigation bar 0 and status bar 60, the hidden height is 920 > 60, so a closed state
        // flips to shown and onShowKeyboard runs once.
        if (isShowKeyboard) {
            // 如果软键盘是弹出的状态，并且root的不可视区域高度小于等于状态栏高度，则说明软键不是弹出状态
            if (rootInvisibleHeight <= statusBarHeight) {
                isShowKeyboard = false;
                onHideKeyboard();
            }
        } else {
            //如果软键盘是关闭状态，并且root的不可视高度大于状态栏高度，则说明软键是弹出状态
            if (rootInvisibleHeight > statusBarHeight) {
                isShowKeyboard = true;
                onShowKeyboard();
            }
        }
    }

    private void onShowKeyboard() {
        // Scrolls to the bottom of the form and gives the name field focus, which onFocusChange
        // answers by showing the keyboard.
        mSvEditRoute.fullScroll(ScrollView.FOCUS_DOWN);
        mEtName.requestFocus();
    }

    private void onHideKeyboard() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initEvent so layout passes stop calling into a destroyed
        // activity.
        mRelEditRoute.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; on any failure the trace is printed and 0 is returned, which makes every positive
     * hidden height count as a keyboard.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }
}
