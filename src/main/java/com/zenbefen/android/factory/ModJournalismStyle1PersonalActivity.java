/*
 * Shows one user's personal page: a header with avatar, name, brief, fan count and a follow
 * button, above a paged list of that user's posts. onCreate reads the user id from the launch
 * bundle and builds the list and header. onLoadMore, registered as the list's load callback,
 * always fetches the header detail first; only when that response is valid does setDetailData fill
 * the header and call getPersonalList, so list requests are chained behind the detail request. The
 * action bar starts transparent and fades to opaque as the list scrolls. Share events for this
 * module's sign open the share screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Journalism1PersonalAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.listener.Journalism1HandleListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Journalism1JsonUtil;
import com.zenbefen.android.factory.util.Journalism1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModJournalismStyle1PersonalActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Keys for the bundle that onEventMainThread passes to the share screen.
     */
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";

    private RecyclerViewLayout recyclerViewLayout;
    private View mHeaderView;
    private Journalism1PersonalAdapter adapter;
    private ArrayList<Journalism1Bean> videoList;
    private int actionBarColor;
    private View mJournalism1_personal_header_bg;
    private CircleImageView mJournalism1_personal_header_img;
    private TextView mJournalism1_personal_name;
    private TextView mJournalism1_personal_brief;
    private ImageView mUsercenter14_personal_authentication_img;
    private Guideline mGuideline1;
    private LinearLayout mJournalism1_personal_fan_view;
    private ImageView mJournalism1_personal_fan_sign;
    private TextView mJournalism1_personal_fan_num;
    private TextView mJournalism1_personal_concern_view;
    /**
     * Set once the opaque bar colors have been applied at full alpha, so further scrolling at
     * alpha 1 does not reapply them on every event.
     */
    private boolean opaqueColorsSet = false;
    /**
     * Whether the viewer follows this user. It is seeded from the detail response, passed to
     * handleConcern so the request knows the current state, and flipped only when that request
     * succeeds.
     */
    private boolean isConcern = false;
    /**
     * The user id is read from the "id" extra. It goes into the detail URL, the list's harvest_id,
     * and the follow request, and is compared with the logged-in id to detect the viewer's own
     * page.
     */
    private String userId;

    /**
     * Menu id of the search icon, matched in onMenuClick.
     */
    public static final int MENU_RIGHT = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        userId = bundle.getString("id");
        // Title color resolves in order: module firstTitleColor, then module navBarTitleColor,
        // then global navBarTitleColor, then white.
        actionBarColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // initViews must run first, because initListener attaches to recyclerViewLayout and the
        // follow view that it creates, and setContentView needs the built layout.
        initViews();
        initListener();
        setContentView(recyclerViewLayout, false);
        // Registration lets onEventMainThread receive share events. It is paired with unregister
        // in onDestroy.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Title, background and divider start transparent so the header shows through; the scroll
        // listener fades them in later.
        actionBar.setTitle("");
        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
        ImageView rightMenu = new ImageView(mContext);
        rightMenu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_icon_gray));
        rightMenu.setPadding(Util.dip2px(9), Util.dip2px(12), Util.dip2px(15), Util.dip2px(12));
        actionBar.addMenu(MENU_RIGHT, rightMenu, true);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_RIGHT:
                // The search icon opens the search screen under the same sign.
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Search", null, null);
                break;
            default:
                break;
        }
    }


    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // The list background uses the module's listBackground, falling back to the global
        // background, then a light grey.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        // The header is inflated without a parent and attached to the list by setHeaderView below.
        mHeaderView = mLayoutInflater.inflate(R.layout.journalism1_personal_header_layout, null);
        mJournalism1_personal_header_bg = mHeaderView.findViewById(R.id.journalism1_personal_header_bg);
        mJournalism1_personal_header_img = mHeaderView.findViewById(R.id.journalism1_personal_header_img);
        mJournalism1_personal_name = mHeaderView.findViewById(R.id.journalism1_personal_name);
        mJournalism1_personal_brief = mHeaderView.findViewById(R.id.journalism1_personal_brief);
        mGuideline1 = mHeaderView.findViewById(R.id.guideline1);
        mJournalism1_personal_fan_view = mHeaderView.findViewById(R.id.journalism1_personal_fan_view);
        mJournalism1_personal_fan_sign = mHeaderView.findViewById(R.id.journalism1_personal_fan_sign);
        mJournalism1_personal_fan_num = mHeaderView.findViewById(R.id.journalism1_personal_fan_num);
        mJournalism1_personal_concern_view = mHeaderView.findViewById(R.id.journalism1_personal_concern_view);
        recyclerViewLayout.setHeaderView(mHeaderView);
        adapter = new Journalism1PersonalAdapter(mContext, sign, api_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        // The second call wins, so pull-to-refresh ends up disabled. The first load comes from
        // startRefresh.
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.startRefresh();
    }

    private void initListener() {
        // fade the action bar in as the list scrolls past the header
        recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll since the listener was added. Scrolling back up
            // subtracts, so the bar fades out again.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Alpha is the scrolled distance over 115dp, clamped to 0..1. For example, at a
                // density of 2, 115dp is 230px; totalDy of 115px gives 0.5, so curAlpha is
                // (int)(255 × 0.5) = 127.
                float alpha = (totalDy * 1.0f / Util.dip2px(115));
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                }
                if (alpha < 0f) {
                    alpha = 0f;
                }
                // While partly faded the bar uses translucent colors, and opaqueColorsSet is cleared
                // so the opaque colors are applied again the next time alpha reaches 1.
                if (alpha != 1.0f) {
                    opaqueColorsSet = false;
                    if (alpha == 0f) {
                        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                        actionBar.setTitleColor(ResourceUtils.getColor(R.color.transparent));
                    } else {
                        int curAlpha = (int) (255 * alpha);
                        // Partial fades keep a fixed RGB and vary only the alpha, for both the
                        // background and the white title.
                        actionBar.setBackgroundColor(Color.argb(curAlpha, 0xd5, 0x3c, 0x33));
                        actionBar.setTitleColor(Color.argb(curAlpha, 0xff, 0xff, 0xff));
                    }
                } else {
                    if (!opaqueColorsSet) {
                        opaqueColorsSet = true;
                        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_D53C33));
                        actionBar.setTitleColor(ResourceUtils.getColor(R.color.white));
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mJournalism1_personal_concern_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // handleConcern receives the current follow state. On success the flag is inverted
                // and the button label switched to match.
                Journalism1Util.handleConcern(mContext, sign, userId, isConcern, api_data, new Journalism1HandleListener() {
                    @Override
                    public void success(String response) {
                        isConcern = !isConcern;
                        if (isConcern) {
                            mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concerned));
                        } else {
                            mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concern));
                        }
                    }

                    @Override
                    public void error(String response) {
                        // A toast appears only when the error text is non-empty.
                        if (!Util.isEmpty(response)) {
                            CustomToast.showToast(mContext, response);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Both refresh and load-more refetch the header detail before the list page.
        getHeaderData(isRefresh);
    }

    private void getHeaderData(final boolean isRefresh) {
        // Detail request URL: the configured journalism_detail_info endpoint with the user id
        // appended.
        String detailUrl = ConfigureUtils.getUrl(api_data, "journalism_detail_info") + "&id=" + userId;
        mDataRequestUtil.request(detailUrl, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // If the response fails validation, neither the header nor the list is
                        // updated, and no list request is made.
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            Journalism1Bean detailData = Journalism1JsonUtil.getDetailData(response);
                            setDetailData(detailData, isRefresh);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a detail failure the list shows its failure state and the action bar
                        // is hidden. The connection toast appears only when offline.
                        recyclerViewLayout.showFailure();
                        actionBar.setVisibility(View.GONE);
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                }
        );
    }

    private void setDetailData(Journalism1Bean detailData, boolean isRefresh) {
        // Avatar loads at 68dp square, with a default icon as the placeholder.
        ImageLoaderUtil.loadingImg(mContext, detailData.getHarvest_indexpic(), mJournalism1_personal_header_img, R.drawable.user_default_icon, Util.dip2px(68), Util.dip2px(68));
        // On the viewer's own page, the fan view is constrained to both sides of guideline1, which
        // centers it on that guideline, and the follow button is hidden.
        if (TextUtils.equals(Variable.SETTING_USER_ID, userId)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJournalism1_personal_fan_view.getLayoutParams();
            layoutParams.leftToRight = mGuideline1.getId();
            layoutParams.rightToLeft = mGuideline1.getId();
            mJournalism1_personal_fan_view.setLayoutParams(layoutParams);
            Util.setVisibility(mJournalism1_personal_concern_view, View.GONE);
        } else {
            Util.setVisibility(mJournalism1_personal_concern_view, View.VISIBLE);
            // is_subscribe "1" means followed and "0" means not followed. Any other value, null
            // included, gets the same layout as the own page: the follow button is hidden and the
            // fan view is centered.
            if (TextUtils.equals(detailData.getIs_subscribe(), "1")) {
                isConcern = true;
                mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concerned));
            } else if (TextUtils.equals(detailData.getIs_subscribe(), "0")) {
                isConcern = false;
                mJournalism1_personal_concern_view.setText(ResourceUtils.getString(R.string.journalism1_personal_concern));
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJournalism1_personal_fan_view.getLayoutParams();
                layoutParams.leftToRight = mGuideline1.getId();
                layoutParams.rightToLeft = mGuideline1.getId();
                mJournalism1_personal_fan_view.setLayoutParams(layoutParams);
                Util.setVisibility(mJournalism1_personal_concern_view, View.GONE);
            }
        }
        mJournalism1_personal_name.setText(detailData.getHarvest_name());
        actionBar.setTitle(detailData.getHarvest_name());
        // Brief is the sort name and type name joined by a space.
        mJournalism1_personal_brief.setText(detailData.getSort_name() + " " + detailData.getType_name());
        // An empty fan count is shown as "0" through the same format string.
        if (!Util.isEmpty(detailData.getFansCount())) {
            mJournalism1_personal_fan_num.setText(mContext.getResources().getString(R.string.journalism1_personal_fan_num_tv, detailData.getFansCount()));
        } else {
            mJournalism1_personal_fan_num.setText(mContext.getResources().getString(R.string.journalism1_personal_fan_num_tv, "0"));
        }
        // The list is fetched only after the header has been filled.
        getPersonalList(isRefresh);
    }

    private void getPersonalList(final boolean isRefresh) {
        // A refresh starts at offset 0. Load-more continues from the current item count; for
        // example, with 20 items shown the next request uses offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        final String url = ConfigureUtils.getUrl(api_data, "journalism_hot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&harvest_id=" + userId;
        // On the first refresh with an empty list, a response cached under this exact URL is shown
        // at once, while the network request below still runs and replaces it.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                String data = bean.getData();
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
                    public void successResponse(String response) {
                        try {
                            // For an invalid response, a refresh empties the list. A load-more
                            // shows "no more data" and turns off further loading.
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
                                // Only refresh responses are cached, keyed by the offset-0 URL
                                // that the cache lookup above uses.
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<Journalism1Bean> journalismHotList = Journalism1JsonUtil.getJournalismHotInfoList(response);
                            if (journalismHotList != null && journalismHotList.size() > 0) {
                                //添加数据
                                if (isRefresh) {
                                    // A refresh replaces the list; a load-more appends the new
                                    // page.
                                    adapter.clearData();
                                }
                                adapter.appendData(journalismHotList);
                            } else {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            }
                            // Loading more stays enabled only while a page is full: a page with
                            // fewer than DEFAULT_COUNT items turns it off. An empty page leaves
                            // the setting unchanged.
                            if (journalismHotList != null && journalismHotList.size() > 0) {
                                recyclerViewLayout.setPullLoadEnable(journalismHotList.size() >= Variable.DEFAULT_COUNT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The list leaves its loading state whether parsing succeeded or
                            // threw.
                            recyclerViewLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a list failure the list still leaves its loading state, and loading
                        // more is turned off.
                        recyclerViewLayout.showData(true);
                        recyclerViewLayout.setPullLoadEnable(false);
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                }
        );
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Handles share clicks from list items posted under this module's sign. The event object
        // is the clicked post.
        if (EventUtil.isEvent(event, sign, "ItemShare")) {//点击分享按钮
            Journalism1Bean messageBean = (Journalism1Bean) event.object;
            if (messageBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", ShareUtils.getShareContent(messageBean.getBrief()));
                bundle.putString("title", messageBean.getTitle());
                bundle.putString("content_url", messageBean.getShare_url());
                // The share image URL is requested at the 640×480 size that Util.toDip produces.
                bundle.putString("pic_url", Util.getImageUrlByWidthHeight(messageBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
                bundle.putString(SHARE_BUNDLE_ID, sign);
                bundle.putString(SHARE_MODULE_ID, sign);
                // This page has no column, so the column id is left empty.
                bundle.putString(SHARE_COLUMN_ID, "");
                bundle.putString(SHARE_CONTENT_FROMID, messageBean.getId());
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the destroyed activity.
        EventUtil.getInstance().unregister(this);
    }
}
