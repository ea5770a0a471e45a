package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.util.Util;

/**
 * Builds the text that goes with a share.
 */
public class ShareUtils {

    private static final int MAX_LENGTH = 100;

    /** The brief, cut to 100 characters; "" when there is none. */
    public static String getShareContent(String brief) {
        if (Util.isEmpty(brief)) {
            return "";
        }
        brief = brief.trim();
        return brief.length() > MAX_LENGTH ? brief.substring(0, MAX_LENGTH) + "…" : brief;
    }
}
