// Stand-in for FlexibleDivider's HorizontalDividerItemDecoration: a horizontal line below every item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The line is size pixels high and inset by the left and right margins. It is filled with the
 * given color or, without one, with the theme's list divider drawable.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final int mMarginLeft;
    private final int mMarginRight;
    private final Paint mPaint;
    private final Drawable mDrawable;

    private HorizontalDividerItemDecoration(Builder builder) {
        mSize = builder.size;
        mMarginLeft = builder.marginLeft;
        mMarginRight = builder.marginRight;
        if (builder.color != null) {
            mPaint = new Paint();
            mPaint.setColor(builder.color);
            mDrawable = null;
        } else {
            mPaint = null;
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDrawable = a.getDrawable(0);
            a.recycle();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (mPaint != null) {
                c.drawRect(left, top, right, top + mSize, mPaint);
            } else if (mDrawable != null) {
                mDrawable.setBounds(left, top, right, top + mSize);
                mDrawable.draw(c);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The library applies this default of 2 only to a colored line; for the theme drawable
         * without size() it uses the drawable's intrinsic height, whereas this stub always uses
         * this value.
         */
        private int size = 2;
        private int marginLeft;
        private int marginRight;
        private Integer color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
