/*
 * Contract for a game's layer picking: a range of layer numbers and a hit test for a touch point
 * on one layer drawable.
 */
package com.telvero.museloopgeneric.views;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface ChooseIndicatorLogic {


    int getTopRange();

    int getBottomRange();
    boolean isLayerChosen(@Nullable Drawable layers, int touchPositionX, int touchPositionY);
}
