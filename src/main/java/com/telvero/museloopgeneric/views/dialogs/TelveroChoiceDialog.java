/*
 * Two-button choice dialog configured from a Content holder. Every constructor ends in init, which
 * inflates the layout, binds the views, applies the content's text and color and makes both
 * buttons dismiss. The two setters each replace one button's handler with one that runs the
 * caller's listener and then dismisses, so either button closes the dialog whatever handler is
 * set.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;

public class TelveroChoiceDialog extends TelveroDialog {
    @BindView(R.id.positive)
    Button mPositiveButton;

    @BindView(R.id.negative)
    Button mNegativeButton;

    @BindView(R.id.content)
    TextView mContentText;

    /**
     * Content must not be null, since init reads its fields straight away.
     */
    public TelveroChoiceDialog(Context context, Content content) {
        super(context);
        init(context, content);
    }

    public TelveroChoiceDialog(Context context, int themeResId, Content content) {
        super(context, themeResId);
        init(context, content);
    }

    protected TelveroChoiceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, Content content) {
        super(context, cancelable, cancelListener);
        init(context, content);
    }

    private void init(Context context, Content content) {
        View root = LayoutInflater.from(context).inflate(R.layout.choice_buttoned_alert, null);
        ButterKnife.bind(this, root);

        // Values are copied from content here, so changing the Content afterwards does not change
        // the dialog.
        root.setBackgroundColor(content.mBackgroundColor);

        mContentText.setText(content.mContent);
        mPositiveButton.setText(content.mPositiveButtonText);
        mNegativeButton.setText(content.mNegativeButtonText);

        // One shared listener means both buttons only close the dialog until a setter replaces one
        // of them.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelveroChoiceDialog.this.dismiss();
            }
        };

        mPositiveButton.setOnClickListener(listener);
        mNegativeButton.setOnClickListener(listener);

        setView(root);
    }

    /**
     * The new handler runs the listener first and then dismisses. A second call replaces the
     * first, and a null listener throws when the button is clicked.
     */
    public void setOnPositiveClickListener(final View.OnClickListener listener) {
        if (mPositiveButton != null) {
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    TelveroChoiceDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Same as the positive setter, but for the negative button.
     */
    public void setOnNegativeClickListener(final View.OnClickListener listener) {
        if (mNegativeButton != null) {
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    TelveroChoiceDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Plain holder for the dialog's texts and color; its public fields are read once, when the
     * dialog is built.
     */
    public static class Content {
        public String mContent, mNegativeButtonText, mPositiveButtonText;
        public int mBackgroundColor;

        /**
         * The argument order puts the positive button text before the negative one.
         */
        public Content(String content, String positiveButton, String negativeButton, @ColorInt int backgroundColor) {
            mContent = content;
            mPositiveButtonText = positiveButton;
            mNegativeButtonText = negativeButton;
            mBackgroundColor = backgroundColor;
        }
    }

}
