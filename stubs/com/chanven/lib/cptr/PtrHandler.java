// Stand-in for CommonPullToRefresh's PtrHandler: decides whether a pull may start and begins the refresh.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
