/*
 * Builds a title bar as a RelativeLayout with up to three children created from XML attributes: a
 * centred title TextView, a left ImageButton that sends back navigation to the top activity, and a
 * right slot holding either an ImageButton or a red TextView. Only the two-argument constructor
 * reads attributes and calls initView, so bars made by the other constructors start empty. The
 * right slot can be detached, replaced by a ProgressBar and restored later; rightIsRemove records
 * that it is detached, so recoverRightview re-adds it only once. Most setters act only when the
 * target view exists and has the matching type.
 */
package im.helmsman.helmsmanandroid.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.AutoLayoutExtendsUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

/**
 * 自定义titlebar
 */

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    //标题
    private String titleText;
    //标题view
    private View centerView;
    /**
     * Pixel sizes after AutoLayoutExtendsUtils conversion; 0 means the attribute was not given.
     */
    private float centerIconHeight;
    private float centerIconWidth;

    //左侧图标
    private int leftDrawable;
    /**
     * The back button is a fixed 34 dp square.
     */
    private int backtWidth = ViewUtils.dpToPx(34);
    private int backHeight = ViewUtils.dpToPx(34);
    //左侧图标view
    private View leftView;

    //右侧图标
    private int rightDrawable;
    //右侧view
    private View rightView;
    private float rightIconWidth;
    private float rightIconHeight;
    private String rightText;
    /**
     * Passed to TextView.setTextSize(float), so this is 18 sp; the right text uses one less, 17
     * sp.
     */
    private float titleTextSize = 18f;
    private int textColor;

    private ProgressBar pb;

    //该标志位是用来判断右侧按钮是否被移除
    private boolean rightIsRemove = false;

    private Context context;

    public TitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by position in the TitleBar styleable array, so each index depends
        // on the order the attributes are declared. A default of -100 marks a missing drawable,
        // which initView checks.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleText = array.getString(8);
        leftDrawable = array.getResourceId(2, -100);
        rightDrawable = array.getResourceId(3, -100);
        rightIconWidth = array.getDimension(5, 0);
        rightIconHeight = array.getDimension(4, 0);
        rightText = array.getString(6);
        //centerView
        centerIconHeight = array.getDimension(0, 0);
        centerIconWidth = array.getDimension(1, 0);
        textColor = array.getColor(7, Color.BLACK);

        // Each dimension is truncated to int before conversion, so fractional pixels are lost.
        centerIconHeight = AutoLayoutExtendsUtils.heightConvert((int) centerIconHeight);
        centerIconWidth = AutoLayoutExtendsUtils.widthConvert((int) centerIconWidth);
        rightIconWidth = AutoLayoutExtendsUtils.widthConvert((int) rightIconWidth);
        rightIconHeight = AutoLayoutExtendsUtils.heightConvert((int) rightIconHeight);
        // The TypedArray is recycled once all values are copied into fields, before initView uses
        // them.
        array.recycle();
        initView();
        setFitsSystemWindows(true);
    }

    /**
     * Like the one-argument constructor, this reads no attributes and builds no children.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        if (titleText != null) {
            centerView = new TextView(context);
            // A generated id lets sibling layouts position themselves relative to the title
            // through getCenterViewId.
            centerView.setId(View.generateViewId());
            ((TextView) centerView).setText(titleText);
            ((TextView) centerView).setTextSize(titleTextSize);
            ((TextView) centerView).setTextColor(textColor);

            LayoutParams layoutParams;
            // A size is applied only when exactly one of the two is set; for example width 120
            // with height 0 gives 120 × wrap_content. When both are set, both fall back to
            // wrap_content.
            if (centerIconHeight == 0 && centerIconWidth == 0) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else if (centerIconHeight == 0 && centerIconWidth != 0) {
                layoutParams = new LayoutParams((int) centerIconWidth, LayoutParams.WRAP_CONTENT);
            } else if (centerIconHeight != 0 && centerIconWidth == 0) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) centerIconHeight);
            } else {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.addRule(CENTER_IN_PARENT);
            addView(centerView, layoutParams);
        }
        if (leftDrawable != -100) {
            ImageButton leftBack = new ImageButton(context);
            leftBack.setBackgroundColor(Color.TRANSPARENT);
            leftBack.setImageResource(leftDrawable);
            // FIT_XY with 5 dp padding stretches the icon over the inner 24 dp (34 - 2 × 5).
            leftBack.setScaleType(ImageView.ScaleType.FIT_XY);
            int padding = ViewUtils.dpToPx(5);
            leftBack.setPadding(padding, padding, padding, padding);
            LayoutParams leftSet = new LayoutParams(backtWidth, backHeight);
            leftSet.addRule(CENTER_VERTICAL);
            leftSet.setMargins(ViewUtils.dpToPx(16), 0, 0, 0);
            addView(leftBack, leftSet);
            // Clicks go to this bar's onClick until setLeftViewOnClickListener replaces the
            // listener.
            leftBack.setOnClickListener(this);
            leftView = leftBack;
        }

        // The icon takes precedence: if both a right drawable and right text are given, only the
        // icon is shown.
        if (rightDrawable != -100) {
            rightView = new ImageButton(context);
            rightView.setId(View.generateViewId());
            rightView.setBackground(getResources().getDrawable(R.drawable.ripple_tran_bg));
            ((ImageButton) rightView).setImageResource(rightDrawable);
            LayoutParams layoutParams = new LayoutParams((int) rightIconWidth, (int) rightIconHeight);
            layoutParams.setMargins(0, 0, ViewUtils.dpToPx(8), 0);
            layoutParams.addRule(CENTER_VERTICAL);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(rightView, layoutParams);

        } else if (rightText != null) {
            rightView = new TextView(context);
            rightView.setId(View.generateViewId());
            ((TextView) rightView).setTextColor(Color.RED);
            ((TextView) rightView).setText(rightText);
            ((TextView) rightView).setTextSize(titleTextSize - 1);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dp margins used for the icons.
            layoutParams.setMargins(0, 62, 62, 0);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(rightView, layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        widthSize = measureWidth(widthMode, widthSize);
        heightSize = measureHeight(heightMode, heightSize);
        setMeasuredDimension(widthSize, heightSize);
        // The parent measure sets the measured dimension again after measuring the children, so
        // its result replaces the size set just above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Back navigation goes to the activity returned by Base2Activity.getTopActivity, not
        // necessarily the one hosting this bar. If onBackPressed throws IllegalStateException, the
        // activity is finished instead unless it is already destroyed.
        Activity activity = Base2Activity.getTopActivity();
        if (activity != null) {
            try {
                activity.onBackPressed();
            } catch (IllegalStateException e) {
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 移除titlebar右侧的按钮
     */
    public View removeRightButton() {
        // The reference is kept so recoverRightview can re-add the view. The flag is set even when
        // no right view exists.
        removeView(rightView);
        Log.e("remove", "removeView");
        rightIsRemove = true;
        return rightView;
    }

    /**
     * 获取右侧控件id
     *
     * @return
     */
    public int getRightViewId() {
        // Requires a right view; with none, this throws NullPointerException.
        return rightView.getId();
    }

    public int getCenterViewId() {
        if (centerView == null) return 0;
        return centerView.getId();
    }

    /**
     * 默认右侧显示圆形进度条样式
     */
    public void showProgressBar() {
        // The progress bar takes the right slot, sized by the right icon attributes when they are set.
        removeRightButton();
        // An existing bar is removed first, so repeated calls do not stack progress bars.
        if (pb != null) {
            removeView(pb);
        }
        pb = new ProgressBar(context);

        LayoutParams layoutParams = new LayoutParams(
                (int) rightIconWidth > 0 ? (int) rightIconWidth : LayoutParams.WRAP_CONTENT,
                (int) rightIconHeight > 0 ? (int) rightIconHeight : LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 62, 62, 0);
        addView(pb, layoutParams);
    }

    public void hideProgressBar() {
        // After removing the bar, the right view is re-added only if it had been detached.
        removeView(pb);
        recoverRightview();
        pb = null;
    }

    public void hideCenterView() {
        if (centerView != null) {
            centerView.setVisibility(GONE);
        }
    }

    public void showCenterView() {
        if (centerView != null) {
            centerView.setVisibility(VISIBLE);
        }
    }

    /**
     * 重新显示被移除的右侧按钮
     */
    public void recoverRightview() {
        // Re-adds the view aligned right with 62 px top and right margins. Text keeps
        // wrap_content, and an icon uses the converted icon attributes.
        if (rightIsRemove && rightView != null) {
            LayoutParams layoutParams;
            if (rightView instanceof TextView) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams((int) rightIconWidth, (int) rightIconHeight);
            }
            layoutParams.setMargins(0, 62, 62, 0);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(rightView, layoutParams);
            rightIsRemove = false;
        }
    }

    /**
     * 设置右侧控件的点击事件监听
     *
     * @param onclickListener
     */
    public void setRightButtonOnclickListener(OnClickListener onclickListener) {
        if (rightView != null) {
            rightView.setOnClickListener(onclickListener);
        }
    }

    public void setCenterViewOnClickListener(OnClickListener listener) {
        if (centerView != null) {
            centerView.setOnClickListener(listener);
        }
    }

    public void setRightViewText(String str) {
        if (rightView != null && rightView instanceof TextView) {
            ((TextView) rightView).setText(str);
        }
    }

    public void setRightViewText(String str, int textColor, int shadowColor, int x, int y) {
        if (rightView != null && rightView instanceof TextView) {
            ((TextView) rightView).setText(str);
            ((TextView) rightView).setTextColor(textColor);
            ((TextView) rightView).setShadowLayer(2, x, y, shadowColor);
        }
    }

    public void setCenterViewText(String str) {
        if (centerView != null && centerView instanceof TextView) {
            ((TextView) centerView).setText(str);
        }
    }

    public void setCenterViewText(int id) {
        setCenterViewText(context.getString(id));
    }

    public void setRightDrawable(int id) {
        if (rightView != null && rightView instanceof ImageView) {
            ((ImageView) rightView).setImageResource(id);
        }
    }

    public void setRightViewEnable(boolean enable) {
        if (rightView != null) {
            rightView.setEnabled(enable);
        }
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        // No null check: this requires the left drawable attribute, otherwise it throws
        // NullPointerException.
        leftView.setOnClickListener(listener);
    }

    public void replaceCenterView(View v) {
        replaceCenterView(v, 0, 0);
    }

    public void replaceCenterView(View v, int width, int height) {
        // The old centre view may be null here. The new view gets a fresh id, a 0 width or height
        // becomes wrap_content, and margins are 15 px.
        removeView(centerView);
        centerView = v;
        centerView.setId(View.generateViewId());
        width = width == 0 ? LayoutParams.WRAP_CONTENT : width;
        height = height == 0 ? LayoutParams.WRAP_CONTENT : height;
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(15, 15, 15, 15);
        addView(centerView, params);
    }

    public void hideRightView() {
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
    }

    public void showRightView() {
        if (rightView != null) {
            rightView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * All three spec modes return the spec size; 150 is used only for any other mode value.
     */
    private int measureHeight(int mode, int size) {
        int result = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            default:
                result = 150;
        }
        return result;
    }

    /**
     * Only EXACTLY keeps the given size; AT_MOST and UNSPECIFIED give 150 px.
     */
    private int measureWidth(int mode, int size) {
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;

            default:
                result = 150;
        }
        return result;
    }
}
