package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recycler view of the museum cards; the cards' spring slide-in is done by RecyclerViewAnimator.
 */
public class ReboundRecyclerView extends RecyclerView {

    /**
     * Only the layout constructor exists, so it can only be made from layouts.
     */
    public ReboundRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
