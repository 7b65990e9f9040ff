/*
 * Compound view of three floating buttons for a photo step: taking a picture, retrying and
 * confirming. A tap on the camera button opens the menu with an animation, swapping which buttons
 * can be clicked, and then tells the listener. Retry closes the menu and then tells the listener,
 * while check only tells the listener. Each button's clickability changes only when its animation
 * ends, so buttons keep their old state while fading.
 */
package com.telvero.museloopgeneric.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.AnimationUtils;

public class FacesMenuButtons extends RelativeLayout {
    /**
     * Receives all three button events; while it is null, taps do nothing, not even the
     * animations.
     */
    private FaceMenuClickListener mTakePictureClickListener;

    @BindView(R.id.retry_button)
    FloatingActionButton mRetryButton;
    @BindView(R.id.check_button)
    FloatingActionButton mCheckButton;
    @BindView(R.id.take_picture)
    FloatingActionButton mTakePictureButton;

    /**
     * Inflates the layout into this view before binding, because ButterKnife looks up the three
     * buttons by id among the children; every constructor calls it.
     */
    private void init(Context context) {
        RelativeLayout.inflate(context, R.layout.faces_menu_buttons, this);
        ButterKnife.bind(this);
    }

    public FacesMenuButtons(Context context) {
        super(context);
        init(context);
    }

    public FacesMenuButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FacesMenuButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacesMenuButtons(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }



    @OnClick(value = {R.id.check_button, R.id.take_picture,  R.id.retry_button})
    void onClick(View view) {
        if (mTakePictureClickListener != null) {
            // In each branch that animates, the animation set is started before the listener is
            // called.
            switch (view.getId()) {
                //Respond to the click
                case R.id.retry_button: {
                    closeMenu();
                    mTakePictureClickListener.onRetry();
                    break;
                }
                case R.id.check_button: {
                    mTakePictureClickListener.onCheck();
                    break;
                }
                case R.id.take_picture: {
                    openMenu();
                    mTakePictureClickListener.onCamera();
                    break;
                }
            }
        }
    }

    /**
     * Returns a listener that sets the view's clickability only when its animation ends, so a
     * button fading out stays tappable and one fading in stays inert until the fade is over.
     */
    private AnimatorListenerAdapter createAnimatorListeners(final View view, final boolean clickable ) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(clickable);
            }
        };
    }

    /**
     * Runs all three animators together; when they finish, the camera button is unclickable and
     * retry and check are clickable.
     */
    private void openMenu() {
        Animator picButtonAlphaDecrease = AnimationUtils.createAlphaDecreaseAnimator(createAnimatorListeners(
                mTakePictureButton, false),
                mTakePictureButton);

        Animator retryButtonAlphaIncrease = AnimationUtils.createAlphaIncreaseAnimator(createAnimatorListeners(
                mRetryButton, true),
                mRetryButton);
        Animator checkButtonAlphaIncrease = AnimationUtils.createAlphaIncreaseAnimator(createAnimatorListeners(
                mCheckButton, true),
                mCheckButton);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(picButtonAlphaDecrease, retryButtonAlphaIncrease, checkButtonAlphaIncrease);
        set.start();
    }


    /**
     * Reverses openMenu, leaving the camera button clickable and retry and check unclickable; it
     * is public, so it can also be called from outside the retry tap.
     */
    public void closeMenu() {
        Animator picButtonAlphaIncrease = AnimationUtils.createAlphaIncreaseAnimator(createAnimatorListeners(
                mTakePictureButton, true),
                mTakePictureButton);

        Animator retryButtonAlphaDecrease = AnimationUtils.createAlphaDecreaseAnimator(createAnimatorListeners(
                mRetryButton, false),
                mRetryButton);
        Animator checkButtonAlphaDecrease = AnimationUtils.createAlphaDecreaseAnimator(createAnimatorListeners(
                mCheckButton, false),
                mCheckButton);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(picButtonAlphaIncrease, retryButtonAlphaDecrease, checkButtonAlphaDecrease);
        set.start();
    }

    public void setOnTakePictureClickListener(FaceMenuClickListener takePictureClickListener) {
        mTakePictureClickListener = takePictureClickListener;
    }

    /**
     * Callbacks for the three buttons: onCamera after a camera tap, onRetry after a retry tap and
     * onCheck for the confirm tap.
     */
    public interface FaceMenuClickListener {
        void onCamera();

        void onCheck();

        void onRetry();
    }
}
