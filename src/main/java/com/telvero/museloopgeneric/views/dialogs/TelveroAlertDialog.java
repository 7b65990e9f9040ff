/*
 * Single-button alert with a title, a body and a background color, all fixed at construction. init
 * inflates the layout, binds the views and makes the button dismiss the dialog. setOnClickListener
 * swaps in a handler that runs the caller's listener and then dismisses.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;

public class TelveroAlertDialog extends TelveroDialog {
    @BindView(R.id.button)
    Button mButton;

    @BindView(R.id.content)
    TextView mContentText;

    @BindView(R.id.title)
    TextView mTitle;

    public TelveroAlertDialog(Context context, String title, String content, @ColorInt int backgroundColor) {
        super(context);
        init(context, title, content, backgroundColor);
    }

    private void init(Context context, String title, String content, @ColorInt int backgroundColor) {
        View root = LayoutInflater.from(context).inflate(R.layout.one_buttoned_alert, null);
        // The color is set on the inflated root, so it fills the whole content view.
        root.setBackgroundColor(backgroundColor);
        ButterKnife.bind(this, root);

        mTitle.setText(title);
        mContentText.setText(content);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TelveroAlertDialog.this.dismiss();
            }
        });

        setView(root);
    }

    /**
     * Replaces the default handler, and the dialog still closes after the given listener runs.
     * Only the last listener set is kept, and a null listener throws on click.
     */
    public void setOnClickListener(final View.OnClickListener listener) {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                TelveroAlertDialog.this.dismiss();
            }
        });

    }

}
