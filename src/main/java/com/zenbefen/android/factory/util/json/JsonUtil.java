package com.zenbefen.android.factory.util.json;

import org.json.JSONObject;

/**
 * Reads JSON values as strings.
 */
public class JsonUtil {

    /** The value under key as a string; "" when it is absent or null. */
    public static String parseJsonBykey(JSONObject object, String key) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }
}
