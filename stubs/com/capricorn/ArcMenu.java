// Stand-in for the ArcMenu library's ArcMenu: a hint button whose items fan out above it in a half circle.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The hint view sits at the bottom centre. Tapping it (or clickStartAnimation()) expands or
 * collapses the items with an animation; taps during an animation are ignored. Items lie on a half
 * circle above the hint whose radius fits the menu's size. A tapped item calls its listener and
 * the menu collapses.
 */
public class ArcMenu extends RelativeLayout {
    private static final long DURATION = 300;

    private final ImageView mHintView;
    private final List<View> mItems = new ArrayList<>();
    private boolean mExpanded;
    private boolean mAnimating;
    private boolean mAllAnimaFinished;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        mHintView = new ImageView(context);
        addView(mHintView, bottomCentre());
        mHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartAnimation();
            }
        });
    }

    public ImageView getHintView() {
        return mHintView;
    }

    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(INVISIBLE);
        item.setAlpha(0f);
        mItems.add(item);
        // Below the hint, so the hint is drawn over the collapsed items.
        addView(item, indexOfChild(mHintView), bottomCentre());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mExpanded && !mAnimating) {
                    animateItems(false);
                }
            }
        });
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** True once the items have finished fanning out, until they have finished collapsing. */
    public boolean isAllAnimaFinshed() {
        return mAllAnimaFinished;
    }

    /** Expands or collapses at once, without animation. */
    public void changeVisbility() {
        mExpanded = !mExpanded;
        mAnimating = false;
        mAllAnimaFinished = mExpanded;
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.get(i);
            item.animate().cancel();
            float[] target = target(i);
            item.setTranslationX(target[0]);
            item.setTranslationY(target[1]);
            item.setAlpha(mExpanded ? 1f : 0f);
            item.setVisibility(mExpanded ? VISIBLE : INVISIBLE);
        }
    }

    /** Expands or collapses with the animation, as a tap on the hint does. */
    public void clickStartAnimation() {
        if (!mAnimating) {
            animateItems(!mExpanded);
        }
    }

    private void animateItems(final boolean expand) {
        mExpanded = expand;
        mAnimating = true;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                mAnimating = false;
                mAllAnimaFinished = expand;
                if (!expand) {
                    for (View item : mItems) {
                        item.setVisibility(INVISIBLE);
                    }
                }
            }
        };
        if (mItems.isEmpty()) {
            end.run();
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.get(i);
            float[] target = target(i);
            item.setVisibility(VISIBLE);
            ViewPropertyAnimator animator = item.animate().translationX(target[0]).translationY(target[1])
                    .alpha(expand ? 1f : 0f).setDuration(DURATION);
            if (i == mItems.size() - 1) {
                animator.withEndAction(end);
            }
        }
    }

    /** The item's translation from the hint: on the half circle when expanded, else none. */
    private float[] target(int index) {
        if (!mExpanded) {
            return new float[]{0f, 0f};
        }
        int itemSize = 0;
        for (View item : mItems) {
            itemSize = Math.max(itemSize, Math.max(item.getWidth(), item.getHeight()));
        }
        float radius = Math.max(Math.min(getWidth() / 2f, getHeight()) - itemSize,
                Math.max(mHintView.getWidth(), itemSize) * 1.5f);
        double angle = Math.PI * (1 + (index + 0.5) / mItems.size());
        return new float[]{(float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle))};
    }

    private static LayoutParams bottomCentre() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        return params;
    }
}
