package com.zenbefen.android.util;

/**
 * Number conversions that fall back to 0.
 */
public class ConvertUtils {

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
