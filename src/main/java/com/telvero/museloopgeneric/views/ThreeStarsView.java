/*
 * A horizontal row that always holds three star images: the first N are full and the rest empty.
 * init sizes and orients the row itself and starts with one lit star. setLightedStars clears and
 * rebuilds all three children for a new count. Padding puts space between neighbouring stars but
 * none at the outer edges.
 */
package com.telvero.museloopgeneric.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.utils.ContextUtils;

/**
 Simple view containing three stars which are 'lighting up' according to given parameter [0-3].
 */
public class ThreeStarsView extends LinearLayout {
    /**
     * Upper bound for the lit count and the number of stars built.
     */
    private final int STARS_TOTAL = 3;
    /**
     * Holds the last accepted count; rejected values leave it unchanged.
     */
    private int mStarsNum = 0;

    public ThreeStarsView(Context context) {
        super(context);
        init(context, null);
    }

    public ThreeStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThreeStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ThreeStarsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The view sets its own layout params, wrapping width to the stars and filling height,
        // centred.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        // Uses the overload that takes the constructor's context rather than getContext().
        setLightedStars(1, context);
    }

    /**
     * Counts outside 0..3 are ignored and the current stars stay. For num = 2, indices 0 and 1 get
     * full stars and index 2 gets an empty one.
     */
    private void setLightedStars(int num, Context context) {
        if (num >= 0 && num <= STARS_TOTAL) {
            removeAllViewsInLayout();
            mStarsNum = num;
            for (int i = 0; i < num; i++) {
                ImageView star = generateStar(context, true);
                setPadding(star, i);
                addView(star);

            }
            for (int i = num; i < STARS_TOTAL; i++) {
                ImageView star = generateStar(context, false);
                setPadding(star, i);
                addView(star);
            }
        }
    }

    /**
     * Public form of the same rebuild, using the view's own context. removeAllViewsInLayout drops
     * children without requesting layout, and the following addView calls request it.
     */
    public void setLightedStars(int num) {
        if (num >= 0 && num <= STARS_TOTAL) {
            removeAllViewsInLayout();
            mStarsNum = num;
            for (int i = 0; i < num; i++) {
                ImageView star = generateStar(getContext(), true);
                setPadding(star, i);
                addView(star);

            }
            for (int i = num; i < STARS_TOTAL; i++) {
                ImageView star = generateStar(getContext(), false);
                setPadding(star, i);
                addView(star);
            }
        }
    }

    /**
     * With 5dp as p: index 0 gets left 0 and right p, index 1 gets p on both sides, and index 2
     * gets left p and right 0. So adjacent stars are 2p = 10dp apart.
     */
    private void setPadding(ImageView star, int index) {
        int padding = ContextUtils.convertDpToPx(getContext(), 5);
        int leftPadding = index == 0 ? 0 : padding;
        int rightPadding = index == 2 ? 0 : padding;
        star.setPadding(leftPadding, 0, rightPadding, 0);
    }

    /**
     * Creates a new ImageView holding the full or empty star drawable, depending on lighted.
     */
    private static ImageView generateStar(Context context, boolean lighted) {
        ImageView star = new ImageView(context);
        star.setImageDrawable(ContextCompat.getDrawable(context, lighted ? R.drawable.star_full : R.drawable.star_empty));
        return star;
    }
}
