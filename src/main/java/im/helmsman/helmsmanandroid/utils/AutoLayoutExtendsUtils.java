package im.helmsman.helmsmanandroid.utils;

import android.util.DisplayMetrics;

import im.helmsman.helmsmanandroid.MyApplication;

/**
 * Scales pixel sizes from the 1080 x 1920 design to the current screen.
 */
public class AutoLayoutExtendsUtils {
    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;

    /**
     * Design pixels to screen pixels by width: 540 is half the screen width.
     */
    public static int widthConvert(int designPx) {
        DisplayMetrics metrics = MyApplication.getContext().getResources().getDisplayMetrics();
        return Math.round((float) designPx * metrics.widthPixels / DESIGN_WIDTH);
    }

    /**
     * Design pixels to screen pixels by height: 960 is half the screen height.
     */
    public static int heightConvert(int designPx) {
        DisplayMetrics metrics = MyApplication.getContext().getResources().getDisplayMetrics();
        return Math.round((float) designPx * metrics.heightPixels / DESIGN_HEIGHT);
    }
}
