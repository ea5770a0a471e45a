/*
 * Hosts two tabs in a ViewPager, a hot list (id "0") and the followed list (id "1"), under a
 * tab-title strip placed in the action bar, with a search icon on the left. getContentView
 * inflates the layout and then fills the titles, builds the indicator and finds the pager, and
 * attaches the page fragments, in that order, because each step uses what the previous one set up.
 * Pager page changes are forwarded to the indicator, and title taps select pages, so the two stay
 * in step. columnContent and fragments must keep the same length, because the indicator counts one
 * array and the pager counts the other.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.ResourceUtils;

public class ModJournalismStyle1Fragment extends BaseSimpleFragment {

    private ViewPager mJournalism1_view_pager;//ViewPager
    /**
     * Id under which the search icon is registered with addLeftView and recognized again in
     * onMenuClick.
     */
    public static final int MENU_LEFT = 110;
    private int selectedTitleColor;//选中的标题颜色
    private int normalTitleColor;//正常的标题颜色
    private int menuHight;
    /**
     * Tab titles and tab fragments are both indexed by pager position, 0 for hot and 1 for
     * followed.
     */
    private String[] columnContent = new String[2];
    private BaseSimpleFragment[] fragments = new BaseSimpleFragment[2];
    private MagicIndicator titleView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");

        ImageView leftMenu = new ImageView(mContext);
        leftMenu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_icon_gray));
        leftMenu.setPadding(Util.dip2px(9.0F), Util.dip2px(12.0F), Util.dip2px(15.0F), Util.dip2px(12.0F));
        actionBar.addLeftView(MENU_LEFT, leftMenu, true);

        RelativeLayout titleLayout = new RelativeLayout(mContext);
        titleLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.journalism1_tab_bg));
        titleLayout.setGravity(Gravity.CENTER);
        // titleView is assigned in initCustomActionBar, which getContentView calls; this line
        // relies on that having happened first.
        titleLayout.addView(titleView);
        // The title strip sits in a fixed 127 by 30 dp box centred in the action bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(127.0F), Util.dip2px(30.0F));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.setLayoutParams(lp);
        actionBar.setTitleView(titleLayout);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_LEFT:
                // The search icon opens the ModJournalismStyle1Search detail screen for this
                // module's sign.
                Go2Util.startDetailActivity(mContext, sign, "ModJournalismStyle1Search", null, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = mLayoutInflater.inflate(R.layout.journalism1_fragment_layout, null);
        // When ConfigureUtils.isMoreModule(sign) is false, the bottom padding equals the
        // configured menu height: menuActualHeight is preferred over menuHeight, and 0 is used if
        // neither is set.
        if (!ConfigureUtils.isMoreModule(sign)) {
            int menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
        // Titles must exist before the indicator asks for them, and initCustomActionBar finds the
        // pager that initViewPager then fills.
        initModuleData();
        initTabs();
        initCustomActionBar();
        initViewPager();
        return mContentView;
    }

    private void initModuleData() {
        // The unselected title color prefers the module's firstTitleColor, then the module's and
        // the global navBarTitleColor, then white.
        normalTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // The selected title color comes from the nav-bar background chain. Because the indicator
        // block is filled with the normal title color, the selected tab shows background-colored
        // text on a title-colored block.
        selectedTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void initTabs() {
        columnContent[0] = ResourceUtils.getString(R.string.journalism1_tab0);
        columnContent[1] = ResourceUtils.getString(R.string.journalism1_tab1);
    }

    @Override
    protected void dynamicChangeTab() {
        super.dynamicChangeTab();
        // Forwards a resume to whichever child fragment the pager currently shows.
        if (fragments.length > 1) {
            fragments[mJournalism1_view_pager.getCurrentItem()].onResume();
        }
    }

    private void initCustomActionBar() {
        mJournalism1_view_pager = mContentView.findViewById(R.id.journalism1_view_pager);

        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // A maximum scale of 1 keeps titles the same size, so selection changes only their
                // color.
                simplePagerTitleView.setMaxScale(1);
                simplePagerTitleView.setNormalColor(normalTitleColor);
                simplePagerTitleView.setSelectedColor(selectedTitleColor);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(columnContent[index]);
                simplePagerTitleView.setHeight(30);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and the page listener below then updates
                        // the indicator.
                        mJournalism1_view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(mContext);
                // Both paddings are converted with Util.toDip and widen the filled block around
                // the selected title.
                indicator.setVerticalPadding(Util.toDip(4.0F));//上下垂直方向上扩展方块的距离，单位为px
                indicator.setHorizontalPadding(Util.toDip(16.0F));//左右水平方向扩展方块的距离，单位为px。
                indicator.setFillColor(normalTitleColor);
                return indicator;
            }
        });
        titleView.setNavigator(commonNavigator);
        // All three pager callbacks are forwarded so the indicator follows swipes as well as taps.
        mJournalism1_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    private void initViewPager() {
        // Each tab gets this module's sign plus its own id as fragment arguments.
        fragments[0] = ModJournalismStyle1HotFragment.newInstance(sign, "0");
        fragments[1] = ModJournalismStyle1ConcernFragment.newInstance(sign, "1");
        // The child fragment manager makes the pages children of this fragment, and getItem hands
        // back the instances built just above.
        mJournalism1_view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
