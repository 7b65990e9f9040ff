/*
 * Sends log messages and exceptions to Logcat, Crashlytics and Firebase crash reporting, so each
 * keeps the same trail.
 */
package com.telvero.museloopgeneric.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);

        // Both crash services get the message prefixed with the tag, with ": " for Crashlytics and
        // ":" for Firebase.
        Crashlytics.log(tag + ": " + msg);
        FirebaseCrash.log(tag + ":" + msg);
    }

    public static void log(String tag, String format, Object... args) {
        // The format uses the default locale, and args must match its placeholders or
        // String.format throws.
        log(tag, String.format(format, args));
    }


    public static void logException(Throwable e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        FirebaseCrash.report(e);
    }

    /**
     * Goes only to Logcat and Crashlytics, not to Firebase.
     */
    public static void logInt(String tag, int msg) {
        Log.i(tag, String.valueOf(msg));
        Crashlytics.log(tag + ": " + msg);
    }

    public static void logException(String logTag, String label, Throwable e) {
        // The message goes to Logcat at error level here and again at info level through log,
        // which also adds it to both crash breadcrumbs. The exception itself is then reported to
        // both services.
        Log.e(logTag, label + ": " + e.getMessage());
        Logger.log(logTag, label + ": " + e.getMessage());
        Crashlytics.logException(e);
        FirebaseCrash.report(e);
    }
}
