/*
 * Sets up each module page when its view is created. The sign in the arguments selects the
 * module's settings and API maps, and the page also gets a cache helper, the shared request helper
 * and a new action bar. The subclass then builds its body in getContentView, and only after that
 * does initActionBar colour the bar. The bar is left out of the layout when it reports itself
 * hidden, and the body fills whatever height remains.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.db.CacheDb;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionBar;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Base of the module's pages. "sign" comes from the arguments; the content view is built first and
 * the action bar after it, then the bar is placed above the content.
 */
public abstract class BaseSimpleFragment extends Fragment implements ActionBar.OnMenuClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected ActionBar actionBar;
    protected CacheDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        mLayoutInflater = inflater;
        // Without arguments the sign is null, which gives empty maps and so the global or default
        // colours.
        sign = getArguments() == null ? null : getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
        fdb = new CacheDb(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        actionBar = new ActionBar(mContext, this);
        // The body is built before initActionBar, so an overriding initActionBar can use what
        // getContentView set up and can still hide the bar, because the hidden check comes
        // afterwards.
        View content = getContentView(inflater);
        initActionBar();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!actionBar.isHide_actionBar()) {
            root.addView(actionBar);
        }
        // Height 0 with weight 1 lets the body fill the height under the bar, or the whole page
        // when the bar is hidden.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Called once per onCreateView, when mContext, module_data, api_data, fdb and mDataRequestUtil
     * are already set.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    protected void initActionBar() {
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarBackground", "attrs/navBarBackground", "#D53C33"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
    }

    @Override
    public void onMenuClick(int mid, View v) {
    }

    public void left2Right() {
    }

    /** Called by the app when the main tab holding this page is shown again. */
    protected void dynamicChangeTab() {
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, Util.getString(resId), duration);
    }
}
