/*
 * Slides RecyclerView items in from the screen's right edge with Rebound springs. Items created
 * during the opening phase are staggered by growing delays; once a spring reports an end-state
 * change the phase ends, and from then on only items bound at a position past the highest one
 * animated so far slide in, with a stiffer spring and no delay. The adapter calls
 * onCreateViewHolder and onBindViewHolder from its own callbacks of the same names.
 */
package com.telvero.museloopgeneric.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.telvero.museloopgeneric.utils.ContextUtils;

public class RecyclerViewAnimator {
    private static final int INIT_TENSION = 250;
    private static final int SCROLL_TENSION = 300;

    private static final int INIT_FRICTION = 18;
    private static final int SCROLL_FRICTION = 30;

    /**
     * Delay before the first item's opening slide, in milliseconds, as passed to postDelayed.
     */
    private static final int INIT_DELAY = 300;

    private RecyclerView mRecyclerView;
    private SpringSystem mSpringSystem;
    /**
     * Screen width, used both as the item's starting offset and as the spring's end value.
     */
    private final int mWidth;
    /**
     * True until a spring reports an end-state change; it decides which of the two hooks animates
     * items.
     */
    private boolean mFirstViewInit = true;
    private int mStartDelay;
    private int mHeight;
    /**
     * Highest position that has slid in after the opening phase; -1 lets the first bind at any
     * position animate.
     */
    private int mLastPosition = -1;

    public RecyclerViewAnimator(RecyclerView v) {
        mRecyclerView = v;
        mSpringSystem = SpringSystem.create();
        mWidth = ContextUtils.getDisplaySize(v.getContext()).x;
        mHeight = ContextUtils.getDisplaySize(v.getContext()).y;
        mStartDelay = INIT_DELAY;
    }

    public void onCreateViewHolder(View item) {
        if (mFirstViewInit) {
            slideInLeft(item, mStartDelay, INIT_TENSION, INIT_FRICTION);
            // Each new item waits 70 ms longer, so items enter one after another: 300, 370, 440
            // ms.
            mStartDelay += 70;
        }
    }

    public void onBindViewHolder(View item, int position) {
        // Binds during the opening phase are left to the creation-time slide.
        if (!mFirstViewInit) {
            // Scrolling back to positions already shown does not replay the slide.
            if (position > mLastPosition) {
                slideInLeft(item, 0, SCROLL_TENSION, SCROLL_FRICTION);
                mLastPosition = position;
            }
        }
    }

    private void slideInLeft(final View item, int delay, final int tension, final int friction) {
        // The item is moved off screen at once, so it stays hidden during the delay before its
        // spring starts.
        item.setTranslationX(mWidth);

        Runnable startAnimation = new Runnable() {
            @Override
            public void run() {
                final SpringConfig config = new SpringConfig(tension, friction);
                Spring spring = mSpringSystem.createSpring();
                spring.setSpringConfig(config);
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // As the spring value rises toward mWidth, the offset mWidth minus that
                        // value falls to 0, leaving the item in place when the spring settles.
                        float val = (float)(mWidth - spring.getCurrentValue());
                        item.setTranslationX(val);
                    }

                    @Override
                    public void onSpringEndStateChange(Spring spring) {
                        // Any spring ends the opening phase for all later items, not just its own.
                        mFirstViewInit = false;
                    }
                });

                spring.setEndValue(mWidth);
            }
        };
        mRecyclerView.postDelayed(startAnimation, delay);
    }

    /**
     * Same slide as slideInLeft but vertical, starting one screen height below and ending at
     * offset 0.
     */
    private void slideInBottom(final View item, int delay, final int tension, final int friction) {
        item.setTranslationY(mHeight);

        Runnable startAnimation = new Runnable() {
            @Override
            public void run() {
                final SpringConfig config = new SpringConfig(tension, friction);
                Spring spring = mSpringSystem.createSpring();
                spring.setSpringConfig(config);
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float val = (float)(mHeight - spring.getCurrentValue());
                        item.setTranslationY(val);
                    }

                    @Override
                    public void onSpringEndStateChange(Spring spring) {
                        mFirstViewInit = false;
                    }
                });

                spring.setEndValue(mHeight);
            }
        };
        mRecyclerView.postDelayed(startAnimation, delay);
    }
}
