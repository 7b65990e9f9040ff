/*
 * Stacks a ScoreProgressBar under an image marker that points at the gift score on the bar, and
 * forwards progress and max to the inner bar. The gift score is read once at construction.
 * showThreshold only records the wanted visibility and requests a redraw. onDraw applies that
 * visibility and places the marker from the bar's max and this view's width. Tapping the marker
 * shows a tooltip whose builder is also handed out for other onboarding sequences.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.stores.LanguageStore;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/*
    This class allows to draw the score progress bar, toggle the display of a gift icon on top
    and perform two actions:
        - Popup (on click) explaining the threshold
        - Display a tooltip for onboarding purposes
 */
public class ScoreProgressBarWrapper extends FrameLayout {
    @BindView(R.id.score_progress_bar)
    ScoreProgressBar mScoreProgressBar;
    @BindView(R.id.threshold_view)
    ImageView mThresholdView;

    /**
     * Gift score in bar points, fetched once in init, so later changes to the museum's gift score
     * do not move the marker.
     */
    int mThreshold;
    private boolean mShowThreshold = false;
    private static final String TAG = ScoreProgressBarWrapper.class.getSimpleName();

    public ScoreProgressBarWrapper(Context context) {
        super(context);
        init(context);
    }

    public ScoreProgressBarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScoreProgressBarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScoreProgressBarWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @OnClick(R.id.threshold_view)
    public void onThresholdClick(){
        buildOnboardingTooltip().build().show();
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_scorebar_wrapper, this);
        // A FrameLayout skips onDraw by default, and the marker's visibility and position are only
        // set there.
        setWillNotDraw(false);
        // Binding must follow the inflate so the bar and marker already exist as children when
        // looked up.
        ButterKnife.bind(this);
        mThreshold = Museum.get().getGiftScore();
    }

    public void showThreshold(boolean show) {
        Log.i(TAG, "show = " + show);
        // A redraw is requested only when the flag changes, since onDraw is where visibility is
        // applied; the field is updated before that redraw runs.
        if (show != mShowThreshold) {
            invalidate();
        }
        mShowThreshold = show;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.i(TAG, "onDraw mShowThreshold = " + mShowThreshold);
        mThresholdView.setVisibility(mShowThreshold ? VISIBLE : INVISIBLE);

        final float thresholdViewWidth = mThresholdView.getWidth();
        final float viewWidth = getWidth();
        // Use the max value of the progress bar (pretty much static) to map points to pixels
        // and position the threshold view.
        final float pointPerPixelRatio = (float)mScoreProgressBar.getMax() / viewWidth;
        final float thresholdViewPoints = pointPerPixelRatio * thresholdViewWidth;

        // Handles the RTL layout.
        final float layoutSign = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1.0f : 1.0f;
        // With max 5000 and width 1000 the ratio is 5 points per pixel, so a gift score of 2500
        // lies 500 pixels in.
        final float thresholdXPixels = mThreshold / pointPerPixelRatio; // Taking the top left point.
        // Subtracting half the marker's width centres it on that point: a 40-pixel marker gives
        // 500 - 20 = 480.
        final float thresholdX = thresholdXPixels - (thresholdViewWidth / 2.0f);
        Log.i(TAG, String.format("thresholdXPixels = %f, thresholdX = %f", thresholdXPixels, thresholdX));
        // The offset is negated in right-to-left layouts so the marker moves leftwards by the same
        // amount.
        mThresholdView.setTranslationX(layoutSign * thresholdX);
    }

    public void setProgress(int progress) {
        mScoreProgressBar.setProgress(progress);
    }

    public void setMax(int maxProgress) {
        mScoreProgressBar.setMax(maxProgress);
    }

    /**
     * Returns the builder unbuilt so the caller can show it at once, as onThresholdClick does, or
     * queue it in a tooltip sequence. The text uses the gift score read at call time, not
     * mThreshold.
     */
    public SimpleTooltip.Builder buildOnboardingTooltip(){
        return new SimpleTooltip.Builder(getContext())
                .anchorView(mThresholdView)
                .arrowColor(Color.WHITE)
                .animationDuration(600L)
                .animationPadding(25.0f)
                .dismissOnInsideTouch(true)
                .dismissOnOutsideTouch(true)
                .gravity(Gravity.BOTTOM)
                .animated(true)
                .transparentOverlay(Boolean.FALSE)
                .contentView(R.layout.custom_tooltip_view_threshold, R.id.test)
                .text(LanguageStore.get(getContext()).getString(R.string.toolbar_tooltip_body_threshold,Museum.get().getGiftScore()));
    }
}
