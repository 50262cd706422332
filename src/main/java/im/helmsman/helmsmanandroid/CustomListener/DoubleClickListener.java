/*
 * Reports a double click whenever two clicks on the view land at most 1000 ms apart; every click
 * resets the timer, so a fast third tap fires again.
 */
package im.helmsman.helmsmanandroid.CustomListener;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    // 上次点击的时间，单位毫秒
    private long clickTime = 0;

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - clickTime <= 1000) {
            onDoubleClickListener();
        }
        clickTime = System.currentTimeMillis();
    }

    public abstract void onDoubleClickListener();
}
