/*
 * Draws an animated two-position toggle: a capsule-shaped track and a ball that slides between a
 * left (OFF) and right (ON) resting place, passing through stretched states (OFF2, ON2) after a
 * tap. onSizeChanged computes all geometry once and onDraw reuses it. sAnim and bAnim are progress
 * values that start at 1 and fall by 0.1 per frame, and onDraw keeps invalidating itself until
 * both reach 0. A touch release moves OFF to OFF2 or ON to ON2 and notifies the listener. The
 * default listener calls toggleSwitch, which commits ON or OFF, restarts the animations and lets
 * calcBTranslate choose the ball's path from state and lastState.
 */
package im.helmsman.helmsmanandroid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView2 extends View {

    /**
     * Codes are ordered so that state - lastState names the transition in calcBTranslate; for
     * example OFF2(2) to ON(4) gives 2, and ON(4) to OFF(1) gives -3.
     */
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_OFF2 = 2;
    public static final int STATE_SWITCH_ON = 4;
    public static final int STATE_SWITCH_ON2 = 3;

    private int mWidth, mHeight;
    private float sLeft, sTop, sRight, sBottom, sWidth, sHeight;
    private float sScale, sCenterX, sCenterY, sAnim;
    private float bOffLeftX, bOnLeftX, bOff2LeftX, bOn2LeftX;
    private float bLeft, bRight, bTop, bBottom;
    private float bWidth, bRadius, bOffset, shadowHeight;     // ball
    private float bAnim;
    private float bStrokeWidth;
    private RadialGradient shadowGradient;

    private final Paint paint = new Paint();
    private final Path sPath = new Path();
    private final Path bPath = new Path();
    private final RectF bRectF = new RectF();

    /**
     * The current target state; lastState is the one before it, and refreshState updates both
     * together.
     */
    private int state = STATE_SWITCH_OFF;
    private int lastState = STATE_SWITCH_OFF;

    private OnStateChangedListener listener;
    /**
     * 开关是否开启
     */
    public boolean isCheck = false;

    private Context mContext;

    public SwitchView2(Context context) {
        this(context, null);
    }

    public SwitchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With this default listener a tap that reaches OFF2 calls toggleToOn and commits ON
        // straight away, so each tap fully toggles the switch unless setOnStateChangedListener
        // replaces it.
        listener = new OnStateChangedListener() {

            @Override
            public void toggleToOn() {
                toggleSwitch(STATE_SWITCH_ON);
            }

            @Override
            public void toggleToOff() {
                toggleSwitch(STATE_SWITCH_OFF);
            }
        };

        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always half the given width, whatever the height spec says; a width of 200
        // gives 100.
        setMeasuredDimension(width, (int) (0.5f * width));
    }

    @Override
    /*当视图大小发生改变时，系统会调用onSizeChanged(）方法*/
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        sTop = 0;
        sLeft = 0;
        sRight = w;
        // The track uses the top 91% of the height and the rest becomes shadowHeight; with h =
        // 100, sBottom = 91 and the shadow is offset 9 px down.
        sBottom = h * 0.91f;
        sWidth = sRight - sLeft;                        // 外框宽度
        sHeight = sBottom - sTop;                        // 外框高度
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;
        // 重置影子的高度，使其在显示范围内完整显示出来
        shadowHeight = h - sBottom;
        // left, top, right, bottom: 圆形选中区域四边坐标
        bTop = 0;
        bLeft = 0;
        bBottom = sBottom;
        // The ball's bounding box is a square of side sBottom at the left edge, so bWidth equals
        // the track height.
        bRight = sBottom;
        bWidth = bRight - bLeft;                        // 圆形按钮宽度
        // Worked example with sBottom = 91: radius 43.225, stretch bOffset 8.645, stroke (45.5 -
        // 43.225) * 2 = 4.55.
        bRadius = (bBottom - bTop) / 2.f * 0.95f;            // 圆形按钮半径
        bOffset = bRadius * 0.20f;                // 圆形按钮拉伸长度
        bStrokeWidth = ((bBottom - bTop) / 2.f - bRadius) * 2;    // 描边宽度
        // With w = 200 the ON position is 200 - 91 = 109. ON2 sits bOffset further left, so the
        // ball stretched right by bOffset still ends at the track's right edge.
        bOnLeftX = (sWidth - bWidth);
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = 0;
        // The scale that shrinks the track by one stroke width; 1 - 4.55 / 91 = 0.95.
        sScale = 1 - bStrokeWidth / sHeight;
        sPath.reset();
        // Builds the capsule from a left half-circle (90° through 180° to 270°) and a right
        // half-circle; arcTo joins them with straight top and bottom edges.
        RectF r = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.arcTo(r, 90, 180);
        r.left = sRight - sBottom;
        r.right = sRight;
        sPath.arcTo(r, 270, 180);
        sPath.close();
        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;
        // The gradient is centred in the ball's square and fades from opaque black to fully
        // transparent at radius bWidth / 2. It is used only for the shadow pass.
        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    /**
     * Builds the ball as a capsule: the left half-arc stays fixed and the right half-arc moves
     * right by bOffset * scale. Scale 0 gives a circle and 1 gives the full stretch. The
     * horizontal stroke inset is applied here, and the vertical inset was set in onSizeChanged.
     */
    private void calcBPath(float scale) {
        bPath.reset();
        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);
        bRectF.left = bLeft + bOffset * scale + bStrokeWidth / 2;
        bRectF.right = bRight + bOffset * scale - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }

    /**
     * Returns the ball's x shift. scale is bAnim, which runs from 1 to 0, so the ball starts at
     * lastState's resting place at scale 1 and ends at state's at scale 0. Pairs that are not
     * listed leave the shift at 0.
     */
    private float calcBTranslate(float scale) {
        float off = 0;
        // A tap from OFF runs two steps: OFF to OFF2 (difference 1), then toggleSwitch moves OFF2
        // to ON (difference 2).
        switch (state - lastState) {
            case -3:
                off = bOffLeftX + (bOnLeftX - bOffLeftX) * scale;
                break;
            case -2:
                off = state == STATE_SWITCH_OFF
                        ?
                        bOffLeftX + (bOn2LeftX - bOffLeftX) * scale
                        :
                        bOff2LeftX + (bOnLeftX - bOff2LeftX) * scale;
                break;
            case -1:
                switch (state) {
                    case STATE_SWITCH_ON2:
                        off = bOn2LeftX + (bOnLeftX - bOn2LeftX) * scale;
                        break;
                    case STATE_SWITCH_OFF:
                        off = bOffLeftX + (bOff2LeftX - bOffLeftX) * scale;
                        break;
                }
                break;
            case 1:
                switch (state) {
                    case STATE_SWITCH_OFF2:
                        off = bOff2LeftX - (bOff2LeftX - bOffLeftX) * scale;
                        break;
                    case STATE_SWITCH_ON:
                        off = bOnLeftX - (bOnLeftX - bOn2LeftX) * scale;
                        break;
                }
                break;
            case 2:
                if (state == STATE_SWITCH_ON) {
                    off = bOnLeftX - (bOnLeftX - bOff2LeftX) * scale;
                } else if (state == STATE_SWITCH_ON) {
                    off = bOn2LeftX - (bOn2LeftX - bOffLeftX) * scale;
                }
                break;
            case 3:
                off = bOnLeftX - (bOnLeftX - bOffLeftX) * scale;
                break;
        }
        return off - bOffLeftX;
    }


    @Override
    /*如果view被分配了空间，那么父类就会调用其onDraw()方法。父类负责确保在正常情况下，只有当该View可见的情况下才会调用该方法*/
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(0xFFB20100);
        canvas.drawPath(sPath, paint);

        // Each frame lowers both progress values by 0.1, clamped at 0, so an animation started at
        // 1 lasts about ten frames.
        sAnim = sAnim - 0.1f > 0 ? sAnim - 0.1f : 0;
        bAnim = bAnim - 0.1f > 0 ? bAnim - 0.1f : 0;
        // 背景层
        float s = sScale * (isOn ? sAnim : 1 - sAnim);
        float t = (bOnLeftX + bRadius - sCenterX) * (isOn ? 1 - sAnim : sAnim);
        canvas.save();
        canvas.scale(s, s, sCenterX + t, sCenterY);
        paint.setColor(0xFFB20100);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        boolean isOn2 = state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2;

        // 按钮层
        canvas.save();
        // The shadow pass draws the ball path shifted down by shadowHeight with the radial shader.
        // It then moves back up so the ball itself is drawn at track height.
        canvas.translate(calcBTranslate(bAnim), shadowHeight);
        // Stretched states grow the stretch as bAnim falls; resting states let it relax as bAnim
        // falls.
        calcBPath(isOn2 ? 1 - bAnim : bAnim);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);
        canvas.translate(0, -shadowHeight);

        canvas.scale(0.98f, 0.98f, bWidth / 2, bWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(bPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 0.5f);
        paint.setColor(isOn ? 0xFF4ADA60 : 0xFFbfbfbf);
        canvas.drawPath(bPath, paint);
        canvas.restore();
        // Clears the shader, style and stroke width so each frame starts from defaults;
        // anti-aliasing is set again at the top of onDraw.
        paint.reset();
        if (sAnim > 0 || bAnim > 0) {
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    /*响应触摸*/
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only in a resting state and when at least one of the two animations
        // has finished; anything else goes to the default handling.
        if ((state != STATE_SWITCH_ON && state != STATE_SWITCH_OFF) || sAnim * bAnim != 0)
            return super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN is needed for the view to receive the matching UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture toggles just like a release.
            case MotionEvent.ACTION_CANCEL:
                lastState = state;
                if (state == STATE_SWITCH_OFF) {
                    refreshState(STATE_SWITCH_OFF2);
                } else if (state == STATE_SWITCH_ON) {
                    refreshState(STATE_SWITCH_ON2);
                }
                // Only the ball animation restarts here; sAnim restarts when toggleSwitch crosses
                // sides.
                bAnim = 1;
                invalidate();
                if (listener != null) {
                    if (state == STATE_SWITCH_OFF2) {
                        listener.toggleToOn();
                        isCheck = true;
                    } else if (state == STATE_SWITCH_ON2) {
                        listener.toggleToOff();
                        isCheck = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Saving the previous state first lets calcBTranslate see the transition. postInvalidate
     * allows this to be called off the UI thread.
     */
    private void refreshState(int newState) {
        lastState = state;
        state = newState;
        postInvalidate();
    }

    /**
     * 获取状态
     *
     * @return
     */
    public int getState() {
        return state;
    }

    /**
     * 设置状态
     *
     * @param isOn
     */

    public void setState(boolean isOn) {
        // No animation is started. If bAnim is already 0, the ball appears at the new resting
        // place on the next frame.
        isCheck = isOn;
        refreshState(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * Commits the state 300 ms later on the view's message queue. The local state shadows the
     * field.
     */
    public void toggleSwitch(final boolean on) {
        final int state = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                toggleSwitch(state);
            }
        };
        postDelayed(r, 300);
    }

    /**
     * Accepts only ON and OFF. sAnim restarts only when lastState is on the other side; after a
     * tap from OFF, lastState is still OFF at this point, so going to ON restarts it.
     */
    private synchronized void toggleSwitch(int stateOn) {
        if (stateOn == STATE_SWITCH_ON || stateOn == STATE_SWITCH_OFF) {
            if (stateOn == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)) {
                sAnim = 1;
            } else if (stateOn == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)) {
                sAnim = 1;
            }
            bAnim = 1;
            refreshState(stateOn);
        }
    }

    public interface OnStateChangedListener {
        /**
         * toggle to on
         */
        void toggleToOn();

        /**
         * toggle to off
         */
        void toggleToOff();
    }

    /**
     * Null is rejected, so the listener field never becomes null through this setter.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.listener = listener;
    }

}
