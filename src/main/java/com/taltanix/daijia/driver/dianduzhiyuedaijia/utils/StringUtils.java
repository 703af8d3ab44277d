/*
 * Null-tolerant string helpers: isBlank treats null, empty and whitespace-only text alike, and
 * trimToEmpty turns null into an empty string.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;

public class StringUtils {

    /**
     * null, empty or only whitespace
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        // Returns at the first non-whitespace character; Character.isWhitespace counts tabs and
        // line breaks as blank too.
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
