package com.telvero.museloopgeneric.core.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Recycler adapter over a list of items; a list without data shows no rows.
 */
public abstract class AbstractListAdapter<V, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected List<V> mData;

    /**
     * Keeps the caller's list itself, and redraws every row; null shows an empty list.
     */
    public void setData(List<V> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
