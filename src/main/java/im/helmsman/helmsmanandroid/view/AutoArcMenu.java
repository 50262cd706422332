/*
 * An ArcMenu whose children can declare sizes through the autolayout library. Inflated children
 * get autolayout params, and each measure pass first has the helper rewrite those params, then
 * measures as usual.
 */
package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.capricorn.ArcMenu;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoArcMenu extends ArcMenu {
    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoArcMenu(Context context) {
        super(context);
    }

    public AutoArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoRelativeLayout.LayoutParams(getContext(), attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            // Adjusts the children before super.onMeasure so the new sizes are the ones measured;
            // this is skipped in the layout editor preview.
            mHelper.adjustChildren() ;

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
