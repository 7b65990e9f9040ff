/*
 * Draws a progress bar with the current score printed as text on the end of the filled part,
 * mirrored for right-to-left languages. setProgress keeps the raw value for the label while the
 * superclass keeps the bar's own progress, and onDraw reads the bar's progress and max for
 * position and the raw value for the text.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

public class ScoreProgressBar extends ProgressBar {


    LanguageStore mLanguageStore;
    Rect mTextBounds;
    Paint mTextPaint;
    /**
     * The raw value passed to setProgress; the superclass clamps its own copy to the bar's range,
     * so the label can show a score past max while the bar stays full.
     */
    int mRealProgress;

    @BindDimen(R.dimen.score_progress_internal_text_size)
    int scoreInternalTextSize;
    int prizeThreshold = 2500;

    public ScoreProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ScoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScoreProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScoreProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this);
        // In the layout editor mLanguageStore stays null; onDraw checks isInEditMode before using
        // it.
        if (!isInEditMode()) {
            mLanguageStore = LanguageStore.get(context);
        }
        mTextPaint = new Paint();
        mTextBounds = new Rect();
        mTextPaint.setColor(Color.WHITE);
        // scoreInternalTextSize is already in pixels here because ButterKnife.bind above filled
        // it.
        mTextPaint.setTextSize(scoreInternalTextSize);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = String.valueOf(mRealProgress);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Text bounds are measured from the baseline, so subtracting their centre centres the
        // text: height 40 with bounds from -20 to 0 gives y = 20 - (-10) = 30.
        int y = getHeight() / 2 - mTextBounds.centerY();
        float progressRatio = (float) getProgress() / (float) getMax();
        // The label's right edge lands at the end of the fill: width 1000, progress 500 of 1000
        // and text width 40 give x = 460.
        int x = (int) (progressRatio * (float) getWidth()) - mTextBounds.width();
        if (!isInEditMode() && mLanguageStore.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // With the same numbers x becomes 1000 - 460 - 40 = 500, so the label's left edge
            // meets the end of a fill that grows from the right.
            x = getWidth() - x - mTextBounds.width();
        }
        canvas.drawText(text, x, y, mTextPaint);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        drawableStateChanged();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        mRealProgress = progress;
    }

    public void setPrizeThreshold(int prizeThreshold) {
        this.prizeThreshold = prizeThreshold;
    }
}
