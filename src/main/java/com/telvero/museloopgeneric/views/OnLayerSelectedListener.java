package com.telvero.museloopgeneric.views;

import android.graphics.drawable.Drawable;

/**
 * Callbacks from LayersView for a tap or long press on the layered image.
 */
public interface OnLayerSelectedListener {
    /**
     * Called when element was correctly selected
     * @param drawable drawable of selection
     * @param layerId id of selection
     */
    void onSelected(Drawable drawable, int layerId);

    /**
     * Called when element was chosen wrong.
     */
    void onWrongSelection();
}
