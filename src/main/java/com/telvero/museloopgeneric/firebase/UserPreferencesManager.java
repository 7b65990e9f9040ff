/*
 * Exposes a single boolean per user and museum, whether the user won a prize, stored through the
 * UserPreferenceDatabase worker. Changes are announced with an empty UserPreferenceChangeEvent.
 * Otto also produces that event when a subscriber registers, so listeners re-read wonPrize() in
 * both cases.
 */
package com.telvero.museloopgeneric.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.otto.Produce;

public class UserPreferencesManager extends FirebaseDatabaseBaseManager implements Parcelable {

    public static final Creator<UserPreferencesManager> CREATOR = new Creator<UserPreferencesManager>() {
        @Override
        public UserPreferencesManager createFromParcel(Parcel source) {
            return new UserPreferencesManager(source);
        }

        @Override
        public UserPreferencesManager[] newArray(int size) {
            return new UserPreferencesManager[size];
        }
    };

    public UserPreferencesManager() {
        setWorker(new UserPreferenceDatabase(this));
    }

    /**
     * Returns false when the key has no value yet, for example before the first setUserWonPrize.
     */
    public boolean wonPrize() {
        return mWorker.getBoolean(UserPreferenceDatabase.USER_WON_PRIZE, false);
    }

    /**
     * Writes under the same key that wonPrize reads.
     */
    public void setUserWonPrize(boolean won) {
        mWorker.put(UserPreferenceDatabase.USER_WON_PRIZE, won);
    }

    /**
     * The event has no fields; a subscriber must call wonPrize() to learn the value.
     */
    @Produce
    public UserPreferenceChangeEvent producePreferenceChange() {
        return new UserPreferenceChangeEvent();
    }

    @Override
    protected Object databaseChangeEvent() {
        return new UserPreferenceChangeEvent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected UserPreferencesManager(Parcel in) {
        super(in);
    }

    public class UserPreferenceChangeEvent {
    }
}
