/*
 * An ImageView that blinks a faint red circle over its image. Starting one second after
 * startShine, a self-reposting runnable flips isShine and redraws every 800 ms. The constructors
 * start the blink, attaching restarts it and detaching stops it.
 */
package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import im.helmsman.helmsmanandroid.utils.ViewUtils;

public class LightImage extends ImageView {
    /**
     * Starts as true, so the circle shows until the first toggle.
     */
    private boolean isShine = true ;
    private ThisHandler handler = new ThisHandler() ;
    private Paint p = new Paint() ;
    private Context mContext ;
    private MyRunnable runnable = new MyRunnable() ;

    class ThisHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public LightImage(Context context) {
        super(context);
        this.mContext = context ;
        startShine();
    }

    public LightImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context ;
        startShine() ;
    }

    public LightImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context ;
        startShine() ;
    }

    class MyRunnable implements Runnable{
        @Override
        public void run() {
            isShine = !isShine ;
            invalidate();
            handler.postDelayed(runnable, 800) ;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShine) {
            p.setColor(Color.RED);
            // Alpha is set after setColor because setColor also replaces the alpha; 25 out of 255
            // keeps the circle faint.
            p.setAlpha(25);
            // The radius is a third of the width plus 5 dp; for example, a view 90 px wide gives
            // 30 px plus 5 dp.
            canvas.drawCircle(getWidth()/2, getHeight()/2,  getWidth()/3 + ViewUtils. dpToPx(5) , p);
        }
    }

    /**
     * Sets the flag without redrawing, and the next tick flips it again.
     */
    public void setIsShine(boolean isShine) {
        this.isShine = isShine;
    }

    public void startShine(){
        handler.postDelayed(runnable, 1000) ;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the runnable first keeps the constructor's post and this one from running as
        // two chains.
        handler.removeCallbacks(runnable);
        startShine();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}
