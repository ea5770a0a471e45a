/*
 * Keeps rows in one untyped list that grows as pages are appended and empties on clearData. Each
 * change calls notifyDataSetChanged so the attached list view redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A BaseAdapter over one list of items; subclasses bind the rows.
 */
public abstract class DataListAdapter extends BaseAdapter {

    protected ArrayList items = new ArrayList();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id names a different item after clearData and a
        // new append.
        return position;
    }

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
