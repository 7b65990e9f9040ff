package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, as used on the splash screen.
 */
public class TelveroButton extends Button {

    /**
     * Only the layout constructor exists; code that creates it must pass attributes.
     */
    public TelveroButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
