package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times given in milliseconds.
 */
public class DataConvertUtil {

    public static String timestampToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A time string in seconds, as milliseconds; 0 when it is no number. */
    public static long timestampToLong(String seconds) {
        return ConvertUtils.toLong(seconds) * 1000;
    }

    /**
     * How long ago: 刚刚 under a minute, N分钟前 under an hour, N小时前 under a day, else (and for
     * times to come) the time in the given pattern.
     */
    public static String getRefrshTime(long millis, String pattern) {
        long passed = System.currentTimeMillis() - millis;
        if (passed < 0 || passed >= 24 * 3600 * 1000L) {
            return timestampToString(millis, pattern);
        }
        if (passed < 60 * 1000L) {
            return "刚刚";
        }
        if (passed < 3600 * 1000L) {
            return passed / (60 * 1000L) + "分钟前";
        }
        return passed / (3600 * 1000L) + "小时前";
    }
}
