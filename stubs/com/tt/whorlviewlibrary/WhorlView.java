// Stand-in for WhorlView: a loading indicator of three concentric arcs spinning at different speeds.
package com.tt.whorlviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WhorlView extends View {
    private static final int[] COLORS = {0xFFF5B63B, 0xFF4BB1F0, 0xFFF55C5C};
    /** Degrees per second of each arc, outermost first. */
    private static final int[] SPEEDS = {360, 540, 720};
    private static final float SWEEP_ANGLE = 90;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    private boolean mCircling;
    private long mStartTime;
    private long mElapsed;

    public WhorlView(Context context) {
        this(context, null);
    }

    /**
     * Colours, speeds, sweep angle and stroke width are fixed here, and attrs goes only to View.
     * The library reads these from its whorlview_* XML attributes.
     */
    public WhorlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isCircling() {
        return mCircling;
    }

    public void start() {
        if (!mCircling) {
            mCircling = true;
            mStartTime = SystemClock.uptimeMillis() - mElapsed;
            invalidate();
        }
    }

    public void stop() {
        mCircling = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircling) {
            mElapsed = SystemClock.uptimeMillis() - mStartTime;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < COLORS.length; i++) {
            float r = radius - mStrokeWidth * (2 * i + 1);
            if (r <= 0) {
                break;
            }
            mOval.set(cx - r, cy - r, cx + r, cy + r);
            mPaint.setColor(COLORS[i]);
            canvas.drawArc(mOval, (mElapsed * SPEEDS[i] / 1000f) % 360, SWEEP_ANGLE, false, mPaint);
        }
        if (mCircling) {
            postInvalidateOnAnimation();
        }
    }
}
