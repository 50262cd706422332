package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with a progress arc (0 to 100) drawn around it, clockwise from 12 o'clock.
 */
public class ProgressImageView extends ImageView {
    /**
     * Time for a full 0 to 100 sweep; shorter sweeps take their share of it.
     */
    private static final long FULL_SWEEP_MS = 1500;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int from, to;
    private long startTime, duration;

    /**
     * Steps the sweep by wall-clock time, so it lasts as long even when system animations are
     * switched off.
     */
    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= duration) {
                progress = to;
            } else {
                progress = from + (int) ((to - from) * elapsed / duration);
                postDelayed(this, FRAME_MS);
            }
            invalidate();
        }
    };

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFB20100);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Animates the arc from one progress value to another.
     */
    public void startProgressAnim(int from, int to) {
        removeCallbacks(sweep);
        this.from = from;
        this.to = to;
        progress = from;
        startTime = SystemClock.uptimeMillis();
        duration = FULL_SWEEP_MS * Math.abs(to - from) / 100;
        post(sweep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.06f;
        paint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }

    /**
     * A dismissed popup stops the sweep, so its progress stays where the hold ended.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(sweep);
        super.onDetachedFromWindow();
    }
}
