/*
 * Base list adapter over a caller-owned list. It supplies the count, the item and the id, and
 * leaves getView to subclasses.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses build the rows.
 */
public abstract class GDBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public GDBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard. The list is read live, so callers must call
        // notifyDataSetChanged after changing it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }
}
