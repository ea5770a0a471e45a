/*
 * Loads the configuration once in init into static maps that later calls only read. These hold the
 * global settings and, for each module sign, its settings and its API paths. Setting keys get the
 * "attrs/" prefix, so one key works for both module and global lookups, while API keys stay as
 * written in the file. The getMulti helpers turn a missing value into the caller's default, and
 * getUrl joins the host with an API path.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the app's configuration (assets/config.json): global settings, each module's settings and
 * its API paths, all keyed like "attrs/navBarBackground". The API host is a setting: the system
 * property "journalism.api.host" wins over the file's "api_host".
 */
public class ConfigureUtils {

    public static final String API_HOST_PROPERTY = "journalism.api.host";

    /**
     * Public and replaced in init, so callers must read it after init has run; before that it is
     * empty.
     */
    public static Map<String, String> config_map = new HashMap<>();
    private static Map<String, Map<String, String>> modules = new HashMap<>();
    private static Map<String, Map<String, String>> apis = new HashMap<>();
    private static String apiHost = "";

    public static void init(Context context) {
        try {
            // Any failure is caught below and keeps what was filled before it. For example, a file
            // with no "modules" object leaves apiHost and config_map set but no module maps.
            JSONObject config = new JSONObject(DataRequestUtil.read(context.getAssets().open("config.json")));
            apiHost = config.optString("api_host");
            config_map = toMap(config.optJSONObject("attrs"), "attrs/");
            JSONObject moduleJson = config.optJSONObject("modules");
            Iterator<String> signs = moduleJson.keys();
            while (signs.hasNext()) {
                String sign = signs.next();
                // A module without "attrs" or "api" gets an empty map. getJSONObject throws when a
                // module's value is not an object, which ends the loop.
                modules.put(sign, toMap(moduleJson.getJSONObject(sign).optJSONObject("attrs"), "attrs/"));
                apis.put(sign, toMap(moduleJson.getJSONObject(sign).optJSONObject("api"), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> toMap(JSONObject json, String prefix) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text, so {"size": 3} under attrs
                // becomes "attrs/size" mapped to "3".
                map.put(prefix + key, json.optString(key));
            }
        }
        return map;
    }

    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> map = modules.get(sign);
        // An unknown sign gets a new empty map on each call, so anything put into it is not kept.
        return map == null ? new HashMap<String, String>() : map;
    }

    public static Map<String, String> getApiData(String sign) {
        Map<String, String> map = apis.get(sign);
        return map == null ? new HashMap<String, String>() : map;
    }

    /** A module shown inside the "more" page; the global "attrs/moreModules" lists their signs. */
    public static boolean isMoreModule(String sign) {
        // For example "news, video" splits into "news" and " video", and trim lets "video" match.
        for (String more : getMultiValue(config_map, "attrs/moreModules", "").split(",")) {
            if (!Util.isEmpty(sign) && sign.equals(more.trim())) {
                return true;
            }
        }
        return false;
    }

    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        // A null map or a missing key gives the default.
        String value = map == null ? null : map.get(key);
        return Util.isEmpty(value) ? defaultValue : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        try {
            // The default is passed as text so one parse covers both cases. " 12 " gives 12, while
            // "12px" throws and yields the default.
            return Integer.parseInt(getMultiValue(map, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        try {
            return Color.parseColor(getMultiValue(map, key, defaultColor));
        } catch (IllegalArgumentException e) {
            // A value parseColor rejects falls back to the default string, which must itself
            // parse.
            return Color.parseColor(defaultColor);
        }
    }

    /** The module's colour, else the main setting's, else the default. */
    public static int getMultiColorByMain(Map<String, String> module_data, Map<String, String> main_data, String key, String mainKey, String defaultColor) {
        // The global value serves as the default string for the module lookup. With the module
        // unset and the global set to "#0000ff" the result is blue; with both unset it is the
        // caller's default.
        return getMultiColor(module_data, key, getMultiValue(main_data, mainKey, defaultColor));
    }

    /** The full URL of a named API, query string included; "" when the module has no such API. */
    public static String getUrl(Map<String, String> api_data, String key) {
        String path = api_data == null ? null : api_data.get(key);
        if (Util.isEmpty(path)) {
            return "";
        }
        // The property is read on every call, so setting it at runtime changes later URLs. Host
        // and path are joined with nothing in between, so one of them must carry the slash.
        return System.getProperty(API_HOST_PROPERTY, apiHost) + path;
    }
}
