/*
 * Builds an end-of-level score dialog that counts its points up with animations once it is shown.
 * The constructor inflates the score layout, inserts the subclass's buttons, binds the views and
 * builds one animation per score line. onShow then plays these animations one after another, and
 * setScore can later animate the step bonus to a new value. Every animation also moves a shared
 * running total, which createAnimation advances as each animation is built, so animations must be
 * created in the order they will play. The dialog cannot be cancelled by back or by an outside
 * touch.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.views.ScoreElement;
import com.telvero.museloopgeneric.views.ThreeStarsView;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultScoreDialog extends TelveroDialog implements DialogInterface.OnShowListener {

    /**
     * Duration in milliseconds for the animations played on show; DELAY is the wait in
     * milliseconds before the first of them starts.
     */
    private static final int DURATION = 500;
    private static final int DELAY = 500;

    private GameScore mScore;

    @BindView(R.id.game_score_stars)
    ThreeStarsView mStars;

    @BindView(R.id.total_score)
    TextView mTotalScoreTextView;

    @BindView(R.id.score_dialog_level_complete_element)
    ScoreElement mLevelCompletedElement;

    @BindView(R.id.score_dialog_step_bonus_element)
    ScoreElement mStepBonusElement;

    private List<Animator> mAnimationList;
    FrameLayout mButtonsLayout;
    View mRootView;

    /**
     * The total that the most recently built animation ends at, not the value on screen; each
     * createAnimation call adds its change here as soon as it is built.
     */
    int mTotalScore = 0;

    /**
     * Supplies the view placed in the buttons area. It is called from this class's constructor, so
     * it runs before the subclass's own field initializers and constructor body.
     */
    protected abstract View getButtonsLayout();

    public interface ScoreDialogListener {
        void onContinue();

        void onRetry();
    }

    public DefaultScoreDialog(Context context, GameScore gScore) {
        super(context);
        init(context, gScore);
    }

    private void init(@NonNull Context context, @NonNull GameScore gScore) {
        mScore = gScore;
        mTotalScore = 0;
        mRootView = LayoutInflater.from(context).inflate(R.layout.game_score_test, null);
        mButtonsLayout = mRootView.findViewById(R.id.buttons_layout);
        // Buttons are added before binding so that views inside them are under the root that the
        // binding searches.
        mButtonsLayout.addView(getButtonsLayout());
        ButterKnife.bind(this, mRootView);

        //Assign animations
        List<Animator> animatorList = new ArrayList<>();
        // The level line animates from 0 to the fixed completion points and the step line from 0
        // to the step points; with, say, 100 and 40, the total goes 0 to 100 and then 100 to 140.
        animatorList.add(createAnimation(0, GameScore.LEVEL_COMPLETED_POINTS, getListener(mLevelCompletedElement)));
        animatorList.add(createAnimation(0, gScore.getStepPoints(), getListener(mStepBonusElement)));
        mStars.setLightedStars(gScore.getStars());
        mAnimationList = animatorList;

        // Registering as our own show listener means counting starts only once the dialog is on
        // screen.
        setOnShowListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setView(mRootView);

    }

    public void setDialogColor(@ColorInt int color) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    public void setScore(@NonNull GameScore gScore) {
        setScore(gScore, null);
    }

    /**
     * Animates the step bonus line from the step points of the score given at construction to
     * those of gScore, and moves the total by the difference; the optional listener receives the
     * set's start and end events.
     */
    public void setScore(@NonNull GameScore gScore, @Nullable AnimatorListenerAdapter listener) {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createAnimation(mScore.getStepPoints(), gScore.getStepPoints(), getListener(mStepBonusElement)));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorList);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * Pairs a line counting from `from` to `to` with the total moving by to minus from, both
     * starting after a 750 ms delay; the total's start value is read and advanced here, at build
     * time, not when the animation plays.
     */
    private Animator createAnimation(int from, int to, ValueAnimator.AnimatorUpdateListener listener) {
        AnimatorSet updateAnimation = new AnimatorSet();

        ValueAnimator regularAnimation = ValueAnimator.ofInt(from, to);
        regularAnimation.addUpdateListener(listener);

        // The total moves by the change, up or down. A change from 30 to 10 takes 20 off the total.
        ValueAnimator totalAnimator = ValueAnimator.ofInt(mTotalScore, mTotalScore + to - from);
        mTotalScore += to - from;
        totalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTotalScoreTextView.setText(animation.getAnimatedValue().toString());
            }
        });

        updateAnimation.setStartDelay(1500 / 2);
        updateAnimation.playTogether(totalAnimator, regularAnimation);
        return updateAnimation;
    }

    /**
     * A duration set on an AnimatorSet is applied to its child animations, so each counting
     * animation runs 500 ms.
     */
    private AnimatorSet createAnimationSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION);
        animatorSet.setStartDelay(DELAY);
        return animatorSet;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AnimatorSet animatorSet = createAnimationSet();
        animatorSet.playSequentially(mAnimationList);
        animatorSet.start();
    }

    /**
     * Writes each animated integer into the given score line as text.
     */
    private ValueAnimator.AnimatorUpdateListener getListener(final ScoreElement element) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                element.setValue(valueAnimator.getAnimatedValue().toString());
            }
        };
    }

}
