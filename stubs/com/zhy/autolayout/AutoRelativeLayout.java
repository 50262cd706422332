// Stand-in for AutoLayout's AutoRelativeLayout: only its LayoutParams, which AutoArcMenu gives the children it inflates.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout {
    /**
     * Reads the plain RelativeLayout attributes; the auto-layout attributes are left unread, as
     * AutoLayoutHelper here scales nothing.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
