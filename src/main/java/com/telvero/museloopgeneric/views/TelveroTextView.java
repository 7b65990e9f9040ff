package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; layouts name it so its texts can be found and set by type.
 */
public class TelveroTextView extends TextView {

    /**
     * Only the layout constructor exists, so it can only be made from layouts.
     */
    public TelveroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
