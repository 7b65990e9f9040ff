/*
 * Sends named analytics events with optional key/value parameters to both Answers and Firebase
 * Analytics, and defines the event and parameter name constants that callers use. logEvent
 * forwards the same parameters to each backend in turn. Each backend converts the values in its
 * own way: Answers takes every value, as a number or as text, while Firebase keeps only a few
 * boxed types. Any Throwable from either backend is caught and logged together with a readable
 * dump of the event and its parameters, so analytics failures never reach the caller.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

 public class Analytics {

     /**
      * Parameter keys; some reuse Firebase's standard parameter names and the rest are custom
      * strings.
      */
     public static final String PARAM_SELECTED_OPTION = "selected_option";
     public static final String PARAM_LANGUAGE = "language";
     public static final String PARAM_ITEM_CATEGORY = FirebaseAnalytics.Param.ITEM_CATEGORY;
     public static final String PARAM_ITEM_ID = FirebaseAnalytics.Param.ITEM_ID;
     public static final String PARAM_SCORE = "score";
     public static final String PARAM_TIME_ELAPSED = "elapsed_time";
     public static final String PARAM_SIGN_UP_METHOD = FirebaseAnalytics.Param.SIGN_UP_METHOD;

     /* CAMERA */
     public static final String EVENT_FACES_CAMERA_CLICK = "faces_camera_click";
     /**
      * Event names must stay stable, since reports on the backend are grouped by these exact
      * strings.
      */
     public static final String EVENT_FACES_SHARE = "faces_share";
     public static final String EVENT_FACES_CONTINUE = "faces_continue";
     public static final String EVENT_FACES_RETRY = "faces_retry";

     /* USER EVENT */
     public static final String EVENT_INFO_DIALOG_BUTTON_CLICK = "info_dialog_button_click";
     public static final String EVENT_STATION_SELECTED = "station_selected";
     public static final String EVENT_PATH_SELECTED = "path_selected";
     public static final String EVENT_GALLERY_SELECTED = "gallery_selected";
     public static final String EVENT_SIGN_UP = FirebaseAnalytics.Event.SIGN_UP;
     public static final String EVENT_LANGUAGE_CHANGED = "language_changed";
     public static final String EVENT_GAME_ENDED = "game_ended";

     public static final String EVENT_REDEEM_NOW = "redeem_now_button_pressed";
     public static final String EVENT_REDEEM_LATER = "redeem_later_button_pressed";
     public static final String EVENT_GIFT_ICON_PRESSED = "gift_icon_pressed";
     public static final String EVENT_GIFT_ACTIVITY_REVEALED = "gift_threshold_passed";

     /* GAME EVENT */
     public static final String EVENT_GAME_STARTED = "start_game";
     public static final String EVENT_GAME_ERROR = "game_error";

     /* GALLERY EVENT */
     public static final String EVENT_GALLERY_FINISHED = "gallery_finished";

     // NAVIGATION
     public static final String EVENT_EXIT_PATH = "exit_path";
     public static final String EVENT_EXIT_GAME = "exit_game";
     public static final String EVENT_EXIT_GAME_PREVIEW = "exit_game_preview";
     public static final String EVENT_EXIT_GALLERY = "exit_gallery";
     public static final String EVENT_EXIT_DIALOG = "exit_dialog";

     public static final String EVENT_USER_REDEEM_PRIZE = "user_redeem_prize";
     public static final String EVENT_LEADERBOARD = "leaderboard";


     /**
      * Appends the task number to the base name, so eventStartGame(3) gives "start_game_3" and
      * eventFinishGame(3) gives "game_ended_3".
      */
     public static String eventStartGame(int taskNo){ return EVENT_GAME_STARTED + "_" + taskNo;}
     public static String eventFinishGame(int taskNo){ return EVENT_GAME_ENDED + "_" + taskNo;}

     private static final String TAG = Analytics.class.getSimpleName();

     private FirebaseAnalytics mFirebaseAnalytics;

     public Analytics(Context ctx) {
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
     }

     /**
      * Pass parameters as Pair(key, value); with no parameters, params is an empty array, not
      * null.
      */
     @SafeVarargs
     public final void logEvent(String eventName, Pair<String, Object>... params) {
         // Answers is called first, so if it throws, the Firebase call is skipped for that event
         // and only the exception is logged.
         try {
             answersLogEvent(eventName, params);
             firebaseLogEvent(eventName, params);
         } catch (Throwable throwable) {
             // The dump looks like "event=x paramKey=a paramValue=1paramKey=b paramValue=null",
             // with no separator between parameters.
             StringBuilder stringBuilder = new StringBuilder();
             stringBuilder.append("event=").append(eventName).append(" ");
             for (Pair<String, Object> param : params) {
                 stringBuilder.append("paramKey=").append(param.first)
                         .append(" paramValue=")
                         .append(param.second == null ? "null" : param.second.toString());
             }
             Logger.logException(TAG, stringBuilder.toString(), throwable);
         }
     }

     @SafeVarargs
     private final void answersLogEvent(String eventName, Pair<String, Object>... params) {
         CustomEvent customEvent = new CustomEvent(eventName);
         // A null value reaches toString on the else branch and throws a NullPointerException,
         // which logEvent catches and logs.
         if (params != null) {
             for (Pair<String, Object> currentParam : params) {
                 // Any Number subtype, Long included, is stored as a numeric attribute; every
                 // other value is stored as its toString text.
                 if (currentParam.second instanceof Number) {
                     customEvent.putCustomAttribute(currentParam.first, (Number) currentParam.second);
                 } else {
                     customEvent.putCustomAttribute(currentParam.first, currentParam.second.toString());
                 }
             }
         }
         Answers.getInstance().logCustom(customEvent);
     }

     /**
      * Unlike the Answers path, a null value is not an error here, because it matches no
      * instanceof branch.
      */
     private void firebaseLogEvent(String eventName, Pair<String, Object>[] params) {
         Bundle bundle = new Bundle();
         if (params != null) {
             for (Pair<String, Object> currentParam : params) {
                 // Only String, Integer, Double, Float and Boolean values are copied; other types,
                 // such as Long, are left out of the bundle while the event is still logged.
                 if (currentParam.second instanceof String) {
                     bundle.putString(currentParam.first, (String) currentParam.second);
                 } else if (currentParam.second instanceof Integer) {
                     bundle.putInt(currentParam.first, (Integer) currentParam.second);
                 } else if (currentParam.second instanceof Double) {
                     bundle.putDouble(currentParam.first, (Double) currentParam.second);
                 } else if (currentParam.second instanceof Float) {
                     bundle.putFloat(currentParam.first, (Float) currentParam.second);
                 } else if (currentParam.second instanceof Boolean) {
                     bundle.putBoolean(currentParam.first, (Boolean) currentParam.second);
                 }
             }
             // Sits inside the null check, so the event is sent only when params is non-null,
             // which holds for every varargs call through logEvent.
             mFirebaseAnalytics.logEvent(eventName, bundle);
         }
     }

 }
