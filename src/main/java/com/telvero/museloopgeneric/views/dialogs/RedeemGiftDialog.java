/*
 * Builds a yes/no AlertDialog whose message and button labels come from LanguageStore rather than
 * straight from resources.
 */
package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.stores.LanguageStore;

/**
 * Asks the user to confirm redeeming the gift; yes reports to the listener, both buttons dismiss.
 */
public class RedeemGiftDialog extends TelveroDialog {

    public interface OnRedeemListener {
        void onRedeem();
    }

    /**
     * Stays null until setRedeemListener is called.
     */
    private OnRedeemListener mListener;

    public RedeemGiftDialog(Context context) {
        super(context);
        LanguageStore store = LanguageStore.get(context);
        setMessage(store.getString(R.string.redeem_gift_message));
        setButton(BUTTON_POSITIVE, store.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so setRedeemListener may be called after
                // construction. With no listener set, yes only closes the dialog.
                if (mListener != null) {
                    mListener.onRedeem();
                }
            }
        });
        // With a null listener the button only dismisses, as AlertDialog buttons always do after a
        // click.
        setButton(BUTTON_NEGATIVE, store.getString(R.string.no), (DialogInterface.OnClickListener) null);
    }

    public void setRedeemListener(OnRedeemListener listener) {
        mListener = listener;
    }
}
