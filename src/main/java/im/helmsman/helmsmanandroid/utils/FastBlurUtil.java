package im.helmsman.helmsmanandroid.utils;

import android.graphics.Bitmap;

public class FastBlurUtil {

    /**
     * Shrinks the bitmap by scaleRatio and blurs it with three box-blur passes of the given
     * radius (close to a Gaussian), so the result is scaleRatio times smaller than the input.
     * With scaleRatio 1 and canReuseInBitmap the input itself (which must be mutable) is
     * blurred; otherwise the input is left untouched.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int scaleRatio, int radius, boolean canReuseInBitmap) {
        int width = Math.max(1, sentBitmap.getWidth() / Math.max(1, scaleRatio));
        int height = Math.max(1, sentBitmap.getHeight() / Math.max(1, scaleRatio));
        Bitmap bitmap;
        if (scaleRatio > 1) {
            bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        } else {
            bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, height, width, radius, width, 1);
            boxBlur(buffer, pixels, width, height, radius, 1, width);
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side along one axis (edges clamped).
     * The lines are lineCount lines of length pixels; step moves along a line and lineStep from
     * one line to the next.
     */
    private static void boxBlur(int[] in, int[] out, int lineCount, int length, int radius, int lineStep, int step) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
