/*
 * Shows a searchable, paged list of concerned journalism users. A search box placed in the action
 * bar stores a keyword and restarts the list, and the list layout calls onLoadMore both for the
 * first load and for each further page. onLoadMore builds the request URL from the configured
 * concerned_journalism_list address. When the adapter is empty, it shows any cached first page at
 * once, then requests fresh data and caches refresh responses under that URL. The keyword, the
 * stored URL and the adapter's item count, which includes one header row, are the state these
 * steps share.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1SearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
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

import org.json.JSONObject;

/**
 * Registers itself as the layout's load listener, so every refresh or page request from
 * recyclerViewLayout arrives at onLoadMore.
 */
public class ModJournalismStyle1SearchConcernedActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;
    private Journalism1SearchAdapter adapter;

    private EditText journalism1_search_edit;
    /**
     * Holds the last search text the user submitted. It stays null until a search is made, and
     * while it is empty no name filter is added to the URL.
     */
    private String keyword;
    /**
     * Holds the URL of the most recent request, which is also the key the first page is cached
     * under.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // initViews must run before initListener and setContentView, because it creates
        // recyclerViewLayout, which both of them use; initListener also needs
        // journalism1_search_edit to have been assigned by initActionBar.
        initViews();
        initListener();
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View view = LayoutInflater.from(this).inflate(
                R.layout.journalism1_search_layout, null);
        journalism1_search_edit = view
                .findViewById(R.id.journalism1_search_edit);

        // The view is inflated without a parent, so these params set its size: full width, 30dp
        // tall and centred, with 53dp margins on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(30));
        params.setMargins(Util.dip2px(53), 0, Util.dip2px(53), 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // Puts the search box in the action bar's title slot.
        actionBar.setTitleView(view);
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        adapter = new Journalism1SearchAdapter(mContext,sign,api_data);
        adapter.setShowNext(false);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);
        // Starts the first load through the listener set above before any keyword exists, so that
        // request carries no name filter.
        recyclerViewLayout.startRefresh();
    }

    private void initListener() {
        journalism1_search_edit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Stays false when the text is empty, so the editor keeps its default
                        // handling of the key.
                        boolean handled = false;
                        // Accepts either the keyboard's search action or an Enter key event; event
                        // can be null when the action comes from the IME, hence the null check.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            String text = v.getText().toString();
                            if (Util.isEmpty(text)) {
                                CustomToast.showToast(
                                        mContext,
                                        mContext.getResources().getString(
                                                R.string.journalism1_text_search));
                            } else {
                                // The keyword is stored before startRefresh so that the onLoadMore
                                // call it triggers builds its URL with the new name filter.
                                keyword = text;
                                recyclerViewLayout.showLoading();
                                recyclerViewLayout.startRefresh();
                                handled = true;
                            }
                        }
                        return handled;
                    }
                });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always starts at 0. Loading more continues after the users loaded, less the
        // header row that sits in the same adapter: with 20 users loaded, it asks for offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount() - 1;
        }

        // For example, a refresh for the keyword "a b" gives the configured URL plus
        // &offset=0&count=DEFAULT_COUNT&name=a%20b, since Uri.encode escapes spaces and other
        // reserved characters.
        url = ConfigureUtils.getUrl(api_data, "concerned_journalism_list")
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        if(!Util.isEmpty(keyword)){
            url += "&name=" + Uri.encode(keyword);
        }
        // The cache is read only for a refresh into an empty list. A new search while results are
        // already shown skips it and waits for the network.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            // The full URL, including offset and keyword, is the cache key, so each query and page
            // is stored separately.
            DBDetailBean cache = Util.find(fdb, DBDetailBean.class, url);
            if (cache != null) {
                String data = cache.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> searchList = Journalism1JsonUtil.getUserListInfo(data);

                    if (searchList != null && searchList.size() > 0) {
                        adapter.clearData();
                        adapter.appendHeaderData(Journalism1SearchAdapter.CONCERN_HEADER);
                        adapter.appendData(searchList);
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        // The callback runs later, when the url field may already hold a newer request, so this
        // copy keeps the cache write tied to the URL this response answers.
        final String requestUrl = url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }
                    String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String journalismConcernData = JsonUtil.parseJsonBykey(jsonObject, "data");
                    boolean hasNext = false;
                    if(isRefresh){
                        // The save happens before validation, so whatever a refresh returns
                        // replaces the cached entry for this URL.
                        Util.save(fdb, DBDetailBean.class, journalismConcernData, requestUrl);
                    }
                    // When ValidateHelper rejects the data, a refresh empties the list, while a
                    // later page shows a no-more-data toast and stops further paging.
                    if (!ValidateHelper.isHogeValidData(
                            mActivity, journalismConcernData, error_code, false)) {
                        if(isRefresh){
                            adapter.clearData();
                            recyclerViewLayout.showEmpty();
                        }
                        if(!isRefresh){
                            CustomToast.showToast(mContext,Util.getString(R.string.no_more_data),0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    ArrayList<Journalism1Bean> searchList = Journalism1JsonUtil.getUserListInfo(journalismConcernData);

                    if (searchList != null && searchList.size() > 0) {
                            // Only a refresh clears the old rows and puts the header back,
                            // matching the cache path. Later pages are appended.
                            if(isRefresh) {
                                adapter.clearData();
                                adapter.appendHeaderData(Journalism1SearchAdapter.CONCERN_HEADER);
                            }
                        adapter.appendData(searchList);
                        adapter.setSearchText(keyword);
                    } else {
                        if (!isRefresh)
                            CustomToast.showToast(mContext,Util.getString(R.string.no_more_data),0);
                    }

                    // A full page suggests more data may exist. With DEFAULT_COUNT at 20, 20 rows
                    // keep pull-to-load on, while 7 rows turn it off.
                    if (searchList != null && searchList.size() >= Variable.DEFAULT_COUNT) {
                        hasNext = true;
                    }
                    // Pull-to-load is updated only when rows arrived, so an empty page leaves the
                    // previous setting as it was.
                    if (searchList != null && searchList.size() > 0) {
                        recyclerViewLayout.setPullLoadEnable(hasNext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every path, including the early returns and caught exceptions:
                    // the list is shown when any item exists, and the empty view otherwise.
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
                // On a network error, rows that are already loaded stay visible instead of the
                // failure screen, and paging is turned off until the next refresh.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection-error toast is shown only when there is no network connection.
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
