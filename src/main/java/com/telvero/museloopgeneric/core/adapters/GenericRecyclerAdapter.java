/*
 * Base RecyclerView adapter that sets item width from the screen size, binds each position's data
 * through its holder's bind method, and sends item clicks to a single OnItemClickListener.
 * Subclasses override onCreateViewHolder and BindableViewHolder.bind, whose base versions return
 * null and do nothing. The list itself is stored by AbstractListAdapter through setData and mData.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvero.museloopgeneric.core.interfaces.ClickToggler;
import com.telvero.museloopgeneric.utils.ContextUtils;

import java.util.List;

// TODO: add item selction(for orderby etc..)
public class GenericRecyclerAdapter<V, K extends GenericRecyclerAdapter.BindableViewHolder> extends AbstractListAdapter<V, K> implements ClickToggler {
    /**
     * Both holder click handlers check this flag, and nothing in this class sets it.
     */
    protected boolean mDisabledClickListeners = false;
    OnItemClickListener mListener;
    Point mElementSize;
    final LayoutInflater mInflater;
    final Context mContext;


    public GenericRecyclerAdapter(Context context, List<V> data, boolean noScroll) {
        // Empty data leaves mElementSize null, and the sized holder constructor reads size.x, so
        // sized holders need non-empty data.
        if (data.size() > 0) {
            Point display = ContextUtils.getDisplaySize(context);
            if (data.size() > 2 && !noScroll) {
                // For example, 1080 / 2.5 gives 432-pixel items, so about two and a half show at
                // once and the list scrolls.
                mElementSize = new Point((int) (display.x / 2.5), display.y);
            } else {
                // One or two items, or noScroll, split the width evenly: 3 items on a 1080-pixel
                // screen get 360 pixels each.
                mElementSize = new Point(display.x / data.size(), display.y);
            }
        }
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setData(data);
    }

    public K onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.bind(mData.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mListener = clickListener;
    }


    public interface OnItemClickListener {
        public void onItemClick(GenericRecyclerAdapter.BindableViewHolder holder);
    }

    /**
     * This does nothing here. mDisabledClickListeners is never changed by this class.
     */
    @Override
    public void toggleClickListeners(boolean enabled) {

    }

    public class BindableViewHolder extends RecyclerView.ViewHolder {

        // For children
        BindableViewHolder(View itemView, Point size) {

            super(itemView);

            // Set width for proper layout
            itemView.getLayoutParams().width = size.x;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder itself, so the listener reads the item through the holder,
                    // as with getGalleryID.
                    if (mListener != null && !mDisabledClickListeners) mListener.onItemClick(BindableViewHolder.this);
                }
            });
        }

        // For local use
        BindableViewHolder(View view) {
            // Keeps the inflated width and only wires the click listener.
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && !mDisabledClickListeners) mListener.onItemClick(BindableViewHolder.this);
                }
            });
        }

        public void bind(V data, int position) {
        }
    }
}
