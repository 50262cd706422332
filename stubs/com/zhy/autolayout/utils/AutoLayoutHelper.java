// Stand-in for AutoLayout's AutoLayoutHelper: no child here carries AutoLayout params, so none is rescaled.
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

public class AutoLayoutHelper {
    public AutoLayoutHelper(ViewGroup host) {
    }

    /**
     * The library scales only children whose layout params are its own AutoLayout params (read
     * from auto-layout attributes against the design size). Without the library no such params
     * exist, and its only caller (AutoArcMenu) gives plain RelativeLayout.LayoutParams, which the
     * library leaves as they are too; so every child of the host keeps its size.
     */
    public void adjustChildren() {
    }
}
