/*
 * Describes one selectable app language: its display name, locale code, flag drawable, layout
 * direction and short label. getLocaleOptions reads the top-level languages typed array, where
 * each entry refers to a nested array of five items. If reading throws, it returns fixed English
 * and Hebrew options instead. Two options are equal when their locale strings match.
 */
package com.telvero.museloopgeneric.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.telvero.museloopgeneric.R;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleOption {

    private int mIndex;
    private String mName;
    private String mLocale;
    private Drawable mFlag;
    private int mLayoutDirection;
    private String mLocaleRep;

    public LocaleOption(int index, String name, String locale, Drawable image, int directionRtl, String rep) {
        mIndex = index;
        mName = name;
        mLocale = locale;
        mFlag = image;
        mLayoutDirection = directionRtl;
        mLocaleRep = rep;
    }

    /**
     * Sets only the locale string, leaving name, flag and label null and index and direction 0;
     * this is enough for equals comparisons.
     */
    public LocaleOption(String locale) {
        mLocale = locale;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    public String getLocaleString() {
        return mLocale;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null && obj instanceof  LocaleOption && this.getLocaleString().equals(((LocaleOption) obj).getLocaleString())) {
            equals = true;
        }
        return equals;
    }

    public Locale getLocale() {
        // Builds a new Locale from the stored code on each call, for example from "iw" in the
        // fallback list.
        return new Locale(mLocale);
    }

    public Drawable getFlag() {
        return mFlag;
    }

    public String getLocaleRepresentation() {
        return mLocaleRep;
    }

    public int getLayoutDirection() {
        return mLayoutDirection;
    }

    public static ArrayList<LocaleOption> getLocaleOptions(Context context) {
        Resources res = context.getResources();
        TypedArray languages = res.obtainTypedArray(R.array.languages);
        ArrayList<LocaleOption> localeOptions = new ArrayList<>();
        try {
            // Iterate over the list of languages and obtain their data
            for (int i = 0; i < languages.length(); i++) {
                int id = languages.getResourceId(i, 0);
                // An entry that is not a resource reference gives 0 and is skipped, but i still
                // counts it, so an index matches the position in the top-level array rather than
                // in the returned list.
                if (id > 0) {
                    TypedArray singleOption = res.obtainTypedArray(id);
                    String name = singleOption.getString(0);
                    String locale = singleOption.getString(1);
                    Drawable flag = singleOption.getDrawable(2);
                    String direction = singleOption.getString(3);
                    String localeRep = singleOption.getString(4);
                    int directionRtl = 0;
                    // Only the exact string "rtl" gives 1; any other value, or a missing one,
                    // means left-to-right (0).
                    if ("rtl".equals(direction)) {
                        directionRtl = 1;
                    }
                    localeOptions.add(new LocaleOption(i, name, locale, flag, directionRtl,  localeRep));
                    singleOption.recycle();
                }
            }
            languages.recycle();
        } catch (Throwable e) {
            // If our resources raise an exception return two hard-coded language options.
            localeOptions.clear();
            localeOptions.add(new LocaleOption(0, "English", "en", ContextCompat.getDrawable(context, R.drawable.uk_flag), 0, "EN"));
            localeOptions.add(new LocaleOption(1, "עברית", "iw", ContextCompat.getDrawable(context, R.drawable.israel_flag), 1, "HE"));
        }
        return localeOptions;
    }

}
