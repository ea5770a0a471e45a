package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Reads the app's resources without a context at hand.
 */
public class ResourceUtils {

    public static String getString(int id) {
        return BaseApplication.getContext().getString(id);
    }

    public static int getColor(int id) {
        return BaseApplication.getContext().getResources().getColor(id);
    }
}
