package com.telvero.museloopgeneric.stores;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.util.Log;
import android.widget.TextView;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.actions.TelveroActionParamId;
import com.telvero.museloopgeneric.actions.TelveroActionType;
import com.telvero.museloopgeneric.core.LocaleOption;
import com.telvero.museloopgeneric.core.TelveroConstants;
import com.telvero.museloopgeneric.utils.Analytics;
import com.telvero.museloopgeneric.utils.Logger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Holds the supported locale options, the museum language list and a Context configured for the
 * selected locale, from which strings are resolved.
 */
public class LanguageStore extends Store {
    private static final String TAG = LanguageStore.class.getSimpleName();
    private static final String CURRENT_LOCALE_INDEX = "current_locale_index";
    private static final String FIRST_RUN = "first_run";
    private static final String SUPPORTED_MUSEUM_LANGUAGES = "supported_museum_languages";
    private static final int DEFAULT_LOCALE_INDEX = 0;
    private static final int NOT_FOUND = -1;
    private static LanguageStore sInstance;
    private Context mContext;
    private Context mLocaleContext;

    private ArrayList<LocaleOption> mOptions;
    /**
     * Until setSupportedMuseumLanguages is called, this holds every app locale, so every app
     * locale counts as museum-supported.
     */
    private ArrayList<String> mMuseumSupportedLanguages = new ArrayList<>();
    private int mCurrentLocaleOptionIndex;
    private String mCurrentLocale;
    private Analytics mAnalytics;

    private LanguageStore(Context context) {
        mContext = context;
        mAnalytics = new Analytics(context);
        initAux();
    }

    /**
     * Holds the application context, not the caller's, because the singleton outlives any
     * activity.
     */
    public static synchronized LanguageStore get(Context context) {
        if (null == sInstance) {
            sInstance = new LanguageStore(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Returns the list of supported locales by this app.
     * This is usually different from the list of locales supported by the museum
     *
     * @return a list of LocaleOption items
     */
    public List<LocaleOption> getSupportedLocales() {
        return mOptions;
    }

    /**
     * The intersection of the list of languages supported by this app and by the currently selected museum
     *
     * @return List of locale options
     */
    public List<LocaleOption> getMuseumSupportedLocales() {
        List<LocaleOption> list = new ArrayList<>();
        for (LocaleOption option : mOptions) {
            if (mMuseumSupportedLanguages.contains(option.getLocaleString())) {
                list.add(option);
            }
        }
        return list;
    }

    /**
     * The order matters: mOptions must be loaded before the default index is resolved, and
     * mLocaleContext is built last so the getString methods work right after construction.
     */
    private void initAux() {
        mOptions = LocaleOption.getLocaleOptions(mContext);
        for (LocaleOption option : mOptions) {
            mMuseumSupportedLanguages.add(option.getLocaleString());
        }

        mCurrentLocaleOptionIndex = getDefaultLocaleIndex();
        mCurrentLocale = mOptions.get(mCurrentLocaleOptionIndex).getLocaleString();
        updateLocaleContext(mCurrentLocale);
    }

    /**
     * sets an array of strings where each string is an ISO 639-1 code of a language
     *
     * @param museumSupportedLanguages array of ISO 639-1 codes
     */
    public void setSupportedMuseumLanguages(@NonNull ArrayList<String> museumSupportedLanguages) {
        // The list is stored by reference, not copied, so later changes by the caller are visible
        // here.
        mMuseumSupportedLanguages = museumSupportedLanguages;
    }

    /**
     * Reads the index from preferences, which can differ from mCurrentLocaleOptionIndex used by
     * getCurrentLocale.
     */
    public Drawable getCurrentFlag() {
        return mOptions.get(getCurrentLocaleIndex()).getFlag();
    }

    public String getCurrentLocaleString() {
        return mOptions.get(getCurrentLocaleIndex()).getLocaleString();
    }

    @Subscribe
    @Override
    public void onAction(TelveroAction action) {
        StoreChangeEvent event = null;

        switch (action.getType()) {
            case TelveroActionType.CHANGE_LOCALE:
                String newLocale = (String) action.getData().get(TelveroActionParamId.LOCALE);
                try {
                    event = changeLocale(newLocale);
                } catch (LanguageNotSupportedException e) {
                    e.printStackTrace();
                    event = new LanguageStoreError();
                }
                break;
            case TelveroActionType.CHANGE_LOCALE_INDEX:
                int index = (Integer) action.getData().get(TelveroActionParamId.LOCALE_INDEX);
                try {
                    event = changeLocale(index);
                } catch (LanguageNotSupportedException e) {
                    event = new LanguageStoreError();
                }
                break;
        }

        if (null != event) {
            dispatcher.emitChange(event);
        }
    }

    /**
     * @return the current selected locale index or 0 if none selected
     */
    public synchronized int getCurrentLocaleIndex() {
        Log.i(TAG, "instance is " + this);
        SharedPreferences prefs = mContext.getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(CURRENT_LOCALE_INDEX, DEFAULT_LOCALE_INDEX);
    }

    /**
     * On the first run, picks the option that matches the device language, stores it and marks
     * FIRST_RUN; later runs read the stored index.
     */
    public int getDefaultLocaleIndex() {
        int retIndex;

        SharedPreferences prefs = mContext.getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(FIRST_RUN)) {
            retIndex = prefs.getInt(CURRENT_LOCALE_INDEX, DEFAULT_LOCALE_INDEX);
        } else {
            // FIRST_RUN is written before the index, so any later call takes the stored-index
            // branch.
            prefs.edit().putBoolean(FIRST_RUN, true).apply();

            String deviceLanguage = Locale.getDefault().getLanguage();
            // Either code may appear on devices and in the options, so "iw" is tried first, then
            // "he".
            if ("iw".equals(deviceLanguage) || "he".equals(deviceLanguage)) { // deal with historic change of Hebrew language code
                retIndex = getIndexByLanguage("iw");
                if (NOT_FOUND == retIndex) {
                    retIndex = getIndexByLanguage("he");
                }
            } else {
                retIndex = getIndexByLanguage(deviceLanguage);
            }

            // An unsupported device language falls back to index 0.
            if (NOT_FOUND == retIndex) {
                retIndex = DEFAULT_LOCALE_INDEX;
            }

            setCurrentLocaleIndex(retIndex);
        }

        return retIndex;
    }

    /**
     * get the index of a language by a 2 letter ISO 639-1 code.
     * if this language is not supported by the app, a NOT_FOUND constant is returned
     * Sample language codes:
     * en = English
     * he = Hebrew
     * @param language - ISO 639-1 language code as a 2 letter string
     * @return index of desired language or NOT_FOUND
     */
    private int getIndexByLanguage(@NonNull String language) {
        int i;

        // Compares only the language part, so for example "en" matches an option for any region of
        // English.
        for (i = 0; i < mOptions.size(); i++) {
            LocaleOption localeOption = mOptions.get(i);
            if (localeOption.getLocale().getLanguage().equals(language)) {
                break;
            }
        }

        // The loop ran to the end without a break, so no option matched.
        if (i >= mOptions.size()) {
            i = NOT_FOUND;
        }

        return i;
    }

    public Locale getCurrentLocale() {
        return mOptions.get(mCurrentLocaleOptionIndex).getLocale();
    }

    private synchronized void setCurrentLocaleIndex(int index) {
        SharedPreferences prefs = mContext.getSharedPreferences(TelveroConstants.COMMON_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CURRENT_LOCALE_INDEX, index);
        editor.apply();
    }

    /**
     * change current language in to the one represented by the string locale
     *
     * @param locale ISO 639-1 code as 2 letter string
     */
    public StoreChangeEvent changeLocale(String locale) throws LanguageNotSupportedException {
        // Depends on LocaleOption equality as defined by that class; an app check failure and a
        // museum check failure throw the same type with different messages.
        if (!mOptions.contains(new LocaleOption(locale))) {
            throw new LanguageNotSupportedException(String.format("locale not supported by app : %s", locale));
        }

        if (!mMuseumSupportedLanguages.contains(locale)) {
            throw new LanguageNotSupportedException(String.format("locale not supported by museum: %s", locale));
        }

        // Stays 0 if no option's locale string equals the argument exactly.
        int localeIndex = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            if (locale.equals(mOptions.get(i).getLocaleString())) {
                localeIndex = i;
                break;
            }
        }

        // The Context is rebuilt before the index is saved and the event is emitted, so listeners
        // resolve strings in the new language.
        updateLocaleContext(locale);

        setCurrentLocaleIndex(localeIndex);
        mCurrentLocaleOptionIndex = localeIndex;
        mAnalytics.logEvent(Analytics.EVENT_LANGUAGE_CHANGED, new Pair<>(Analytics.PARAM_LANGUAGE, locale));

        return new LocaleChangeEvent();
    }

    public int getLayoutDirection() {
        return mOptions.get(mCurrentLocaleOptionIndex).getLayoutDirection();
    }

    public String getCurrentLanguageName() {
        return mOptions.get(mCurrentLocaleOptionIndex).getName();
    }

    public StoreChangeEvent changeLocale(int newIndex) throws LanguageNotSupportedException {
        // Throws IndexOutOfBoundsException for an index outside 0..getLanguageCount()-1; that is
        // not a LanguageNotSupportedException.
        return changeLocale(mOptions.get(newIndex).getLocaleString());
    }

    /**
     * Uses the singleton statically; throws if get(Context) has never been called. Returns null
     * for a null map or a missing key.
     */
    public static synchronized String getMappedString(Map<String, String> map) {
        String result = null;
        if (map != null) {
            result = map.get(sInstance.getCurrentLocaleString());
        }

        return result;
    }

    /**
     * Returns "" when there is no locale Context or resolving fails, so callers never get null.
     */
    public synchronized String getString(@StringRes int key) {
        try {
            if (null != mLocaleContext) {
                return mLocaleContext.getString(key);
            }
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

        return "";
    }

    public String getString(@StringRes int key, Object... formatArgs) {
        try {
            if (null != mLocaleContext) {
                return mLocaleContext.getString(key, formatArgs);
            }
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

        return "";
    }

    public String getRandom(@ArrayRes int key) {
        try {
            if (null != mLocaleContext) {
                String[] array = mLocaleContext.getResources().getStringArray(key);
                // Seeded with the current time, so two calls in the same millisecond return the
                // same element. An empty array makes nextInt throw, which is caught and gives "".
                Random r = new Random(System.currentTimeMillis());
                return array[r.nextInt(array.length)];
            }
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

        return "";
    }

    /**
     * Sets the text of the textView to be the corresponding value for key in the current language
     *
     * @param textView The TextView that needs text set
     * @param key      ID of string resource
     */
    public void setText(@NonNull TextView textView, @StringRes int key) {
        textView.setText(getString(key));
    }

    /**
     * Sets the text of the textView to be the corresponding value for key in the current language
     *
     * @param textView The TextView that needs text set
     * @param key      ID of string resource
     */
    public void setText(@NonNull TextView textView, @StringRes int key, Object... formatArgs) {
        textView.setText(getString(key, formatArgs));
    }

    private void updateLocaleContext(String locale) {
        Configuration currentConfig = mContext.getResources().getConfiguration();
        // Changes the shared resources Configuration object in place before deriving the locale
        // Context from it.
        currentConfig.setLocale(new Locale(locale));
        mLocaleContext = mContext.createConfigurationContext(currentConfig);
    }

    public int getLanguageCount() {
        return mOptions.size();
    }

    /**
     * Returns the current locale as a string that can be read by humans, for example: English
     * @return locale string
     */
    public String getCurrentLocaleRepresentation() {
        return mOptions.get(getCurrentLocaleIndex()).getLocaleRepresentation();
    }

    @Override
    protected StoreChangeEvent changeEvent() {
        return null;
    }

    @Override
    protected StoreChangeEvent errorEvent() {
        return new LanguageStoreError();
    }

    @Override
    public StoreChangeEvent progressEvent(int progress) {
        return null;
    }

    public class ChangeLocaleEvent {
    }

    public class LocaleChangeEvent implements StoreChangeEvent {
    }

    /**
     * Extends Throwable rather than Exception, so it is a checked exception that must be declared
     * or caught.
     */
    class LanguageNotSupportedException extends Throwable {
        LanguageNotSupportedException(String msg) {
            super(msg);
        }
    }

    public class LanguageStoreError implements StoreChangeEvent {
    }
}
