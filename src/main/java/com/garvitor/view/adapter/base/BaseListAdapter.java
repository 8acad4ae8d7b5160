/*
 * Holds the context, an inflater built from it and the item list, and answers getCount and getItem
 * from that list; subclasses still supply getItemId and getView.
 */
package com.garvitor.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items. The click listeners of the subclasses read items directly.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    public List<T> items;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // The caller's list itself is kept, not a copy.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public T getItem(int position) {
        return items.get(position);
    }
}
