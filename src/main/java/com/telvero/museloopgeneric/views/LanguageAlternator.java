/*
 * Compound view showing the current language's flag and short name from LanguageStore, with fixed
 * defaults in the layout editor. Tapping the flag opens a tooltip holding a LanguagesView,
 * anchored to the flag and placed above or below it according to the tooltip_gravity XML
 * attribute. Every constructor runs init after the superclass constructor.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class LanguageAlternator extends LinearLayout {

    /**
     * Values of the gravity attribute; anything other than GRAVITY_TOP places the tooltip below
     * the flag.
     */
    public final int GRAVITY_TOP = 1;
    public final int GRAVITY_BOTTOM = 2;

    @BindDrawable(R.drawable.israel_flag)
    Drawable mDefaultDrawable;

    @BindView(R.id.flag)
    ImageView mFlag;

    @BindView(R.id.language_name)
    TextView mLanguageName;

    /**
     * Set only outside edit mode; in the layout editor it stays null.
     */
    LanguageStore languageStore;

    String mDefaultText = "HE";

    /**
     * Raw tooltip_gravity value, read once in init, with GRAVITY_TOP as the default.
     */
    private int mGravity;

    /**
     * Field initializers for mDefaultText and GRAVITY_TOP run after super() and before this call,
     * so init can use them; binding has to come before mFlag and mLanguageName are set.
     */
    private void init(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.layout_language_alternator, this);
        ButterKnife.bind(this);

        // In the layout editor the bound default flag and default text are shown instead of the
        // store's values.
        if (!isInEditMode()) {
            languageStore = LanguageStore.get(context);
            mFlag.setImageDrawable(languageStore.getCurrentFlag());
            mLanguageName.setText(languageStore.getCurrentLocaleRepresentation());
        } else  {
            mFlag.setImageDrawable(mDefaultDrawable);
            mLanguageName.setText(mDefaultText);
        }

        // With a null set, as from the one-argument constructor, no attribute is present, so the
        // default is used.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LanguageAlternator);

        try {
            mGravity = typedArray.getInt(R.styleable.LanguageAlternator_tooltip_gravity, GRAVITY_TOP);
        } finally {
            // Recycling happens in finally, so the array is returned even if reading the value
            // fails.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public LanguageAlternator(Context context) {
        super(context);
        init(context, null);
    }

    public LanguageAlternator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LanguageAlternator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LanguageAlternator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @OnClick(R.id.flag)
    void onClick(View v) {
        // A new LanguagesView and tooltip are built on each tap; nothing here keeps or dismisses
        // an earlier one.
        LanguagesView languagesView = new LanguagesView(getContext());
        new SimpleTooltip.Builder(getContext())
                .anchorView(mFlag)
                .arrowColor(Color.WHITE)
                .gravity(getTooltipGravity())
                .transparentOverlay(false)
                .contentView(languagesView, 0)
                .build()
                .show();

    }

    private int getTooltipGravity() {
        return mGravity == GRAVITY_TOP ? Gravity.TOP : Gravity.BOTTOM;
    }
}
