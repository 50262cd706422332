package im.helmsman.helmsmanandroid.utils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Whether the device language is Chinese (any region or script).
     */
    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
