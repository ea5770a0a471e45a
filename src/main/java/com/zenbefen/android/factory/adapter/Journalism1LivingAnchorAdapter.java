/*
 * Feeds a RecyclerView from one list that holds a String header marker followed by Journalism1Bean
 * anchors. getItemViewType picks the row kind from each element's class. onCreateViewHolder
 * inflates the static header layout for the marker, or builds a Journalism1SearchLivingAnchorView
 * for an anchor. onBindViewHolder fills only the anchor rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.modjournalismstyle1.R;
import com.zenbefen.android.factory.views.Journalism1SearchLivingAnchorView;

import java.util.ArrayList;

public class Journalism1LivingAnchorAdapter extends RecyclerView.Adapter<Journalism1LivingAnchorAdapter.ViewHolder> {

    /**
     * Placeholder stored at index 0. Its String type, not its value, marks the header row.
     */
    public static final String FIRST_KEY = "firstKey";
    public static final int FIRST_ITEM = 201;
    public static final int NORMAL_ITEM = 202;
    private String sign;
    private Context mContext;

    /**
     * Raw list mixing the header String with Journalism1Bean items. A new adapter starts with the
     * header alone, so getItemCount is 1 before any data arrives.
     */
    private ArrayList mUserBeanList;

    public Journalism1LivingAnchorAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        mUserBeanList = new ArrayList();
        mUserBeanList.add(0, FIRST_KEY);
    }

    /**
     * Removes the header along with the anchors. The next non-empty appendData puts the header
     * back.
     */
    public void clearData() {
        if (mUserBeanList != null && mUserBeanList.size() > 0) {
            mUserBeanList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the header at index 0 when the list has none, so the list keeps a single header. Null
     * or empty input is ignored without a refresh.
     */
    public void appendData(ArrayList userBeanList) {
        if (userBeanList != null && userBeanList.size() > 0) {
            if (mUserBeanList.isEmpty()) {
                mUserBeanList.add(0, FIRST_KEY);
            }
            mUserBeanList.addAll(userBeanList);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_ITEM) {
            return new ViewHolder(new Journalism1SearchLivingAnchorView(mContext, sign));
        } else if (viewType == FIRST_ITEM) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.journalism1_search_living_anchor_first_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header row is inflated from a layout and needs no data, so only anchor views are
        // bound.
        if (holder.itemView instanceof Journalism1SearchLivingAnchorView) {
            Journalism1SearchLivingAnchorView itemView = (Journalism1SearchLivingAnchorView) holder.itemView;
            itemView.setData((Journalism1Bean) mUserBeanList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mUserBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An element that is neither a Journalism1Bean nor a String gets view type 0.
        if (mUserBeanList.get(position) instanceof Journalism1Bean) {
            return NORMAL_ITEM;
        } else if (mUserBeanList.get(position) instanceof String) {
            return FIRST_ITEM;
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public field of the same name that hides RecyclerView.ViewHolder.itemView; both are
         * assigned the same view.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
