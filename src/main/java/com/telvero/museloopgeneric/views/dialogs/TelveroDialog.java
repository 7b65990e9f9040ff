package com.telvero.museloopgeneric.views.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Base of the app's dialogs; also used as is for plain message dialogs.
 */
public class TelveroDialog extends AlertDialog {

    public TelveroDialog(Context context) {
        super(context);
    }

    public TelveroDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Mirrors AlertDialog's constructors. This one sets cancelability and the cancel listener up
     * front.
     */
    public TelveroDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
