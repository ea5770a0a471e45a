/*
 * Builds a horizontal strip of title views from a CommonNavigatorAdapter on setAdapter, with the
 * adapter's indicator view added underneath. Each layout pass measures where every title's text
 * sits and hands those rectangles to the indicator. Page scroll events go to the indicator, and
 * page selection marks one title selected and the rest deselected. The selected index is
 * remembered, so a selection made before the adapter arrives is applied by setAdapter.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter, with the adapter's indicator drawn behind them.
 */
public class CommonNavigator extends FrameLayout {
    private boolean mAdjustMode;
    private CommonNavigatorAdapter mAdapter;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * In adjust mode the titles share the width equally; otherwise each wraps its text.
     */
    public void setAdjustMode(boolean adjustMode) {
        // Read only while setAdapter builds the titles, so it must be set before that call;
        // changing it later leaves the existing titles as they are.
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        // Added before the titles so it draws behind them; an indicator that is not a View is
        // still given positions and pages but is not added to the strip.
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be both a View, for this cast, and an IPagerTitleView, for the cast
            // in onPageSelected.
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, lp);
        }
        // Reapplies the remembered selection to the new titles; it is 0 until a page event sets
        // it.
        onPageSelected(mSelectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip fills the space it is offered, so that adjust mode can share all of it.
        super.onMeasure(exactly(widthMeasureSpec), exactly(heightMeasureSpec));
    }

    private static int exactly(int measureSpec) {
        // An AT_MOST spec becomes EXACTLY with the same size, so "up to 1080px" becomes "exactly
        // 1080px", while EXACTLY and UNSPECIFIED specs pass through unchanged.
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY) : measureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator == null) {
            return;
        }
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            Rect rect = contentBounds(title);
            // Title bounds are relative to the container, so they are shifted into this view's
            // coordinates, where the indicator draws.
            rect.offset(mTitleContainer.getLeft(), mTitleContainer.getTop());
            positions.add(rect);
        }
        // Sent on every layout pass, with one rectangle per title in title order.
        mIndicator.onPositionDataProvide(positions);
    }

    /**
     * The bounds of a title's text, centred in the title; a title without text gives its own bounds.
     */
    private static Rect contentBounds(View title) {
        Rect rect = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
        if (title instanceof TextView) {
            TextView text = (TextView) title;
            Paint.FontMetrics metrics = text.getPaint().getFontMetrics();
            int width = (int) text.getPaint().measureText(text.getText().toString());
            int height = (int) (metrics.descent - metrics.ascent);
            int centerX = rect.centerX();
            int centerY = rect.centerY();
            // The right and bottom edges use (size + 1) / 2 so odd sizes lose no pixel: a width of
            // 51 centred at 100 spans 75 to 126.
            rect.set(centerX - width / 2, centerY - height / 2, centerX + (width + 1) / 2, centerY + (height + 1) / 2);
        }
        return rect;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        if (mAdapter == null) {
            return;
        }
        // A position outside 0 to count-1 deselects every title, and the indicator is still told
        // of it.
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Nothing here depends on the scroll state: the scroll offsets and the selection suffice.
    }
}
