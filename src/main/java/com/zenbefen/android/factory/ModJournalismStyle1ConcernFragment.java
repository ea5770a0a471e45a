/*
 * Shows a pull-to-refresh list of followed items in two network steps: each load first fetches a
 * column id, then requests a page of items filtered by that id. The RecyclerViewLayout calls
 * onLoadMore for both refresh and paging. getMyConcernColumn clears column_id and fetches it again
 * each time, and getConcernInfoList runs only when that value is usable. On a refresh with an
 * empty adapter, a cached copy keyed by the list URL is shown before the network reply arrives,
 * and each successful refresh overwrites that cache. The final view state (data, empty or failure)
 * is chosen from the adapter's item count after each reply.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注数据列表
 */

public class ModJournalismStyle1ConcernFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * The list view this fragment returns; initViews builds a new one each time getContentView
     * runs.
     */
    private RecyclerViewLayout recyclerViewLayout;
    private Journalism1HomeAdapter adapter;
    /**
     * Set only by getMyConcernColumn and read by getConcernInfoList when it builds its URL; null,
     * empty or "-1" means there is no usable column.
     */
    private String column_id;

    /**
     * Passes sign and id as arguments under the keys "sign" and "id"; the parent pager creates
     * this tab with id "1".
     */
    public static final ModJournalismStyle1ConcernFragment newInstance(String sign, String id) {
        ModJournalismStyle1ConcernFragment fragment = new ModJournalismStyle1ConcernFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // This tab sits inside ModJournalismStyle1Fragment's pager, whose action bar holds the tab
        // titles, so this fragment's own bar is hidden by flag and by visibility.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initViews();

        // A view that already has a parent cannot be attached elsewhere, so the layout is detached
        // before it is returned as the content.
        ViewGroup parent = (ViewGroup) recyclerViewLayout.getParent();
        if (parent != null) {
            parent.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // The background color is looked up under listBackground, then globalBackground, with the
        // literal as the default.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));//#f9f9f9

        adapter = new Journalism1HomeAdapter(mContext, sign, api_data);
        recyclerViewLayout.setAdapter(adapter);

        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Starting a refresh here begins the first load through the listener registered above.
        recyclerViewLayout.startRefresh();
    }


    @Override
    public void left2Right() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Refresh and paging both go through the column lookup, so column_id is fetched again
        // before every page.
        getMyConcernColumn(isRefresh);
    }


    /**
     * 获取我的关注列表id
     */
    private void getMyConcernColumn(final boolean isRefresh) {
        // Cleared first so that an id from an earlier load is not reused if this request fails or
        // returns no id.
        column_id = null;
        String url = ConfigureUtils.getUrl(api_data, "journalism_my_concernd_column");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject == null) {
                        return;
                    }
                    String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");

                    // The data object is read only when error_code is "0" and data is non-empty;
                    // otherwise column_id stays null.
                    if (TextUtils.equals(error_code, "0") && !Util.isEmpty(data)) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        if (dataJsonObject != null) {
                            column_id = JsonUtil.parseJsonBykey(dataJsonObject, "column_id");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after a parse error or the early return. An
                    // empty id or "-1" shows the failure view, and any other id chains into the
                    // list request.
                    if (Util.isEmpty(column_id) || TextUtils.equals(column_id, "-1")) {
                        recyclerViewLayout.showFailure();
                    } else {
                        getConcernInfoList(isRefresh);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // column_id was set to null before this request was sent, so unless another load
                // has set it since, this branch shows failure.
                if (Util.isEmpty(column_id) || TextUtils.equals(column_id, "-1")) {
                    recyclerViewLayout.showFailure();
                } else {
                    getConcernInfoList(isRefresh);
                }
                // Paging stays off after an error until a later successful list reply turns it
                // back on.
                recyclerViewLayout.setPullLoadEnable(false);

                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void getConcernInfoList(final boolean isRefresh) {
        // A refresh starts at 0. Paging continues from the loaded count, so with 20 items shown
        // the next request asks for offset=20 and count=Variable.DEFAULT_COUNT.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "concerned_journalism_hot_list")
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + column_id;

        // Cache is used only on a refresh into an empty adapter, so cached rows never replace
        // fresh ones. The full URL, with offset 0 and the column id, is the cache key, the same
        // key Util.save writes below.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {   //先显示缓存数据
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                String data = listBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> saveBeans = Journalism1JsonUtil.getJournalismHotInfoList(data);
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
            public void successResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject == null) {
                        return;
                    }
                    String journalismConcernData = JsonUtil.parseJsonBykey(jsonObject, "list");
                    // An invalid or empty list clears the adapter on refresh. On paging it shows
                    // "no more data" and stops further paging.
                    if (!ValidateHelper.isHogeValidData(mActivity, journalismConcernData, false)) {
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
                        // Only refresh results are cached, under the same URL key read above, so
                        // the next cold refresh can show them at once.
                        Util.save(fdb, DBListBean.class, journalismConcernData, url);
                    }

                    ArrayList<Journalism1Bean> journalismHotList = Journalism1JsonUtil.getJournalismHotInfoList(journalismConcernData);

                    if (journalismHotList != null && journalismHotList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(journalismHotList);
                    } else {
                        if (!isRefresh)
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }

                    if (journalismHotList != null && journalismHotList.size() > 0) {
                        // Paging stays on only when a full page came back; fewer items than
                        // Variable.DEFAULT_COUNT means the end of the list.
                        recyclerViewLayout.setPullLoadEnable(journalismHotList.size() >= Variable.DEFAULT_COUNT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after early returns too: a refresh that cleared the adapter ends on the
                    // empty view, and anything else with rows shows the data.
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    } else {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error, rows already shown, including cached ones, stay visible; the failure
                // view appears only when nothing is loaded.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

}
