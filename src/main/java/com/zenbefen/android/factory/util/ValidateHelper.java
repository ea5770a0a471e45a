package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Tells a usable answer from an empty one or an error answer.
 */
public class ValidateHelper {

    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, null, false);
    }

    public static boolean isHogeValidData(Context context, String data, boolean showToast) {
        return isHogeValidData(context, data, null, showToast);
    }

    /**
     * False for empty data, "null", "[]", "{}", a non-zero errorCode or an object whose own
     * error_code is non-zero. showToast shows the error answer's message.
     */
    public static boolean isHogeValidData(Context context, String data, String errorCode, boolean showToast) {
        if (Util.isEmpty(data) || "[]".equals(data.trim()) || "{}".equals(data.trim())) {
            return false;
        }
        String message = null;
        String code = errorCode;
        if (data.trim().startsWith("{")) {
            try {
                JSONObject object = new JSONObject(data);
                if (object.has("error_code")) {
                    code = object.optString("error_code");
                    message = object.optString("error_message");
                }
            } catch (Exception e) {
                return false;
            }
        }
        if (!Util.isEmpty(code) && !"0".equals(code)) {
            if (showToast && !Util.isEmpty(message)) {
                CustomToast.showToast(context, message);
            }
            return false;
        }
        return true;
    }
}
