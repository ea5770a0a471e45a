package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Marks the list that asks for data in RecyclerDataLoadListener.onLoadMore.
 */
public interface RecyclerListener {
}
