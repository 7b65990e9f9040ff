/*
 * Builds and runs ObjectAnimator-based fades and an int property animation on arbitrary target
 * objects. The doAlpha methods start their animations at once, while the create methods return
 * animators or sets for the caller to start or combine. Targets must expose setAlpha(float), or
 * for animateProperty an int setter for the named property, because ObjectAnimator drives them by
 * property name.
 */
package com.telvero.museloopgeneric.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtils {

    /**
     * All targets fade from fully opaque to transparent together with the default duration; the
     * optional listener is attached to the whole set, so it sees one end for the group.
     */
    public static void doAlphaDecrease(@Nullable Animator.AnimatorListener listener, Object... targets) {

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        for (Object object : targets) {
            // The explicit start value 1 makes each target jump to opaque first, even if it was
            // already partly faded.
            animatorList.add(ObjectAnimator.ofFloat(object, "alpha", 1, 0));
        }
        animatorSet.playTogether(animatorList);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * Mirror of doAlphaDecrease: all targets go from 0 to 1 together, starting from fully
     * transparent.
     */
    public static void doAlphaIncrease(@Nullable Animator.AnimatorListener listener, Object... targets) {

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        for (Object object : targets) {
            animatorList.add(ObjectAnimator.ofFloat(object, "alpha", 0, 1));
        }
        animatorSet.playTogether(animatorList);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * Returns an unstarted 1 to 0 alpha animator with the default duration; the caller must start
     * it or add it to a set.
     */
    public static ObjectAnimator createAlphaDecreaseAnimator(@Nullable AnimatorListenerAdapter listenerAdapter, Object target) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1, 0);

        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }

        return animator;
    }

    public static ObjectAnimator createAlphaIncreaseAnimator(@Nullable AnimatorListenerAdapter listenerAdapter, Object target) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);

        if (listenerAdapter != null) {
            animator.addListener(listenerAdapter);
        }

        return animator;
    }

    /**
     * Each view fades from its current alpha to 0 over 100 ms, all together; the set is returned
     * unstarted.
     */
    public static AnimatorSet createFadeOutAnimatorSet(View... views) {
        AnimatorSet fadeOutSet = new AnimatorSet();
        List<Animator> objAniList = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            // A single end value makes the animator read the current alpha at start, so a
            // half-visible view fades from 0.5 rather than jumping to 1.
            ObjectAnimator aniFadeOut = ObjectAnimator.ofFloat(views[i], "alpha", 0);
            aniFadeOut.setDuration(100);
            objAniList.add(aniFadeOut);
        }
        fadeOutSet.playTogether(objAniList);
        return fadeOutSet;
    }

    public static AnimatorSet createFadeInAnimatorSet(View... views) {
        AnimatorSet fadeInSet = new AnimatorSet();
        List<Animator> objAniList = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            ObjectAnimator aniFadeIn = ObjectAnimator.ofFloat(views[i], "alpha", 1);
            aniFadeIn.setDuration(100);
            objAniList.add(aniFadeIn);
        }
        fadeInSet.playTogether(objAniList);
        return fadeInSet;
    }

    /**
     * Only values[0] and values[1] are used, as start and end; passing fewer than two throws
     * ArrayIndexOutOfBoundsException, and any extra values are ignored.
     */
    public static ObjectAnimator animateProperty(Object targetView, String property, int... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(targetView, property, values[0], values[1]);
        objectAnimator.setDuration(300);
        return objectAnimator;
    }

}
