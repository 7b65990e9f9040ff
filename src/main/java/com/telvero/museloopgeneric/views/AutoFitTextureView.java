package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview surface of the Camera2 faces screen.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * Only the XML-inflation constructor exists, so this view cannot be built in code.
     */
    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
