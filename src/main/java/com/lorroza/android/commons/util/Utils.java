/*
 * Null-tolerant blank checks delegated to Commons Lang StringUtils, where null, empty and
 * whitespace-only all count as blank.
 */
package com.lorroza.android.commons.util;

import org.apache.commons.lang.StringUtils;

public class Utils {

    private Utils() {
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }
}
