/*
 * Shows search results as a mixed list. Journalism1Bean entries become Journalism1SearchItemView
 * rows, and the String keys added by appendHeaderData become one of two header views.
 * getAdapterItemViewType picks the type from each entry, onCreateViewHolder builds the matching
 * custom view, and onBindViewHolder passes a bean only to result rows. searchText and isShowNext
 * are read only when views are created, so they must be set before rows are built; rows already
 * created keep the values they got.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.Journalism1SearchItemView;
import com.zenbefen.android.factory.views.Journalism1SearchLine0View;
import com.zenbefen.android.factory.views.Journalism1SearchLine1View;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class Journalism1SearchAdapter extends BaseSimpleRecycleAdapter {

    /**
     * View-type codes for the two headers and for result rows; getAdapterItemViewType returns 0
     * for an entry that matches none of them.
     */
    public static final int CONCERN_HEADER = 200;
    public static final String CONCERN_HEADER_KEY = "concernHeader";
    public static final int HOT_HEADER = 201;
    public static final int NORMAL_ITEM = 202;
    public static final String HOT_HEADER_KEY = "hotHeader";
    private String sign;
    private Map<String, String> api_data;
    private String searchText;
    private boolean isShowNext;
    public Journalism1SearchAdapter(Context context, String sign, Map<String, String> api_data) {
        super(context);
        this.sign = sign;
        this.api_data = api_data;
    }

    /**
     * A null or empty search leaves the previous text in place.
     */
    public void setSearchText(String search) {
        if (!Util.isEmpty(search)) {
            this.searchText = search;
        }
    }

    public void setShowNext(boolean showNext) {
        isShowNext = showNext;
    }

    /**
     * Any type other than the two header codes adds nothing. The key goes at the end of items, so
     * a header appears at whatever point it is appended among results.
     */
    public void appendHeaderData(int type) {
        if (type == CONCERN_HEADER) {
            items.add(CONCERN_HEADER_KEY);
        } else if (type == HOT_HEADER) {
            items.add(HOT_HEADER_KEY);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HomeLivingViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if (viewType == NORMAL_ITEM) {
            return new HomeLivingViewHolder(new Journalism1SearchItemView(mContext, sign, searchText, api_data));
        } else if (viewType == CONCERN_HEADER) {
            return new HomeLivingViewHolder(new Journalism1SearchLine0View(mContext, sign, isShowNext));
        } else if (viewType == HOT_HEADER) {
            return new HomeLivingViewHolder(new Journalism1SearchLine1View(mContext, sign, isShowNext));
        }
        // View type 0, or any other unlisted type, gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Header views take their settings in their constructors and get nothing per position.
        if (holder.itemView instanceof Journalism1SearchItemView) {
            Journalism1SearchItemView view = (Journalism1SearchItemView) holder.itemView;
            view.setData((Journalism1Bean) items.get(position));
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Beans are checked first. A String is matched against the two header keys with equals, so
        // a String that is neither key falls through to 0.
        if (items.get(position) instanceof Journalism1Bean) {
            return NORMAL_ITEM;
        } else if (items.get(position) instanceof String) {
            if (items.get(position) != null) {
                String item = items.get(position).toString();
                if (CONCERN_HEADER_KEY.equals(item)) {
                    return CONCERN_HEADER;
                } else if (HOT_HEADER_KEY.equals(item)) {
                    return HOT_HEADER;
                }
            }
        }
        return 0;
    }


    /**
     * Adds nothing to RVBaseViewHolder; it wraps each custom view so every holder here has the
     * same type.
     */
    class HomeLivingViewHolder extends RVBaseViewHolder {

        public HomeLivingViewHolder(View itemView) {
            super(itemView);
        }

    }
}
