/*
 * Hit-tests touches against a differences game's layers, numbered from 1 up to the game's count,
 * and counts a touch as a hit when the layer bitmap is not fully clear at that pixel.
 */
package com.telvero.museloopgeneric.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvero.museloopgeneric.models.games.DifferencesGame;
import com.telvero.museloopgeneric.utils.Logger;

import java.util.Locale;

public class DifferencesLayerChooseLogic implements ChooseIndicatorLogic {
    private final String TAG = DifferencesLayerChooseLogic.class.getSimpleName();

    private final DifferencesGame mGame;

    public DifferencesLayerChooseLogic(@NonNull DifferencesGame game) {
        mGame = game;
    }

    @Override
    public int getTopRange() {
        return mGame.getCount();
    }

    @Override
    public int getBottomRange() {
        return 1;
    }

    @Override
    public boolean isLayerChosen(@Nullable Drawable layers, int touchPositionX, int touchPositionY) {
        boolean choseLayer = false;
        // Anything but a bitmap drawable, including null, is a miss.
        if (layers != null && layers instanceof BitmapDrawable) {
            BitmapDrawable layer = (BitmapDrawable) layers;
            Bitmap bitmapLayer = layer.getBitmap();

            if (touchPositionX < bitmapLayer.getWidth() && touchPositionY < bitmapLayer.getHeight()) {
                int pixel = bitmapLayer.getPixel(touchPositionX, touchPositionY);

                // The whole packed color is compared with 0, so 0x00000000 is a miss while
                // 0x80FF0000 (half-transparent red) is a hit.
                choseLayer = pixel != Color.TRANSPARENT;
            } else {
                // A touch beyond the bitmap's width or height is reported through the logger and
                // counted as a miss.
                Logger.logException(TAG, "out of bounds", new Exception(String.format(Locale.ENGLISH, "x = %d y = %d", touchPositionX, touchPositionY)));
            }
        }

        return choseLayer;
    }
}
