package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Asked for data by a list: isRefresh for the first page (start or pull), false for the next page.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
