/*
 * Backs a BaseAdapter with mItems and gives each item a stable id from mIdMap, counting up from
 * zero in the order the list constructor receives the items. Ids are looked up by the item itself
 * through a HashMap, so items that are equal by equals share one id, the later one, since the
 * second put overwrites the first. Each item in mItems needs an entry in mIdMap, including after
 * clearStableIdMap.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter over a list whose order the DynamicGridView changes by drag and drop. Each item
 * keeps its id while it moves.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private final Context mContext;
    private final int mColumnCount;
    private final HashMap<Object, Integer> mIdMap = new HashMap<>();
    /**
     * Only the list constructor advances this counter; clearStableIdMap leaves it as it is.
     */
    private int mNextId = 0;
    protected List<Object> mItems = new ArrayList<>();

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
    }

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this(context, columnCount);
        for (Object item : items) {
            mIdMap.put(item, mNextId++);
            mItems.add(item);
        }
    }

    public abstract void clear();

    protected void clearStableIdMap() {
        mIdMap.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The Integer from mIdMap is unboxed to a long, so the item at this position must have
        // been given an id.
        return mIdMap.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public List<Object> getItems() {
        return mItems;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
