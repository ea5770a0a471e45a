/*
 * Static helpers used across the screens: a blank-text test that the other helpers lean on,
 * lookups through the application context from BaseApplication, dp-to-px sizing, view setters that
 * skip a null view, cache reads and writes keyed by a bean's simple class name plus url, and image
 * and screenshot paths.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBBean;
import com.zenbefen.android.factory.db.CacheDb;

import java.io.File;

/**
 * Small helpers shared by the screens.
 */
public class Util {

    public static boolean isEmpty(String str) {
        // Blank means null, only whitespace, or the literal text "null", so a "null" value in a
        // server's data counts as missing.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getString(int id) {
        return BaseApplication.getContext().getString(id);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 15dp at
        // density 1.5 is 22.5 + 0.5, which gives 23px.
        return (int) (dp * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A size in dp, as px. */
    public static int toDip(float dp) {
        return dip2px(dp);
    }

    public static int toDip(int dp) {
        return dip2px(dp);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(isEmpty(text) ? "" : text);
        }
    }

    /** The cached copy stored under url for this kind of bean, or null. */
    public static <T extends DBBean> T find(CacheDb fdb, Class<T> clazz, String url) {
        // The bean class's simple name is passed as the first key, so two bean classes can keep
        // separate data under the same url.
        String data = fdb.find(clazz.getSimpleName(), url);
        if (data == null) {
            return null;
        }
        try {
            // The bean class needs a no-argument constructor; if creating the bean or setData
            // throws, the caller gets null, just as for a cache miss.
            T bean = clazz.newInstance();
            bean.setData(data);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(CacheDb fdb, Class<? extends DBBean> clazz, String data, String url) {
        fdb.save(clazz.getSimpleName(), url, data);
    }

    /** Asks the image server for a picture of the given size. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return "";
        }
        // The size is joined with & when the url already has a query, else with ?, so a.jpg with
        // 200 and 100 becomes a.jpg?width=200&height=100.
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    /** The folder for screen captures, with a trailing separator. */
    public static String getScreenShotPath() {
        File dir = new File(BaseApplication.getContext().getExternalFilesDir(null), "screenshot");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
