package com.zenbefen.android.factory.base;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Keeps the application context for the static helpers and loads the configuration once.
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Variable.WIDTH = getResources().getDisplayMetrics().widthPixels;
        ConfigureUtils.init(this);
    }
}
