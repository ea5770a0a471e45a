/*
 * Runs a search screen for journalist users: a keyword box in the action bar, a horizontal strip
 * of live anchors as the list header, and a vertical list with a concerned section followed by a
 * paged hot section. Each refresh rebuilds three request URLs and, if the list is still empty,
 * first shows any cached copies stored under those exact URLs. It then fetches living, concerned
 * and hot in strict sequence, and the first two steps start the next one whether they succeed or
 * fail. The concerned and hot steps append header keys and beans to the shared userLists, and only
 * the hot step hands the result to the adapter. Load-more skips living and concerned and appends
 * only the next hot page.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1LivingAnchorAdapter;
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
 * Registered as the RecyclerViewLayout's load callback, so both refresh and load-more arrive
 * through onLoadMore.
 */
public class ModJournalismStyle1SearchActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Assigned in initActionBar, not initViews; initListener needs it to be non-null.
     */
    private EditText journalism1_search_edit;
    private RecyclerViewLayout recyclerViewLayout;
    private RecyclerView mAnchorRecycler;
    private Journalism1SearchAdapter adapter;
    private Journalism1LivingAnchorAdapter livingAnchorAdapter;
    /**
     * Rebuilt at the start of every onLoadMore and read from here by the request methods; each
     * full URL, including name, offset and count, is also the cache key.
     */
    private String livingUrl, concernedUrl, hotUrl;
    /**
     * Last parsed living result; only the header strip uses it.
     */
    private ArrayList<Journalism1Bean> livingUserLists;
    /**
     * Concerned users from the latest valid response; its size feeds getConcernedCount and
     * therefore the hot-page offset.
     */
    private ArrayList<Journalism1Bean> concernedUserLists;
    /**
     * Holds only the most recent hot page, not every hot user loaded so far; load-more appends
     * just this page to the adapter.
     */
    private ArrayList<Journalism1Bean> hotUserLists;
    /**
     * Raw list that mixes the adapter's header keys with beans in display order: concern header,
     * concerned users, hot header, hot users; filled during a refresh and handed to the adapter by
     * the hot step.
     */
    private ArrayList userLists;
    /**
     * True when the living strip has entries; lets the screen show data instead of the empty or
     * failure state even with an empty main list, and triggers the 96dp scroll.
     */
    private boolean isHaveHeader;
    /**
     * Null until the first search action; while it is empty, no name filter is added to the URLs.
     */
    private String keyWord;

    @Override
    public void left2Right() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        initViews();
        // initListener uses the search box assigned in initActionBar, so the action bar must
        // already be set up when this line runs.
        initListener();
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Inflated with no parent, so the XML root's layout params are not applied and are set by
        // hand below: 30dp tall, full width minus 53dp on each side, centred in the action bar.
        View search = LayoutInflater.from(this).inflate(R.layout.journalism1_search_layout, null);
        journalism1_search_edit = search.findViewById(R.id.journalism1_search_edit);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(30));
        params.setMargins(Util.dip2px(53), 0, Util.dip2px(53), 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        search.setLayoutParams(params);
        actionBar.setTitleView(search);
    }

    /**
     * Builds the list and its header, registers this activity as the load callback and only then
     * starts the first refresh, so the callback is in place before any load begins.
     */
    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        View headerView = mLayoutInflater.inflate(R.layout.journalism1_search_header_layout, null);
        mAnchorRecycler = headerView.findViewById(R.id.journalism1_search_header_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAnchorRecycler.setLayoutManager(linearLayoutManager);
        // Adds a 15dp gap to the right of every anchor; the left, top and bottom offsets stay
        // zero.
        mAnchorRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(15), 0);
            }
        });

        livingAnchorAdapter = new Journalism1LivingAnchorAdapter(mContext, sign);
        mAnchorRecycler.setAdapter(livingAnchorAdapter);

        // Attached at once; a refresh later removes the header when no living anchors come back
        // and re-adds it when some do.
        recyclerViewLayout.setHeaderView(mAnchorRecycler);

        userLists = new ArrayList<>();
        adapter = new Journalism1SearchAdapter(mContext, sign, api_data);
        adapter.setShowNext(true);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
    }

    private void initListener() {
        journalism1_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = journalism1_search_edit.getText().toString();
                    // An empty keyword only shows a warning; the refresh still runs and, with no
                    // name parameter added, loads the unfiltered lists.
                    if (Util.isEmpty(keyWord)) {
                        CustomToast.showToast(mContext, mContext.getResources().getString(R.string.journalism1_text_search));
                    }
                    recyclerViewLayout.showLoading();
                    recyclerViewLayout.startRefresh();
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Worked example: with 3 concerned users and 20 hot users the adapter holds 1 + 3 + 1 + 20
        // = 25 items, so offset = 25 - 3 - 2 = 20; with no concerned users it holds 21, so offset
        // = 21 - 0 - 1 = 20. A refresh always asks from offset 0.
        int offset = 0;
        if (!isRefresh) {
            // only the hot list is paged, so skip the concerned entries in the adapter and the
            // "hotHeader" marker, plus "concernHeader" when there are concerned entries
            offset = adapter.getAdapterItemCount() - getConcernedCount() - (getConcernedCount() > 0 ? 2 : 1);
        }
        // All three URLs are rebuilt here, and the request methods read them, so those methods
        // must run after this point; only hot carries offset and count, which makes it the only
        // paged list.
        livingUrl = ConfigureUtils.getUrl(api_data, "living_journalism_list");
        concernedUrl = ConfigureUtils.getUrl(api_data, "concerned_journalism_list");
        hotUrl = ConfigureUtils.getUrl(api_data, "hot_journalism_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&remove_user=1";
        // Uri.encode escapes the keyword, so spaces or ampersands in it cannot break the query
        // string.
        if (!Util.isEmpty(keyWord)) {
            livingUrl = livingUrl + "&name=" + Uri.encode(keyWord);
            concernedUrl = concernedUrl + "&name=" + Uri.encode(keyWord);
            hotUrl = hotUrl + "&name=" + Uri.encode(keyWord);
        }

        // Cached copies are shown only on a refresh while the list is still empty; they are looked
        // up by the exact URLs just built, so a different keyword misses the cache, and they use
        // the same header-key and bean order as the network path.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            userLists.clear();
            DBDetailBean livingData = Util.find(fdb, DBDetailBean.class, livingUrl);
            DBDetailBean concernedData = Util.find(fdb, DBDetailBean.class, concernedUrl);
            DBDetailBean hotData = Util.find(fdb, DBDetailBean.class, hotUrl);
            if (livingData != null) {
                String data = livingData.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> beans = Journalism1JsonUtil.getUserListInfo(data);
                    if (beans != null && beans.size() > 0) {
                        livingAnchorAdapter.clearData();
                        livingAnchorAdapter.appendData(beans);
                        recyclerViewLayout.setHeaderView(mAnchorRecycler);
                        isHaveHeader = true;
                    } else {
                        recyclerViewLayout.removeHeaderView();
                        isHaveHeader = false;
                    }
                }
            }
            if (concernedData != null) {
                String data = concernedData.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> beans = Journalism1JsonUtil.getUserListInfo(data);
                    if (beans != null && beans.size() > 0) {
                        userLists.add(Journalism1SearchAdapter.CONCERN_HEADER_KEY);
                        userLists.addAll(beans);
                    }
                }
            }
            if (hotData != null) {
                String data = hotData.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<Journalism1Bean> beans = Journalism1JsonUtil.getUserListInfo(data);
                    if (beans != null && beans.size() > 0) {
                        userLists.add(Journalism1SearchAdapter.HOT_HEADER_KEY);
                        userLists.addAll(beans);
                    }
                }
            }

            adapter.clearData();
            adapter.appendData(userLists);
            // Shows the cached content before the network answers; when both the list and the
            // header are empty, the current state is left as it is.
            if (adapter.getAdapterItemCount() > 0 || isHaveHeader) {
                recyclerViewLayout.showData(true);
                if (isHaveHeader) {
                    recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(96));
                }
            }

        }
        // Clears the list built from the cache so the network steps rebuild it from scratch rather
        // than adding a second copy; the adapter keeps the cached items until the hot step
        // replaces them.
        if (isRefresh) {
            userLists.clear();
        }
        // A refresh runs living, then concerned, then hot; load-more goes straight to the hot
        // list.
        if (isRefresh) {
            getLivingUserData(isRefresh);
        } else {
            getHotUserData(isRefresh);
        }
    }

    /**
     * Gives 0 before any concerned response has been parsed.
     */
    private int getConcernedCount() {
        return concernedUserLists == null ? 0 : concernedUserLists.size();
    }

    /**
     * First step of the refresh chain; its finally block and its error handler both start
     * getConcernedUserData, so the chain continues even when this request fails or its body cannot
     * be parsed.
     */
    private void getLivingUserData(final boolean isRefresh) {
        mDataRequestUtil.request(livingUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    if (isRefresh) {
                        // Only refresh results are cached; the raw data string is saved before
                        // validation, under the same URL key that onLoadMore looks up.
                        Util.save(fdb, DBDetailBean.class, data, livingUrl);
                    }

                    if (ValidateHelper.isHogeValidData(mActivity, data, errorCode, false)) {
                        livingUserLists = Journalism1JsonUtil.getUserListInfo(data);
                        // This return still runs the finally block, so the chain moves on;
                        // load-more never reaches this method because it starts at the hot list.
                        if (!isRefresh) {
                            return;
                        }
                        if (livingUserLists != null && livingUserLists.size() > 0) {
                            livingAnchorAdapter.clearData();
                            livingAnchorAdapter.appendData(livingUserLists);
                            recyclerViewLayout.setHeaderView(mAnchorRecycler);
                            isHaveHeader = true;
                        } else {
                            recyclerViewLayout.removeHeaderView();
                            isHaveHeader = false;
                        }
                    } else {
                        // When a refresh gets invalid data, the strip is emptied and the header
                        // removed so earlier anchors do not stay on screen.
                        if (isRefresh) {
                            if (livingUserLists != null) {
                                livingUserLists.clear();
                            }
                            livingAnchorAdapter.clearData();
                            recyclerViewLayout.removeHeaderView();
                            isHaveHeader = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getConcernedUserData(isRefresh);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                getConcernedUserData(isRefresh);
            }
        });

    }


    /**
     * Second step; it adds the concern header key and users to userLists ahead of the hot section,
     * then always moves on to getHotUserData.
     */
    private void getConcernedUserData(final boolean isRefresh) {
        mDataRequestUtil.request(concernedUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    if (isRefresh) {
                        Util.save(fdb, DBDetailBean.class, data, concernedUrl);
                    }

                    if (ValidateHelper.isHogeValidData(mActivity, data, errorCode, false)) {
                        // Its size is used by getConcernedCount, so the next hot offset depends on
                        // this result.
                        concernedUserLists = Journalism1JsonUtil.getUserListInfo(data);
                        if (isRefresh && concernedUserLists != null && concernedUserLists.size() > 0) {
                            userLists.add(Journalism1SearchAdapter.CONCERN_HEADER_KEY);
                            userLists.addAll(concernedUserLists);
                        }
                    } else {
                        // Clearing makes getConcernedCount return 0, so the next offset subtracts
                        // only the hot header.
                        if (isRefresh && concernedUserLists != null) {
                            concernedUserLists.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getHotUserData(isRefresh);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getHotUserData(isRefresh);
            }
        });
    }

    /**
     * Last step of a refresh and the only step of load-more; the adapter is updated in the finally
     * block whether parsing succeeds or fails.
     */
    private void getHotUserData(final boolean isRefresh) {
        mDataRequestUtil.request(hotUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null) {
                        return;
                    }

                    String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    if (isRefresh) {
                        Util.save(fdb, DBDetailBean.class, data, hotUrl);
                    }

                    if (ValidateHelper.isHogeValidData(mActivity, data, errorCode, false)) {
                        hotUserLists = Journalism1JsonUtil.getUserListInfo(data);
                        if (isRefresh && hotUserLists != null && hotUserLists.size() > 0) {
                            userLists.add(Journalism1SearchAdapter.HOT_HEADER_KEY);
                            userLists.addAll(hotUserLists);
                        }
                    } else {
                        // On load-more, invalid data ends paging: the no-more-data toast is shown
                        // and pull-load is switched off.
                        if (hotUserLists != null) {
                            hotUserLists.clear();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable answer brings no hot page, so the last one is not added again.
                    if (hotUserLists != null) {
                        hotUserLists.clear();
                    }
                } finally {
                    // A refresh replaces the adapter content, including any cached items shown
                    // earlier, with everything the three steps gathered; load-more appends only
                    // this page.
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(userLists);
                    } else {
                        adapter.appendData(hotUserLists);
                    }
                    // A full page keeps pull-load on and a shorter one turns it off, so fewer than
                    // DEFAULT_COUNT entries means no further page is requested; a null or empty
                    // page leaves the setting unchanged.
                    if (hotUserLists != null && hotUserLists.size() > 0) {
                        recyclerViewLayout.setPullLoadEnable(hotUserLists.size() >= Variable.DEFAULT_COUNT);
                    }
                    // The empty state is shown only when both the list and the living header are
                    // empty.
                    if (adapter.getAdapterItemCount() <= 0 && !isHaveHeader) {
                        recyclerViewLayout.showEmpty();
                    } else {
                        recyclerViewLayout.showData(true);
                        // Scrolls the list down by 96dp after data is shown, whenever the living
                        // header is present.
                        if (isHaveHeader) {
                            recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(96));
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A refresh still shows the sections gathered before the hot list failed.
                if (isRefresh && !userLists.isEmpty()) {
                    adapter.clearData();
                    adapter.appendData(userLists);
                }
                // The failure state appears only when nothing at all can be shown, so cached or
                // gathered sections stay visible after a network error.
                if (adapter.getAdapterItemCount() <= 0 && !isHaveHeader) {
                    recyclerViewLayout.showFailure();
                } else {
                    recyclerViewLayout.showData(true);
                    if (isHaveHeader) {
                        recyclerViewLayout.getRecyclerview().scrollBy(0, Util.dip2px(96));
                    }
                }
                // Pull-load is always switched off after a failed hot request, and the connection
                // toast appears only when no network connection is found.
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

}
