/*
 * Builds the bar in code as a 48dp-high bar holding a full-size title layer, a left row and a
 * right row of views, and a one-pixel divider. Callers add items under an id, and the shared
 * addItem wires a tap to the owner's onMenuClick with that id. The title text, its colour and the
 * title view can be changed at any time after construction.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The screens' title bar: views on the left, a centred title (or title view), menus on the right
 * and a divider line at the bottom. A tap on a left view or a menu reaches the owner's
 * onMenuClick with the id it was added under.
 */
public class ActionBar extends RelativeLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    private OnMenuClickListener owner;
    private LinearLayout leftLayout;
    private LinearLayout menuLayout;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private View divider;
    /**
     * Only stored and returned here; this class does not act on it.
     */
    private boolean hide_actionBar;

    public ActionBar(Context context, OnMenuClickListener owner) {
        super(context);
        this.owner = owner;
        titleLayout = new RelativeLayout(context);
        // Added first so it draws beneath the left and right rows, and sized to the whole bar so
        // the title centres on the full width rather than on the gap between the rows.
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        // Size 18 is in scaled pixels, the unit setTextSize uses by default.
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);
        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);
        divider = new View(context);
        // One pixel tall, not converted from dp, and with no background until setDividerColor.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
        // The height is 48dp converted to px, and the width matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(48)));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Replaces the title with the given view, centred in the bar. */
    public void setTitleView(View view) {
        // This also clears the built-in text title, so a later setTitle changes a view that is no
        // longer in the bar.
        titleLayout.removeAllViews();
        // ActionBar's LayoutParams is RelativeLayout's, so a view that already carries
        // RelativeLayout params keeps its own rules, while any other view is centred at wrap size.
        if (view.getLayoutParams() instanceof LayoutParams) {
            titleLayout.addView(view);
        } else {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            titleLayout.addView(view, params);
        }
    }

    public void addLeftView(int id, View view, boolean clickable) {
        addItem(leftLayout, id, view, clickable);
    }

    public void addMenu(int id, View view, boolean clickable) {
        addItem(menuLayout, id, view, clickable);
    }

    private void addItem(LinearLayout parent, final int id, final View view, boolean clickable) {
        // When clickable is false no listener is set here, so a listener the view already had
        // stays in place.
        if (clickable) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id given at add time and the tapped view; items added under the
                    // same id reach the owner identically.
                    owner.onMenuClick(id, v);
                }
            });
        }
        // Each item wraps its width and takes the bar's full height, and the row fills left to
        // right in the order items are added.
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /** A hidden bar is left out of the screen's layout altogether. */
    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }
}
