/*
 * Assorted helpers. They dismiss dialogs and snackbars without letting exceptions escape and show
 * a localized indeterminate progress dialog. They also provide null-tolerant equality and size
 * comparisons, compute elapsed seconds, and check that a museum id and a signed-in Firebase user
 * both exist. The last one picks a random element of a collection.
 */
package com.telvero.museloopgeneric.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.stores.LanguageStore;

import java.util.Calendar;
import java.util.Collection;
import java.util.Random;

public class Misc {
    public static final String TAG = "Misc";

    /**
     * Null or already hidden dialogs are ignored. Exceptions from dismiss are logged, not thrown.
     */
    public static void releaseDialog(AlertDialog dialog) {
        try {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.logException(TAG, "dialog crash", e);
        }
    }

    public static void releaseDialog(android.support.v7.app.AlertDialog dialog) {
        try {

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.logException(TAG, "dialog crash", e);
        }
    }

    /**
     * Each entry goes through the single-dialog overload, so null entries are skipped.
     */
    public static void releaseDialog(android.support.v7.app.AlertDialog[] dialogs) {
        if (dialogs != null) {
            for (android.support.v7.app.AlertDialog dialog : dialogs) {
                releaseDialog(dialog);
            }
        }
    }

    public static void releaseSnackbar(Snackbar snackbar) {
        try {
            if (snackbar != null) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        } catch (Throwable e) {
            Logger.logException(TAG, "snackbar crash", e);
        }
    }

    public static ProgressDialog showProgressBarDialog(Context context) {
        LanguageStore languageStore = LanguageStore.get(context);
        String title = languageStore.getString(R.string.progress_bar_dialog_title);
        String msg = languageStore.getString(R.string.progress_bar_dialog_msg);

        // Title and message are looked up through LanguageStore. The true argument makes the
        // dialog indeterminate. The caller must dismiss the returned dialog, for example with
        // releaseDialog.
        return ProgressDialog.show(context, title, msg, true);
    }

    /**
     * Two nulls are equal. Otherwise the result is obj1.equals(obj2).
     */
    public static boolean equals(@Nullable  Object obj1, @Nullable Object obj2){
        if(obj1 == null){
            return obj2 == null;
        }

        return obj1.equals(obj2);
    }

    public static boolean isContained(int width1, int height1, int width2, int height2) {
        // True when the second size fits within the first in both dimensions, with equal sizes
        // counting as contained. Example: (100,80) contains (100,50) but not (120,50).
        if (width1 - width2 >= 0 && height1 - height2 >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isBiggerArea(int width1, int height1, int width2, int height2) {
        // Compares areas only and ignores shape: 10x10 (100) counts as bigger than 5x19 (95).
        return (width1 * height1) > (width2 * height2);
    }

    public static long calcTimeDifference(@NonNull Calendar startTime) {
        Calendar now = Calendar.getInstance();

        long millis = now.getTimeInMillis() - startTime.getTimeInMillis();

        // Whole seconds, truncated: 2999 ms gives 2. A start time in the future gives a negative
        // result.
        return millis / 1000;
    }

    public static boolean validateUserAndMuseum() {
        // True only when the museum from Museum.get() has an id and a Firebase user is signed in.
        String museumID = Museum.get().getID();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        return museumID != null && user != null;
    }


    public static Object randomSetValue(@NonNull Collection set) {
        // The collection must be non-empty, because nextInt(0) throws IllegalArgumentException.
        // The time-based seed makes calls within the same millisecond pick the same index.
        int random = new Random(System.currentTimeMillis()).nextInt(set.size());
        return set.toArray()[random];
    }
}
