package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items, with an optional header view (set by RecyclerViewLayout) as the
 * first row. Subclasses see item positions only: position 0 is the first item, header excluded.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    protected Context mContext;
    /**
     * Raw, because a list may hold beans and String markers together.
     */
    protected ArrayList items = new ArrayList();
    private View mHeaderView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public void appendData(List list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * A null view removes the header.
     */
    public void setHeaderView(View headerView) {
        if (mHeaderView != headerView) {
            mHeaderView = headerView;
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps the header view.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        return getAdapterItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            // The header may still sit in the layout it was inflated in, or in this list.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            holder = getViewHolder(mHeaderView);
            holder.setIsRecyclable(false);
        } else {
            holder = onCreateViewHolder(parent, viewType, true);
        }
        // Rows without their own layout params take the list's width.
        if (holder != null && holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            return;
        }
        onBindViewHolder((VH) holder, position - getHeaderCount(), true);
    }
}
