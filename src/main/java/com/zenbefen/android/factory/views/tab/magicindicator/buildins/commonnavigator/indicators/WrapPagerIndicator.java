/*
 * Draws one filled rounded block behind the selected title's text bounds, grown by the horizontal
 * and vertical paddings and clipped to the view. The navigator hands in the titles' rectangles
 * through onPositionDataProvide, and the pager's scroll and selection callbacks set the position
 * and offset. Every setter and callback only stores state and invalidates, so onDraw does all the
 * work from whatever was stored last. With no rectangles, nothing is drawn.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled rounded block around the selected title's text, grown by the paddings and kept inside the view.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBlock = new RectF();
    /**
     * Starts empty, which keeps onDraw from drawing until the navigator provides positions; the
     * given list is kept as it is, not copied.
     */
    private List<Rect> mPositions = new ArrayList<>();
    private int mVerticalPadding;
    private int mHorizontalPadding;
    private int mPosition;
    private float mPositionOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        invalidate();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // A zero offset puts the block exactly on the selected title instead of partway toward the
        // next one.
        mPositionOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        // Clamps the position into the list so an out-of-range page index still picks a rectangle:
        // position 5 with 3 rectangles uses index 2, and -1 uses index 0.
        int index = Math.max(0, Math.min(mPosition, mPositions.size() - 1));
        Rect current = mPositions.get(index);
        // While the pager scrolls, the block slides toward the next title in proportion.
        Rect next = index + 1 < mPositions.size() ? mPositions.get(index + 1) : current;
        float offset = mPositionOffset;
        // Each edge moves linearly with the offset: with current left 100, next left 300, offset
        // 0.25 and horizontal padding 10, the left edge is 100 + 200 * 0.25 - 10 = 140. On the
        // last title next is current, so the block does not move.
        mBlock.set(current.left + (next.left - current.left) * offset - mHorizontalPadding,
                current.top + (next.top - current.top) * offset - mVerticalPadding,
                current.right + (next.right - current.right) * offset + mHorizontalPadding,
                current.bottom + (next.bottom - current.bottom) * offset + mVerticalPadding);
        // Padding can push the block past the view's edges on the first or last title; clipping
        // here shrinks it to fit.
        mBlock.left = Math.max(mBlock.left, 0);
        mBlock.top = Math.max(mBlock.top, 0);
        mBlock.right = Math.min(mBlock.right, getWidth());
        mBlock.bottom = Math.min(mBlock.bottom, getHeight());
        // Half the height as the corner radius makes both ends fully round.
        float radius = mBlock.height() / 2;
        canvas.drawRoundRect(mBlock, radius, radius, mPaint);
    }
}
