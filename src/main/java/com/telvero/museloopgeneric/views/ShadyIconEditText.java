/*
 * An input field with a leading icon, built from a LinearLayout. Its hint resource, background
 * colour, hint colour, icon and input type come from XML attributes. These are read in init, the
 * child layout is inflated and bound, and the values are applied in one pass. The hint text is
 * resolved through LanguageStore, except in the layout editor. A caller can attach a Validator,
 * and validate runs it on the current text.
 */
package com.telvero.museloopgeneric.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

public class ShadyIconEditText extends LinearLayout {
    private static final String TAG = ShadyIconEditText.class.getSimpleName();
    @StringRes
    int mTextId;
    int mBackgroundColor;
    int mTextColor;
    /**
     * The icon is optional. When it is null, the layout's own image is left in place.
     */
    Drawable mIcon;
    int mInputType;

    static final String DEFAULT_HINT = "Example";

    @BindView(R.id.text)
    EditText mEditText;
    @BindView(R.id.logo_drawable)
    ImageView mLogoDrawable;
    private Validator mValidator;

    /**
     * All constructors go through init, so the attribute defaults below apply equally to views
     * made in code, where attrs is null.
     */
    public ShadyIconEditText(Context context) {
        super(context);
		init(context, null);
	}

	public ShadyIconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

    public ShadyIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShadyIconEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadyIconEditText);
        if (a != null) {
            try {
                mTextId = a.getResourceId(R.styleable.ShadyIconEditText_label, 0);
                mBackgroundColor = a.getColor(R.styleable.ShadyIconEditText_background_color, 0xff000000);
                mTextColor = a.getColor(R.styleable.ShadyIconEditText_title_color, 0xffffffff);
                mIcon = a.getDrawable(R.styleable.ShadyIconEditText_icon_image);
                // When no inputType attribute is set, InputType.TYPE_NULL is used; it is applied
                // to the EditText at the end of init.
                mInputType = a.getInt(R.styleable.ShadyIconEditText_android_inputType, InputType.TYPE_NULL);
            } finally {
                a.recycle();
            }
        }

		// Inflation and binding must happen before the bound EditText and ImageView are touched
		// below.
		inflate(context, R.layout.layout_shady_icon_edittext, this);
        ButterKnife.bind(this);

        setBackgroundColor(mBackgroundColor);
        if (mIcon != null) {
            mLogoDrawable.setImageDrawable(mIcon);
        }
        // The title colour attribute is applied to the hint, not to typed text.
        mEditText.setHintTextColor(mTextColor);
        if (!this.isInEditMode()) {
            LanguageStore store = LanguageStore.get(context);
            String string = store.getString(mTextId);
            mEditText.setHint(string);
        } else {
            mEditText.setHint(DEFAULT_HINT);
        }
        // The input type is set after the hint, as the last step of setup.
        mEditText.setInputType(mInputType);
	}

    /**
     * Must be called before validate, which calls the stored validator unconditionally.
     */
    public void setValidator(Validator validator) {
        mValidator = validator;
    }

    /**
     * Passes the current text, as returned by getText, to the validator and returns its verdict.
     */
    public boolean validate() {
        return mValidator.validate(getText());
    }

    public interface Validator {
        boolean validate(String string);
    }

    /**
     * Converts the EditText's editable content to a String, so validators receive a snapshot
     * rather than the live buffer.
     */
    public String getText() {
        return mEditText.getText().toString();
    }
}
