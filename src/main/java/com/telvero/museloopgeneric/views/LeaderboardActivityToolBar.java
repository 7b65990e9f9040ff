/*
 * Toolbar for the leaderboard screen whose back icon and gradient background follow the layout
 * direction from LanguageStore. Every constructor runs init, which binds the gradient drawable
 * through ButterKnife before styling it.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.SupportUtils;

public class LeaderboardActivityToolBar extends Toolbar{

    @BindDrawable(R.drawable.score_gradient) Drawable drawable;

    public LeaderboardActivityToolBar(Context context) {
        super(context);
        init(context);
    }

    public LeaderboardActivityToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderboardActivityToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context c) {
        // Binding must happen first so the drawable field is filled before it is checked and set
        // as background.
        ButterKnife.bind(this);

        // In the layout editor the LanguageStore lookup is skipped, so the toolbar gets neither
        // icon nor background there.
        if (!isInEditMode()) {
            LanguageStore store = LanguageStore.get(c);
            setNavigationIcon(SupportUtils.inflateDrawable(c, store.getLayoutDirection(), R.drawable.back));
            // Only a GradientDrawable gets its orientation flipped; any other drawable is set as
            // background unchanged.
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable)drawable;
                // The gradient runs right to left under RTL so it follows the reading direction.
                gd.setOrientation(store.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ?
                        GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT);
             }

            setBackground(drawable);
        }
    }
}
