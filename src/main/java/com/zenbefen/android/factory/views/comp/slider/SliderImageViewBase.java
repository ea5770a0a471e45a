/*
 * Abstract RelativeLayout base for image sliders built on a ViewPager. It defines int codes for
 * the page-indicator styles, an enum for the indicator's alignment, and the abstract calls for
 * setup, paging, data, titles and teardown that each subclass supplies. The shared state here is
 * module_data, width and height, all stored together by setAttr, plus a forbitScroll flag. Some
 * methods have default bodies that subclasses may override: getTotalNum returns 0,
 * setSliderImageLoadListener does nothing, and getAudioView returns null.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

public abstract class SliderImageViewBase extends RelativeLayout {

    /**
     * Indicator style codes, from 0 to 4.
     */
    public final static int CIRCLEPOINT = 0; // 圆形
    public final static int DASHPOINT = 1; // 点
    public final static int UNDERLINEPOINT = 2; // 下划线
    public final static int YOUKULINEPOINT = 3; // 优酷下划线
    public final static int SUZHOULINEPOINT = 4; // 苏州下划线样式
    /**
     * Which side of the parent the page indicator is placed on.
     */
    public static enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Holds the map passed to setAttr, the same reference and not a copy.
     */
    protected Map<String, String> module_data;
    protected int width;
    protected int height;
    /**
     * Only stored and returned in this class; nothing here acts on it.
     */
    protected boolean forbitScroll;

    public SliderImageViewBase(Context context) {
        super(context);
    }


    /** 构建viewPager */
    public abstract void initViewPagerScroll();

    /** 构建PageIndicator背景 */
    @SuppressLint("NewApi")
    public abstract void initTitleLayout();

    /** 构建PageIndicator */
    public abstract void initPageIndicator();

    /** 初始化modulde Data中的属性配置 */
    public abstract void initModuleData();

    /** 设置标题栏背景 */
    public abstract void setTitlelayoutBackground(int color);

    /** 设置是否显示标题 */
    public abstract void setShowTitle(boolean show);

    /** 触发下一页 */
    public abstract void setPageStart(Context context);

    /** 暂停下一页 */
    public abstract void setPageStop();

    /** 设置页面时间 */
    public abstract void setScollTime(int times);

    /** 获取当前位置 */
    public abstract int getCurrentPos();

    public abstract void setImages(int selpos, LoadImageCallback callback);

    public abstract void setSliderData(List<SliderDataBean> sliderData, List<SliderDataBean> newSliderData);

    /** 获取images */
    public abstract List<SliderDataBean> getSliderData();

    /** 构建基本元素 */
    public abstract void initBaseView();

    public abstract void setHeadItems(List items);

    public abstract void setTitles(List<String> titles);

    public abstract List<String> getTitles();

    /** 切换图片文字 */
    public abstract void changPinctureText();

    public abstract void setPageIndicator(int pos);

    /** viewpager */
    public abstract ViewPager getPager();

    public abstract void setPageSelectListener(OnPageSelectListener pageSelectListener);

    public abstract void destoryView();

    public abstract void show(final Context context);

    /**
     * Stores all three values together and does nothing else.
     */
    public void setAttr(Context context, Map<String, String> initData, int width, int height) {
        this.module_data = initData;
        this.width = width;
        this.height = height;
    }

    /**
     * From API 17 the rule is removed outright; on older versions the rule is set to anchor 0,
     * which RelativeLayout treats as unset. For example, removeRule(params, CENTER_IN_PARENT)
     * clears centring on any version.
     */
    public void removeRule(RelativeLayout.LayoutParams params, int layoutID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(layoutID);
        } else {
            params.addRule(layoutID, 0);
        }
    }

    public boolean isForbitScroll() {
        return forbitScroll;
    }

    public void setForbitScroll(boolean forbitScroll) {
        this.forbitScroll = forbitScroll;
    }

    /**
     * Default count is 0 unless a subclass overrides it.
     */
    public int getTotalNum() {
        return 0;
    }

    /**
     * Default is a no-op, so the listener is dropped unless a subclass keeps it.
     */
    public void setSliderImageLoadListener(SliderImageLoadListener sliderImageLoadListener) {
    }

    /**
     * Default is no audio view.
     */
    public ImageView getAudioView() {
        return null;
    }

    /** 移除图片项 */
    public abstract void removeItemImage(View pos);
}
