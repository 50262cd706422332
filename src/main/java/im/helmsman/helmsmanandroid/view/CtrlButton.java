/*
 * A round button view: a white disc with a black disc 1dp smaller on top, leaving a white ring,
 * and a bitmap centred inside at up to half the view's size. onMeasure computes the radius and the
 * width and height fields, and onDraw reuses them. flicker() blinks the bitmap by toggling
 * isShowCenterView every 250 ms on a self-reposting runnable, until cancelFlicker() is called or
 * the view is detached.
 */
package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

public class CtrlButton extends View {
    private Context mContext ;
    private Bitmap mBitMap ;
    private int mImageHeight = 0 ;
    private int mImageWidth = 0 ;
    private  float height ;
    private  float width ;
    private int mRadius ;
    private  boolean isShowCenterView  = true ;
    /**
     * True while a blink chain is pending; it guards against posting a second chain.
     */
    private boolean isFlicker = false ;

    public CtrlButton(Context context) {
        super(context);
        this.mContext = context ;
    }
    /**
     * Reads the first attribute of the CustomView styleable as a drawable id and decodes it at
     * once. The one-argument constructor leaves mBitMap null, so setViewDrawable must run before
     * the first draw.
     */
    public CtrlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context ;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomView, 0, 0);
        int resourceID = a.getResourceId(0,0);
        mBitMap = BitmapFactory.decodeResource(mContext.getResources() ,resourceID);
        mImageHeight = mBitMap.getHeight() ;
        mImageWidth = mBitMap.getWidth() ;

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpacMode = MeasureSpec.getMode(widthMeasureSpec) ;
        int widthSpacSize = MeasureSpec.getSize(widthMeasureSpec) ;
        int heightSpacMode = MeasureSpec.getMode(heightMeasureSpec) ;
        int heightSpacSize = MeasureSpec.getSize(heightMeasureSpec) ;
        // When either dimension is fixed, the radius is half the smaller spec size; for example,
        // 200 by 120 gives 60.
        if (widthSpacMode == MeasureSpec.EXACTLY || heightSpacMode == MeasureSpec.EXACTLY){
            if (widthSpacSize > heightSpacSize){
                mRadius = heightSpacSize / 2 ;
            }else {
                mRadius = widthSpacSize / 2 ;
            }
        }else {
            // Otherwise the disc circumscribes the bitmap: a 60 by 80 bitmap gives sqrt(10000) =
            // 100, so a radius of 50.
            mRadius = (int) Math.sqrt(mImageHeight * mImageHeight + mImageWidth * mImageWidth) / 2 ;
        }

        // Padding is added around the diameter on each axis.
        width = getPaddingLeft() + mRadius*2 + getPaddingRight() ;
        height = getPaddingTop() + mRadius*2 + getPaddingBottom() ;


        setMeasuredDimension((int) width, (int) height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Takes the smaller of the two scales so the bitmap fits in half the measured width and
        // height. For example, width and height of 120 with a 60 by 80 bitmap gives min(1.0, 0.75)
        // = 0.75, so the bitmap is drawn at 45 by 60.
        float scalex = (width*0.5f)/mBitMap.getWidth() ;
        float scalet = (height*0.5f)/mBitMap.getHeight() ;
        if (scalex>scalet){
            scalex = scalet ;
        }

        Paint paint = new Paint() ;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth()/2, getHeight()/2, mRadius, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(getWidth()/2, getHeight()/2, mRadius -  ViewUtils.dpToPx(1) , paint);
        if (isShowCenterView) {
            Matrix matrix = new Matrix() ;
            matrix.setScale(scalex , scalex );
            Bitmap bitmap = Bitmap.createBitmap(mBitMap, 0,0, mBitMap.getWidth(), mBitMap.getHeight(), matrix, true);
            canvas.drawBitmap(bitmap, ((float) width / 2 - (bitmap.getWidth() / 2)), ((float) height / 2 - (bitmap.getHeight() / 2)), paint);
        }
    }
    /**
     * Both setters refresh the stored image size, which the next unconstrained measure uses, and
     * then redraw.
     */
    public void setViewDrawable(Bitmap bitmap){
        this.mBitMap = bitmap ;
        initViewAcreAge();
        invalidate() ;
    }
    public void setViewDrawable(int resID){
        this.mBitMap = BitmapFactory.decodeResource(mContext.getResources() ,resID);
        initViewAcreAge();
        invalidate() ;
    }

    private void initViewAcreAge() {
        mImageHeight = mBitMap.getHeight() ;
        mImageWidth = mBitMap.getWidth() ;
    }

    /**
     * The first blink comes 250 ms later, after which the runnable reposts itself.
     */
    public void flicker(){
        if(!isFlicker){
            handler.postDelayed(runnable , 250) ;
            isFlicker = true ;
        }
    }

    public void cancelFlicker(){
        if(isFlicker){
            // Leaves the bitmap shown for the next draw, whatever phase the blink stopped in.
            isShowCenterView = true ;
            isFlicker = false ;
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached button stops blinking; the next flicker() starts it again.
        cancelFlicker();
    }


    /**
     * Used only to post and remove the blink runnable on the thread that created the view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    } ;
    private Runnable runnable = new MyTaskThread() ;
    private class MyTaskThread implements Runnable{
        @Override
        public void run() {
            isShowCenterView= !isShowCenterView ;
            invalidate();
            handler.postDelayed(runnable, 250);
        }
    }
}
