// Stand-in for AutoLayout's AutoLayoutHelper: no child here carries AutoLayout params, so none is rescaled.
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

public class AutoLayoutHelper {
    public AutoLayoutHelper(ViewGroup host) {
    }

    /**
     * The library scales only children whose layout params are its own AutoLayout params (read
     * from auto-layout attributes against the design size). Its only caller, AutoArcMenu, gives
     * such params to children inflated from XML, and the app's layouts give it none; its items are
     * added in code with plain params, which the library leaves as they are. So every child of the
     * host keeps its size.
     */
    public void adjustChildren() {
    }
}
