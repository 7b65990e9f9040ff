/*
 * Labelled number field whose label string resource and starting number come from ScoreElement XML
 * attributes. init reads both attributes, inflates score_element into this layout, binds the two
 * text views and shows the values; the public setters then replace the label or value text.
 */
package com.telvero.museloopgeneric.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

public class ScoreElement extends TelveroRelativeLayout {
    @BindView(R.id.element_name) TextView mName;
    @BindView(R.id.element_value) TextView mValue;

    public ScoreElement(Context context) {
        super(context);
        init(context, null);
    }

    public ScoreElement(Context context, AttributeSet a) {
        super(context, a);
        init(context, a);
    }

    public ScoreElement(Context context, AttributeSet a, int defStyle) {
        super(context, a, defStyle);
        init(context, a);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScoreElement(Context context, AttributeSet a, int defStyleAttr, int defStyleRes) {
        super(context, a, defStyleAttr, defStyleRes);
        init(context, a);
    }

    /**
     * The TypedArray is recycled in finally so it is returned even if reading fails; missing
     * attributes default to 0.
     */
    private void init(Context c, AttributeSet a) {
        TypedArray ta = c.obtainStyledAttributes(a, R.styleable.ScoreElement);
        int textID = 0;
        int defaultNumberValue = 0;
        String defaultValue = "";
        try {
            textID = ta.getResourceId(R.styleable.ScoreElement_label, 0);
            defaultNumberValue = ta.getInt(R.styleable.ScoreElement_value, 0);
            if (textID == 0) {
                defaultValue = "";
            }
        } finally {
            ta.recycle();
        }

        // inflate with this as root attaches the layout and returns this view, so binding v binds
        // this element's own children.
        View v = inflate(c, R.layout.score_element, this);
        ButterKnife.bind(v);

        // The label is resolved through LanguageStore only outside the layout editor; in the
        // editor it stays empty.
        if (!isInEditMode()) {
            // init language store
            LanguageStore store = LanguageStore.get(c);
            defaultValue = store.getString(textID);
        }

        mName.setText(defaultValue);
        // With no value attribute the field shows "0".
        mValue.setText(String.valueOf(defaultNumberValue));
    }

    public void setText(String s) {
        mName.setText(s);
    }

    public void setValue(int value) {
        mValue.setText(String.valueOf(value));
    }

    /**
     * Takes preformatted text, for values that are not plain integers.
     */
    public void setValue(String value) {
        mValue.setText(value);
    }
}
