/*
 * An image carousel: a ViewPager fills the layout, and a row of dots near the bottom edge marks
 * the current page. setCycleDatas appends pages and dots and starts the cycle, after which a
 * self-reposting runnable moves to page index every 2500 ms. onPageSelected keeps index one ahead
 * of the shown page and wraps it to 0, so manual swipes also steer the next step. Attaching
 * restarts the timer and detaching halts it.
 */
package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import im.helmsman.helmsmanandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  轮播
 */
public class CycleBanner extends RelativeLayout implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private LinearLayout pointLayout;

    private Context context;
    private List<ImageView> imageViews  = new ArrayList<ImageView>() ;    //存放imageView
    private List<View> points = new ArrayList<View>() ;
    /**
     * Created with the constructing thread's looper; it runs the page-turning runnable.
     */
    private Handler handler = new Handler() ;
    private Runnable runnable ;
    private int index = 0 ;
    /**
     * The total number of pages added so far. It grows with imageViews and points across calls, so
     * it matches the adapter's size.
     */
    private int count ;

    public CycleBanner(Context context){
        super(context) ;
        this.context = context ;
        initView() ;
    }
    public CycleBanner(Context context , AttributeSet attributeSet){
        super(context , attributeSet) ;
        this.context = context ;
        initView() ;
    }
    public CycleBanner(Context context , AttributeSet attributeSet , int i){
        super(context , attributeSet , i) ;
        this.context = context ;
        initView() ;
    }

    /**
     * 设置轮播显示的数据
     */
    public void setCycleDatas(int[] drawables ){
        // At least one drawable must have been added in all, or points.get(0) below throws
        // IndexOutOfBoundsException.
        count += drawables.length ;
        index = 0 ;
        for (int d : drawables){
            ImageView imageView = new ImageView(context) ;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(d);
            imageViews.add(imageView) ;

            //添加小圆点
            View v = new View(context) ;
            v.setBackgroundResource(R.drawable.point_selector);
            // The dot size and margin are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20 , 20) ;
            params.leftMargin = 22 ;
            v.setEnabled(false);
            v.setLayoutParams(params);
            pointLayout.addView(v) ;
            points.add(v) ;
        }
        points.get(0).setEnabled(true);
        //给viewPager设置适配器
        MyAdapter myAdapter = new MyAdapter(imageViews) ;
        viewPager.setAdapter(myAdapter);
        startCycle() ;
    }

    /**
     * 启动轮播
     */
    public void startCycle(){
        // Drops the runnable of any earlier start so that only one chain runs.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // onPageSelected has already advanced index, so this shows the next page.
                viewPager.setCurrentItem(index);
                handler.postDelayed(this , 2500) ;
            }
        };
        handler.postDelayed(runnable , 2500) ;
        // The listener is added before showing the first page, and the dots and index are updated for it.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        onPageSelected(viewPager.getCurrentItem());

    }

    /**
     * 停止轮播
     */
    public void stopCycle(){
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the cycle on reattach only if one was started, including one halted by
        // stopCycle.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable , 2500) ;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No page changes are posted while the view is off the window.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * 创建轮播图和小点的布局
     */
    private void initView(){
        //viewPager
        viewPager = new ViewPager(context);
        RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT) ;
        this.addView(viewPager , lp_vp);

        //pointLayout
        pointLayout = new LinearLayout(context) ;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT) ;
       lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
       lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
       // This margin is in raw pixels, like the dot sizes.
       lp.bottomMargin = 47 ;
       this.addView(pointLayout , lp);
    }



    class MyAdapter extends PagerAdapter{
        List<ImageView> views ;

        public MyAdapter(List<ImageView> imageViews) {
            views = imageViews ;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which isViewFromObject compares by identity.
            View v = views.get(position);
            container.addView(v);
            return v ;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaves only the selected dot enabled.
        for (View v : points){
            v.setEnabled(false) ;
        }
        points.get(position).setEnabled(true) ;
        // Sets the next page to show. With 3 pages, page 0 gives 1, and page 2 gives 3, which is
        // not below count, so it becomes 0.
        index = position + 1 ;
        if (count <= index){
            index = 0 ;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }




}
