/*
 * Round-flag variant of the language switcher that shows only the current language's flag from
 * LanguageStore, or a default flag in the layout editor. Tapping it opens a tooltip with a
 * LanguagesView, always placed below the flag.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class LanguageAlternatorIcon extends FrameLayout {

    /**
     * Null in the layout editor, where the store is not consulted.
     */
    private LanguageStore languageStore;

    @BindDrawable(R.drawable.israel_flag)
    Drawable mDefaultDrawable;

    @BindView(R.id.flag)
    TelveroRoundedImage mFlag;

    /**
     * attributeSet is not read here; the layout has to be inflated into this view before binding,
     * so that the flag can be found.
     */
    private void init(@NonNull Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.layout_language_alternator_icon, this);
        ButterKnife.bind(this);

        // Outside the editor, the flag shows the store's language at construction time only;
        // nothing here updates it later.
        if (!isInEditMode()) {
            languageStore = LanguageStore.get(context);
            mFlag.setImageDrawable(languageStore.getCurrentFlag());
        } else  {
            mFlag.setImageDrawable(mDefaultDrawable);
        }
    }

    public LanguageAlternatorIcon(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public LanguageAlternatorIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LanguageAlternatorIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LanguageAlternatorIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @OnClick(R.id.flag)
    void onClick() {
        LanguagesView languagesView = new LanguagesView(getContext());
        new SimpleTooltip.Builder(getContext())
                .anchorView(mFlag)
                .arrowColor(Color.WHITE)
                .gravity(Gravity.BOTTOM)
                .transparentOverlay(false)
                .contentView(languagesView, 0)
                .build()
                .show();

    }
}
