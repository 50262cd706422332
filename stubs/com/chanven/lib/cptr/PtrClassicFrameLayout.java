// Stand-in for CommonPullToRefresh's PtrClassicFrameLayout: a PtrFrameLayout whose header is a line of text.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView mHeaderText;
    private CharSequence mPullText = "Pull down to refresh";
    private CharSequence mReleaseText = "Release to refresh";

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's classic header also shows a rotating arrow and the last update time. Here
        // it is only this one TextView.
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(padding, padding, padding, padding);
        mHeaderText.setText(mPullText);
        setHeaderView(mHeaderText);
    }

    /** The texts shown while pulling and once a release would start the refresh. */
    public void setHeaderText(int pullTextRes, int releaseTextRes) {
        mPullText = getContext().getText(pullTextRes);
        mReleaseText = getContext().getText(releaseTextRes);
        mHeaderText.setText(mPullText);
    }

    @Override
    protected void onPullStateChanged(boolean refreshing, boolean releaseToRefresh) {
        mHeaderText.setText(refreshing ? "Refreshing..." : releaseToRefresh ? mReleaseText : mPullText);
    }
}
