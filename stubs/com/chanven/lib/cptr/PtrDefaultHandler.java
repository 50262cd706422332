// Stand-in for CommonPullToRefresh's PtrDefaultHandler: allows a pull while the content is scrolled to its top.
package com.chanven.lib.cptr;

import android.view.View;
import android.view.ViewGroup;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !canChildScrollUp(content);
    }

    /** True if the view, or a visible view inside it (a list in a wrapper), can still scroll up. */
    private static boolean canChildScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canChildScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
