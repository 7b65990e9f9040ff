/*
 * A labelled icon button built from a RelativeLayout. It reads its label resource, background
 * colour, title colour and icon from XML attributes, inflates its own child layout, binds the
 * image and text children, and applies those values. At runtime the label text comes from
 * LanguageStore. In the layout editor a fixed placeholder is shown instead. setTitle can later
 * replace the label through the same store.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.LanguageUtils;

public class ShadyIconButton extends RelativeLayout {


    /**
     * Shown only when isInEditMode is true, so the layout preview does not depend on
     * LanguageStore.
     */
    private final static String DEFAULT_TEXT = "Facebook";
    private final static String BACKGROUND_COLOR = "background_color";
    private final static String TITLE_COLOR = "title_color";
    private final static String ICON = "icon";
    private final static String TITLE = "title";
    @BindView(R.id.logo_drawable)
    ImageView mLogoDrawable;
    @BindView(R.id.text)
    TextView mTextView;
    /**
     * These four values are filled by init from the attributes before initViews reads them.
     */
    int mBackgroundColor;
    int mTextId;
    int mTextColor;
    Drawable mIcon;

    /**
     * Every constructor ends in init, so code-created and XML-inflated buttons are set up the same
     * way. With null attrs, each attribute read falls back to its default.
     */
    public ShadyIconButton(Context context) {
        super(context);
        init(context, null);
    }

    public ShadyIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadyIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShadyIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadyIconButton);
        if (a != null) {
            try {
                mTextId = a.getResourceId(R.styleable.ShadyIconButton_label, 0);
                // Without these attributes the button is opaque black with opaque white text.
                mBackgroundColor = a.getColor(R.styleable.ShadyIconButton_background_color, 0xff000000);
                mTextColor = a.getColor(R.styleable.ShadyIconButton_title_color, 0xffffffff);
                mIcon = a.getDrawable(R.styleable.ShadyIconButton_icon_image);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws; the values
                // have already been copied into fields.
                if (a != null) a.recycle();
            }
        }

        // The child layout must be inflated into this view before ButterKnife.bind, because the
        // bound ids exist only after inflation, and initViews uses both bound views.
        inflate(context, R.layout.layout_shady_icon_button, this);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        setBackgroundColor(mBackgroundColor);
        // If no icon attribute is given, the image the child layout already has is kept.
        if (mIcon != null) {
            mLogoDrawable.setImageDrawable(mIcon);
        }
        mTextView.setTextColor(mTextColor);
        if (!this.isInEditMode()) {
            LanguageStore store = LanguageStore.get(getContext());
            String string = store.getString(mTextId);
            mTextView.setText(string);
        } else {
            mTextView.setText(DEFAULT_TEXT);
        }
    }

    /**
     * Looks the string up through LanguageStore and lets LanguageUtils place it on the text view,
     * instead of setting the resource id directly.
     */
    public void setTitle(@StringRes int stringId){
        LanguageStore store = LanguageStore.get(getContext());
        LanguageUtils.setText(mTextView, store.getString(stringId));
    }
}
