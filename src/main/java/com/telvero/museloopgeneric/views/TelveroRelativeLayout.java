/*
 * RelativeLayout subclass that only forwards each of the four standard constructors to its parent.
 * The two-argument constructor is the one that layout inflation calls.
 */
package com.telvero.museloopgeneric.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's relative layout, base of the composite views such as ScoreElement.
 */
public class TelveroRelativeLayout extends RelativeLayout {

    public TelveroRelativeLayout(Context context) {
        super(context);
    }

    public TelveroRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelveroRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RelativeLayout gains this four-argument constructor only in Lollipop, so this overload may
     * be called only on Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TelveroRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
