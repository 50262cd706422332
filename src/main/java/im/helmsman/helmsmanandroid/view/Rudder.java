package im.helmsman.helmsmanandroid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round steering pad: a centre circle and four quarters around it (up, down, left, right).
 * Pressing a quarter, or sliding into it, fires its steering event once. Keeping the up or down
 * quarter pressed for the long-press timeout fires onLongPressUp / onLongPressDown once. The
 * centre, and lifting the finger anywhere, fire onClickStop.
 */
public class Rudder extends View {

    private static final int ZONE_NONE = 0;
    private static final int ZONE_CENTRE = 1;
    private static final int ZONE_UP = 2;
    private static final int ZONE_DOWN = 3;
    private static final int ZONE_LEFT = 4;
    private static final int ZONE_RIGHT = 5;
    /**
     * Centre radius as a share of the pad radius.
     */
    private static final float CENTRE_RATIO = 0.35f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();
    private final RectF padRect = new RectF();
    private float cx, cy, radius;

    private int zone = ZONE_NONE;
    private RudderListener listener;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            if (zone == ZONE_UP) {
                listener.onLongPressUp();
            } else if (zone == ZONE_DOWN) {
                listener.onLongPressDown();
            }
        }
    };

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRudderListener(RudderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w / 2f;
        cy = h / 2f;
        radius = Math.min(cx, cy);
        padRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The up arrow; the other three are drawn by rotating the canvas around the centre.
        arrowPath.reset();
        arrowPath.moveTo(cx, cy - radius * 0.88f);
        arrowPath.lineTo(cx - radius * 0.16f, cy - radius * 0.62f);
        arrowPath.lineTo(cx + radius * 0.16f, cy - radius * 0.62f);
        arrowPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x99333333);
        canvas.drawCircle(cx, cy, radius, paint);
        if (zone >= ZONE_UP) {
            // Android angles start at 3 o'clock and run clockwise; each quarter spans 90 degrees.
            float start = zone == ZONE_UP ? 225 : zone == ZONE_DOWN ? 45 : zone == ZONE_LEFT ? 135 : 315;
            paint.setColor(0xCCB20100);
            canvas.drawArc(padRect, start, 90, true, paint);
        }
        paint.setColor(zone == ZONE_CENTRE ? 0xFFB20100 : 0xFF555555);
        canvas.drawCircle(cx, cy, radius * CENTRE_RATIO, paint);
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawPath(arrowPath, paint);
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the round pad starts a touch.
                if (dx * dx + dy * dy > radius * radius) return false;
                enterZone(zoneAt(dx, dy));
                return true;
            case MotionEvent.ACTION_MOVE:
                int newZone = zoneAt(dx, dy);
                if (newZone != zone) enterZone(newZone);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                zone = ZONE_NONE;
                invalidate();
                if (listener != null) listener.onClickStop();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The centre is a circle; outside it the larger of |dx| and |dy| picks the quarter.
     */
    private int zoneAt(float dx, float dy) {
        float centre = radius * CENTRE_RATIO;
        if (dx * dx + dy * dy < centre * centre) return ZONE_CENTRE;
        if (Math.abs(dx) > Math.abs(dy)) return dx < 0 ? ZONE_LEFT : ZONE_RIGHT;
        return dy < 0 ? ZONE_UP : ZONE_DOWN;
    }

    private void enterZone(int newZone) {
        removeCallbacks(longPressRunnable);
        zone = newZone;
        invalidate();
        if (listener == null) return;
        switch (newZone) {
            case ZONE_UP:
                listener.onSteeringWheelUp();
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case ZONE_DOWN:
                listener.onSteeringWheelBottom();
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case ZONE_LEFT:
                listener.onSteeringWheelLeft();
                break;
            case ZONE_RIGHT:
                listener.onSteeringWheelRight();
                break;
            case ZONE_CENTRE:
                listener.onClickStop();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }

    public interface RudderListener {
        void onSteeringWheelUp();

        void onSteeringWheelBottom();

        void onSteeringWheelLeft();

        void onSteeringWheelRight();

        void onLongPressUp();

        void onLongPressDown();

        void onClickStop();
    }
}
