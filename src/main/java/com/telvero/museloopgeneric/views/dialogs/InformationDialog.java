/*
 * Message dialog with an optional level line and two buttons that both close it. The public
 * constructor inflates the layout, binds the views and wires one click listener that logs which
 * button was pressed as an analytics event before dismissing. Callers fill in the text and level
 * with the setters, and show drops the level line if it is still empty at that point.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Analytics;

public class InformationDialog extends TelveroDialog {

    Analytics mAnalytics;

    @BindView(R.id.main_layout)
    RelativeLayout mLayout;

    @BindView(R.id.msg)
    TextView mText;

    @BindView(R.id.level)
    TextView mLevels;

    @BindView(R.id.walla)
    Button mOkButton;

    @BindView(R.id.alreadyKnew)
    Button mAlreadyKnewButton;

    public InformationDialog(Context context) {
        super(context);
        mAnalytics = new Analytics(context.getApplicationContext());
        View view = LayoutInflater.from(context).inflate(R.layout.layout_information_dialog, null);
        ButterKnife.bind(this, view);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two known button ids produce a label; any other view would dismiss
                // without logging.
                String label = null;
                switch (v.getId()) {
                    case R.id.walla:
                        label = "first_button";
                        break;
                    case R.id.alreadyKnew:
                        label = "second_button";
                        break;
                }

                if (label != null) {
                    mAnalytics.logEvent(Analytics.EVENT_INFO_DIALOG_BUTTON_CLICK,
                            new Pair<>(Analytics.PARAM_ITEM_ID, label));
                }

                dismiss();
            }
        };

        mOkButton.setOnClickListener(listener);
        mAlreadyKnewButton.setOnClickListener(listener);

        setView(view);
    }

    /**
     * The boxed color is unboxed in this call, so null throws.
     */
    public void setBackgroundColor(@ColorInt Integer color) {
        mLayout.setBackgroundColor(color);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * These constructors neither inflate nor bind, so the bound views stay null and the setters
     * and show would throw on them.
     */
    protected InformationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InformationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Formats the level_count string with the level number and the total, for example 3 and 10,
     * through the language store rather than the context's resources.
     */
    public void setLevel(int levelNum, int totalLevels) {
        LanguageStore store = LanguageStore.get(getContext());
        String text = store.getString(R.string.level_count, levelNum, totalLevels);
        mLevels.setText(text);
    }

    @Override
    public void show() {
        // setLevel must be called before show, because an empty level line is removed for good and
        // a later setLevel writes to a detached view.
        CharSequence t = mLevels.getText();
        if (t == null || t.length() <= 0) {
            mLayout.removeView(mLevels);
        }
        super.show();
    }
}
