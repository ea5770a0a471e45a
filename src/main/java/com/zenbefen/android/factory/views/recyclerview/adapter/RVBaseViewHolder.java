/*
 * A row holder that caches child views by id in a SparseArray, so repeated binds of a recycled row
 * skip findViewById; every setter goes through retrieveView.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A holder that finds the views of its row by id once and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id stores null, so it is searched for again on the next call.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setTextView(int id, String text) {
        TextView textView = retrieveView(id);
        textView.setText(text);
    }

    public void setTexColor(int id, int color) {
        TextView textView = retrieveView(id);
        textView.setTextColor(color);
    }

    /**
     * Shows the view, or hides it without keeping its space.
     */
    public void setVisibility(int id, boolean visible) {
        retrieveView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        retrieveView(id).setOnClickListener(listener);
    }
}
