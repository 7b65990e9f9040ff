/*
 * Finds which layer of a LayerDrawable is chosen at a point by asking a ChooseIndicatorLogic about
 * each layer id from its bottom range up to its top range, returning the first match or UNKNOWN.
 */
package com.telvero.museloopgeneric.views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

class LayerChooseIndicator {
    static final int UNKNOWN = -1;
    private final ChooseIndicatorLogic mLogic;

    LayerChooseIndicator(@NonNull ChooseIndicatorLogic logic) {
        mLogic = logic;
    }

    int getChosenLayer(@NonNull ImageView image, int x, int y) {
        if (image.getDrawable() == null) {
            return UNKNOWN;
        }
        // A non-null drawable that is not a LayerDrawable throws ClassCastException here.
        LayerDrawable layerDrawable = (LayerDrawable) image.getDrawable();
        return getChosenLayer(layerDrawable, x, y);
    }

    int getChosenLayer(@NonNull LayerDrawable layerDrawable, int x, int y) {
        int topRange = mLogic.getTopRange();
        int bottomRange = mLogic.getBottomRange();

        //Just iterate over all layers for a chosen one.
        for (int i = bottomRange; i <= topRange; i++) {
            Drawable drawable = layerDrawable.findDrawableByLayerId(i);
            if (mLogic.isLayerChosen(drawable, x, y)) {
                return i;
            }
        }
        return UNKNOWN;
    }
}
