/*
 * Score dialog that adds a details line and a continue/retry button row to DefaultScoreDialog. It
 * reports the chosen button to an optional listener and then closes. mDetails is filled by
 * NewScoreDialog_ViewBinding, so setDetails works only after binding has run.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.stores.LanguageStore;

/**
 * End-of-game score dialog with continue and retry buttons, showing the try count and the points
 * the next try can still give.
 */
public class NewScoreDialog extends DefaultScoreDialog {

    @BindView(R.id.score_dialog_details)
    TextView mDetails;

    private ScoreDialogListener mListener;

    public NewScoreDialog(Context context, GameScore gScore) {
        super(context, gScore);
    }

    @Override
    protected View getButtonsLayout() {
        // Inflated with no parent, so the root's layout_ attributes are not applied here and the
        // caller places the view.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_buttons, null);
    }

    public void setDetails(int tries, int potentialScore) {
        // tries and potentialScore fill the string's format arguments, in that order.
        LanguageStore.get(getContext()).setText(mDetails, R.string.score_dialog_details, tries, potentialScore);
    }

    public void setListener(@Nullable ScoreDialogListener listener) {
        mListener = listener;
    }

    @OnClick({R.id.button_continue, R.id.button_retry})
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.button_continue) {
                mListener.onContinue();
            } else {
                mListener.onRetry();
            }
        }
        // Dismissal comes after the listener call, whichever button was pressed.
        dismiss();
    }
}
