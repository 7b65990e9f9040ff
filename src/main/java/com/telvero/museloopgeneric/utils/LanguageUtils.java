/*
 * Helpers that put localized or formatted text into a TextView.
 */
package com.telvero.museloopgeneric.utils;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.telvero.museloopgeneric.models.LanguageString;

public class LanguageUtils {

    public static void setText(@NonNull TextView textView, @NonNull LanguageString string) {
        // The display text is whatever LanguageString.toString returns.
        textView.setText(string.toString());
    }

    public static void setText(@NonNull TextView textView, String formatString, Object... objects) {
        // String.format uses the default locale, so numbers follow the device's locale settings.
        textView.setText(String.format(formatString, objects));
    }

}
