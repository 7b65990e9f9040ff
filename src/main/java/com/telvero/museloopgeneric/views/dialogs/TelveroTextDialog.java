/*
 * Buttonless text dialog that closes when its background is tapped. init inflates the layout,
 * binds the text, background and level views and sets the window size. Callers then set the text,
 * level and color, and show removes the level line if it was never filled.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

public class TelveroTextDialog extends TelveroDialog {
    @BindView(R.id.text_content)
    TextView mTextView;

    @BindView(R.id.background)
    LinearLayout mLayout;

    @BindView(R.id.level)
    TextView mLevels;

    public TelveroTextDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated or bound, and the later setters would throw on
        // null views.
        if (context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.no_buttons_alert, null);
            ButterKnife.bind(this, v);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Window.setLayout takes pixels, so the window is requested at 300 by 300 pixels
            // whatever the screen density.
            getWindow().setLayout(300 ,300);
            setView(v);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Formats the level_count string with the two numbers through the language store.
     */
    public void setLevel(int levelNum, int totalLevels) {
        LanguageStore store = LanguageStore.get(getContext());
        String text = store.getString(R.string.level_count, levelNum, totalLevels);
        mLevels.setText(text);
    }

    public void setColor(int gameColor) {
        mLayout.setBackgroundColor(gameColor);
    }

    @Override
    public void show() {
        // setLevel must be called before show, because the removal of an empty level line is
        // permanent.
        CharSequence t = mLevels.getText();
        if (t == null || t.length() <= 0) {
            mLayout.removeView(mLevels);
        }
        super.show();
    }
}
