package com.telvero.museloopgeneric.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telvero.museloopgeneric.utils.ContextUtils;

/**
 * Outline of the hint area over the game image. It stays hidden until start, which flashes it
 * three times and then tells the listener.
 */
public class FlashingRectangle extends View {
    /**
     * One flash is a fade in plus a fade out.
     */
    private static final int FLASHES = 3;
    private static final int FLASH_DURATION = 250;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mRect;

    public FlashingRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(ContextUtils.convertDpToPx(context, 3));
        // Starts fully transparent; only start makes it visible.
        setAlpha(0f);
    }

    public void setRect(Rect rect) {
        mRect = rect;
        invalidate();
    }

    /**
     * Fades in and out FLASHES times, ending hidden, then calls the listener's onAnimationEnd.
     */
    public void start(Animator.AnimatorListener listener) {
        ObjectAnimator flash = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        flash.setDuration(FLASH_DURATION);
        // Three flashes give 5 repeats, so 6 runs of 250 ms (1.5 s). With REVERSE, an even number
        // of runs ends back at alpha 0.
        flash.setRepeatCount(FLASHES * 2 - 1);
        flash.setRepeatMode(ValueAnimator.REVERSE);
        // The listener's onAnimationEnd fires once, after the last repeat.
        flash.addListener(listener);
        flash.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setRect is called nothing is drawn, though a started flash still runs.
        if (mRect != null) {
            canvas.drawRect(mRect, mPaint);
        }
    }
}
