/*
 * A popup panel that the static slide() builds, fills with headline, description, a remotely
 * loaded icon and a background colour, then adds to a parent. The panel animates from its current
 * y to the vertical centre while fading in. Once that finishes, a tap starts animateOut, which
 * moves it down to the display height while fading out. At the end of the exit it notifies the
 * dismiss listener, hides itself and removes itself from the parent. init reads the display size
 * and panel height once, and both animations use them.
 */
package com.telvero.museloopgeneric.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.ContextUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SlidingView extends FrameLayout {

    public interface OnInstructionDismiss {
        void onDismiss();
    }

    private static final int VIEW_TIMEOUT = 2000;

    /**
     * The parent set by addToLayout. animateOut removes the view from it, and skips removal while
     * it is still null.
     */
    private ViewGroup mLayout;
    String TAG = this.getClass().getSimpleName();

    @BindView(R.id.game_title)
    TextView mHeadline;
    @BindView(R.id.game_description)
    TextView mDescription;
    private int mScreenWidth;
    private OnInstructionDismiss mDismissListener;
    private int mScreenHeight;
    /**
     * Pixel height of the panel from a dimension resource, used only to compute the centred y in
     * animateIn.
     */
    int myHeight;

    public SlidingView(Context context) {
        super(context);
        init(context);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SlidingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Anything thrown while adding or animating is logged and swallowed, so the caller always gets
     * the view back even if it never appeared. The listener may be null.
     */
    public static SlidingView slide(ViewGroup wrapper, String headline, String description, String icon, @ColorInt int backgroundColor, @Nullable OnInstructionDismiss listener) {
        SlidingView slidingView = new SlidingView(wrapper.getContext());
        slidingView.setBackgroundColor(backgroundColor);
        slidingView.setHeadline(headline);
        slidingView.setDescription(description);
        slidingView.setIcon(icon);
        slidingView.setDismissListener(listener);
        slidingView.setVisibility(VISIBLE);
        try {
            slidingView.addToLayout(wrapper);
            slidingView.animateIn();
        }
        catch (Throwable e) {
            Logger.logException(e);
        }
        return slidingView;
    }

    private void setDismissListener(OnInstructionDismiss listener) {
        mDismissListener = listener;
    }

    private void init(Context context) {
        inflate(context, R.layout.game_popup, this);
        // Display size is captured here; animateIn and animateOut use the height.
        Point size = ContextUtils.getDisplaySize(context);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
        myHeight = context.getResources().getDimensionPixelSize(R.dimen.slidingview_height);
        // Binding follows inflation, since the headline and description ids exist only in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    private void setHeadline(String text) {
        mHeadline.setText(text);
    }

    private void setDescription(String text) {
        mDescription.setText(text);
    }

    private void setIcon(String url) {
        // Picasso loads asynchronously. On success the bitmap is placed at the end side of the
        // headline; on failure the headline simply has no icon.
        Picasso.with(this.getContext()).load(url).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable icon = new BitmapDrawable(getContext().getResources(), bitmap);
                mHeadline.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        icon, null);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private void animateIn() {
        setVisibility(VISIBLE);
        // Alpha is zeroed before the animation starts, so the panel does not show at full opacity
        // for a frame.
        setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        // Target y is half the display height minus half the panel height, in integer division:
        // with 1920 and 400 it is 960 - 200 = 760.
        ObjectAnimator enter = ObjectAnimator.ofFloat(this, "y",
                getY(),
                mScreenHeight / 2 - myHeight / 2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha",
                0f, 1f);
        set.setDuration(1000);
        set.playTogether(enter, alpha);
        // The tap-to-dismiss listener is attached only after the entrance ends, so taps during the
        // slide-in do nothing.
        set.addListener(animateOutListener);
        set.start();
    }

    // Once the view has slid in, a tap dismisses it
    Animator.AnimatorListener animateOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The click listener is cleared before exiting, so a second tap cannot
                        // start another exit animation.
                        v.setOnClickListener(null);
                        animateOut();
                    }catch(Throwable e){
                        Logger.logException(e);
                    }
                }
            });
        }
    };


    private void addToLayout(ViewGroup layout) {
        mLayout = layout;
        // Full parent width and wrapped height; vertical position is then driven by the animations
        // on y.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.addView(this, params);
    }

    public void animateOut() {
        AnimatorSet set = new AnimatorSet();
        // "Y" resolves to the same setY property as "y" in animateIn. The exit moves the top edge
        // down to y equal to the display height.
        ObjectAnimator exit = ObjectAnimator.ofFloat(this, "Y",
                getY(),
                mScreenHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha",
                1f, 0f);
        set.setDuration(1000);
        set.playTogether(exit, alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is notified first, then the view is hidden and detached from the
                // parent it was added to.
                if (mDismissListener != null)
                    mDismissListener.onDismiss();
                setVisibility(GONE);
                if (mLayout != null) {
                    mLayout.removeView(SlidingView.this);
                }
            }
        });
        set.start();
    }
}
