/*
 * Score dialog whose button area holds a continue and a share button, reported to an optional
 * FacesDialogListener. The base class builds the score views and calls getButtonsLayout during
 * construction, and clicks on both buttons arrive through onClick. Continue notifies and then
 * closes the dialog, share only notifies, and once disableButton is called every click is ignored.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.views.TelveroTextView;

public class FacesShareDialog extends DefaultScoreDialog {

    @BindView(R.id.dialog_faces_button_title)
    TelveroTextView mWeakButtonTitle;

    @BindView(R.id.dialog_faces_button_subtitle)
    TelveroTextView mWeakButtonSubtitle;

    private boolean mButtonsDisable = false;
    private FacesDialogListener mListener;

    public interface FacesDialogListener {
        void onContinue();

        void onShare();
    }

    public FacesShareDialog(Context context, GameScore gScore) {
        super(context, gScore);
    }


    @Override
    protected View getButtonsLayout() {
        // Runs inside the base constructor, before this class's fields are initialized, so it can
        // rely only on getContext.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_faces_buttons, null);
    }

    /**
     * Recolors the background and tints both button texts with the same color; the text views are
     * checked because they are only set once binding has run.
     */
    @Override
    public void setDialogColor(@ColorInt int color) {
        super.setDialogColor(color);
        if (mWeakButtonSubtitle != null) {
            mWeakButtonSubtitle.setTextColor(color);
        }

        if (mWeakButtonTitle != null) {
            mWeakButtonTitle.setTextColor(color);
        }
    }

    @OnClick({R.id.button_continue, R.id.button_share})
    public void onClick(View v) {
        if (!mButtonsDisable) {
            switch (v.getId()) {
                case R.id.button_continue:
                    if (mListener != null) {
                        mListener.onContinue();
                    }
                    // Continue closes the dialog even when no listener is set.
                    dismiss();
                    break;
                case R.id.button_share:
                    if (mListener != null) {
                        mListener.onShare();
                    }
                    // Share leaves the dialog open, so the user can still continue afterwards.
                    break;
            }
        }
    }

    /**
     * One-way switch: nothing in this class clears it again.
     */
    public void disableButton() {
        mButtonsDisable = true;
    }

    /**
     * Passing null removes the listener; continue still closes the dialog.
     */
    public void setListener(@Nullable FacesDialogListener listener) {
        mListener = listener;
    }

}
