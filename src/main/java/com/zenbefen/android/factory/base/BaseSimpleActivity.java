/*
 * Gives every module screen the same setup before its own code runs. The intent supplies the sign
 * and an optional bundle, and the sign selects that module's settings and API maps. It also opens
 * a cache helper, takes the shared request helper and builds a bar with a back item. Subclasses
 * call super.onCreate first so these fields are ready, then hand their view to setContentView,
 * which wraps it together with the bar. Bar taps arrive in onMenuClick by item id.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionBar;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Base of the module's screens. Go2Util.startDetailActivity hands over "sign" and "bundle"; the
 * module's settings and APIs are looked up by the sign, and the action bar is built before the
 * subclass's own onCreate code goes on.
 */
public class BaseSimpleActivity extends FragmentActivity implements ActionBar.OnMenuClickListener {

    /**
     * Id of the back item on the bar; onMenuClick finishes the screen when it receives it.
     */
    public static final int MENU_BACK = -2;

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected ActionBar actionBar;
    protected CacheDb fdb;
    protected DataRequestUtil mDataRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same activity is kept under two types so subclasses can pass whichever a helper
        // needs.
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        sign = getIntent().getStringExtra("sign");
        bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle becomes an empty one, so subclasses can read from bundle without a null
        // check.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // An unknown or null sign yields new empty maps, so every setting lookup falls back to the
        // global value or the default.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
        fdb = new CacheDb(this);
        // The helper is one shared instance for the whole app; the context passed here is not kept
        // by it.
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        actionBar = new ActionBar(this, this);
        // Runs before the subclass's own code, so a subclass that overrides initActionBar already
        // has module_data and can add items after calling super.
        initActionBar();
    }

    /** Colours the bar from the settings and puts a back button on its left. */
    protected void initActionBar() {
        // Colour order is the module's own value, then the global one, then red #D53C33. A module
        // value that does not parse falls back to the global-or-default string.
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarBackground", "attrs/navBarBackground", "#D53C33"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        back.setGravity(android.view.Gravity.CENTER);
        // 12dp of padding on each side widens the tappable area beyond the text.
        back.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        actionBar.addLeftView(MENU_BACK, back, true);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Other ids are left to subclasses; an override that skips super loses the back action.
        if (mid == MENU_BACK) {
            finish();
        }
    }

    public void left2Right() {
    }

    @Override
    public void setContentView(View view) {
        // Every one-argument call goes through the wrapper with the content placed below the bar.
        setContentView(view, true);
    }

    /**
     * With below false the content runs under the bar, which then lies over its top.
     */
    public void setContentView(View view, boolean below) {
        if (below) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(actionBar);
            // Height 0 with weight 1 makes the content take all the height the bar leaves.
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
        } else {
            FrameLayout root = new FrameLayout(this);
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the content, the bar is drawn on top of it in the FrameLayout.
            root.addView(actionBar);
            super.setContentView(root);
        }
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, Util.getString(resId), duration);
    }

    public void onEventMainThread(EventBean event) {
    }
}
