package im.helmsman.helmsmanandroid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar (e.g. # and A to Z) sharing its height equally between the items. Touching or
 * sliding over it reports each newly touched item once and highlights it until the finger lifts.
 */
public class WaveSideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private int selected = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String... indexItems) {
        this.indexItems = indexItems;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexItems.length == 0) return;
        float itemHeight = (float) getHeight() / indexItems.length;
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
        // Shifts each baseline so the text is centred vertically in its slot.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == selected ? 0xFFB20100 : 0xFF666666);
            paint.setFakeBoldText(i == selected);
            canvas.drawText(indexItems[i], getWidth() / 2f, itemHeight * (i + 0.5f) + baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * indexItems.length);
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) listener.onSelectIndexItem(indexItems[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
