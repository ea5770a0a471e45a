/*
 * Shows a paged list of hot journalism items in a pull-to-refresh recycler layout, with the action
 * bar hidden. Building the content view creates the layout and adapter, registers this fragment as
 * the load listener and starts a refresh. onLoadMore handles both refreshes and next-page loads,
 * told apart by isRefresh. It builds a paged URL, fills an empty list from the cached response for
 * that URL, and then requests the network. A valid first page replaces the list and is cached,
 * later pages are appended, and the size of each page decides whether loading more stays enabled.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.Journalism1HomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Journalism1JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModJournalismStyle1HotFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private Journalism1HomeAdapter adapter;
    private RecyclerViewLayout recyclerViewLayout;

    /**
     * Puts sign and id into the argument bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static final ModJournalismStyle1HotFragment newInstance(String sign, String id) {
        ModJournalismStyle1HotFragment f = new ModJournalismStyle1HotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Sets the bar's own hide flag and also marks its view as GONE.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initViews();
        // Removes the layout from any current parent before returning it, because Android rejects
        // a view that already belongs to another ViewGroup.
        ViewGroup viewGroup = (ViewGroup) recyclerViewLayout.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    private void initViews() {

        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // The background uses the list color, then the global background, then the literal
        // fallback color.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));

        adapter = new Journalism1HomeAdapter(mContext, sign, api_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // The refresh starts only after the adapter and listener are set, because loading writes
        // into the adapter through this fragment.
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always asks for offset 0, while a next-page load starts after the rows already
        // shown; with 20 rows loaded, the URL carries offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        final String url = ConfigureUtils.getUrl(api_data, "journalism_hot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        // Show cached data first while the list is still empty
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            // The cache is keyed by the full URL, which on refresh always contains offset=0, so it
            // matches the key saved after a successful refresh.
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String dbData = dbListBean.getData();
                if (!Util.isEmpty(dbData)) {
                    ArrayList<Journalism1Bean> saveBeans = Journalism1JsonUtil.getJournalismHotInfoList(dbData);
                    if (saveBeans != null && saveBeans.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(saveBeans);
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data, a refresh empties the list, while a page load reports no
                    // more data and stops further paging; the finally block still runs after this
                    // return.
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // The raw response is cached before parsing, so it is stored even if
                        // parsing yields no items.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<Journalism1Bean> beans = Journalism1JsonUtil.getJournalismHotInfoList(response);
                    if (beans != null && beans.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }

                    if (beans != null && beans.size() > 0) {
                        // Paging stays enabled only for a full page: with a page size of 20, a
                        // page of 15 items turns it off.
                        recyclerViewLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success, an early return or an exception, so the list or
                    // empty state always matches the adapter's final contents.
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    } else {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Rows already loaded, including cached ones, stay visible on error, and the
                // failure view appears only when nothing has been loaded.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast appears only when the device reports no connectivity; other
                // errors produce no message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void left2Right() {

    }

}
