/*
 * Hit-tests touches against an i-spy game's layers, numbered from 0 to one less than the game's
 * count, and counts a touch as a hit only on an opaque black pixel.
 */
package com.telvero.museloopgeneric.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvero.museloopgeneric.models.games.ISpyGame;

public class ISpyLayerChooseLogic implements ChooseIndicatorLogic {

    private final ISpyGame mGame;

    public ISpyLayerChooseLogic(@NonNull ISpyGame game) {
        mGame = game;
    }

    @Override
    public int getTopRange() {
        // With a count of 5 the layers run from 0 to 4.
        return mGame.getCount() - 1;
    }

    @Override
    public int getBottomRange() {
        return 0;
    }

    @Override
    public boolean isLayerChosen(@Nullable Drawable layers, int touchPositionX, int touchPositionY) {
        boolean choseLayer = false;
        // Null and non-bitmap drawables are a miss.
        if (layers != null && layers instanceof BitmapDrawable) {
            BitmapDrawable layer = (BitmapDrawable) layers;
            Bitmap bitmapLayer = layer.getBitmap();

            // A touch outside the bitmap is a miss; getPixel would throw there.
            if (touchPositionX >= 0 && touchPositionY >= 0
                    && touchPositionX < bitmapLayer.getWidth() && touchPositionY < bitmapLayer.getHeight()) {
                int pixel = bitmapLayer.getPixel(touchPositionX, touchPositionY);

                // Exact packed-color match with 0xFF000000, so near-black 0xFF010101 and
                // transparent black 0x00000000 are both misses.
                choseLayer = Color.BLACK == pixel;
            }
        }

        return choseLayer;
    }
}
