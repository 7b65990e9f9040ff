/*
 * Holds one museum's settings as read from JSON through Gson's exposed, renamed fields, and keeps
 * one shared instance in a static field for the whole app. get lazily creates an empty instance
 * when none exists. set swaps the instance and posts a loaded or removed event on a dispatcher.
 * save and restore carry the instance across a Bundle under the TAG key. The Parcel writer and the
 * Parcel constructor must keep the same field order, because the fields are read back by position.
 */
package com.telvero.museloopgeneric.models;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.dispatchers.TelveroDispatcher;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Museum implements Parcelable {

    //region members
    private static Museum sInstance;

    /**
     * Key under which save puts this object into a Bundle and restore looks it up, so both must
     * use the same value.
     */
    private static String TAG = "Museum";

    /**
     * Boxed so that a value missing from the JSON stays null; writeValue and readValue in the
     * Parcel code carry that null across.
     */
    @Expose
    @SerializedName("Latitude")
    private Double latitude;

    @Expose
    @SerializedName("BackgroundImage")
    private String backgroundImage;

    @Expose
    @SerializedName("Info")
    private LanguageString info;

    @Expose
    @SerializedName("Name")
    private LanguageString name;

    @Expose
    @SerializedName("ID")
    private String iD;

    @Expose
    @SerializedName("Website")
    private String website;

    @Expose
    @SerializedName("Radius")
    private Integer radius;

    @Expose
    @SerializedName("Longitude")
    private Double longitude;

    @Expose
    @SerializedName("City")
    private LanguageString city;

    @Expose
    @SerializedName("Languages")
    private ArrayList<String> languages = new ArrayList<>();

    @Expose
    @SerializedName("Logo")
    private String logo;

    /**
     * Primitive score fields default to 0 when the JSON omits them; a gift score of 0 makes
     * givesGift return false.
     */
    @Expose
    @SerializedName("MaxScore")
    private int maxScore;

    @Expose
    @SerializedName("GiftScore")
    private int giftScore;

    @Expose
    @SerializedName("MaxGifts")
    private int maxGifts;
    //endregion

    protected Museum() {
    }

    //region getters and setters
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public LanguageString getInfo() {
        return info;
    }

    public void setInfo(LanguageString info) {
        this.info = info;
    }

    public LanguageString getName() {
        return name;
    }

    public void setName(LanguageString name) {
        this.name = name;
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public LanguageString getCity() {
        return city;
    }

    public void setCity(LanguageString city) {
        this.city = city;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setGiftScore(int giftScore) {
        this.giftScore = giftScore;
    }

    public int getGiftScore() {
        return giftScore;
    }

    public void setMaxGifts(int maxGifts) {
        this.maxGifts = maxGifts;
    }

    public int getMaxGifts() {
        return maxGifts;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }
    //endregion

    //region Parcelable
    public static final Creator<Museum> CREATOR = new Creator<Museum>() {
        @Override public Museum createFromParcel(Parcel in) {
            return new Museum(in);
        }

        @Override public Museum[] newArray(int size) {
            return new Museum[size];
        }
    };

    @Override public int describeContents() {return 0;}

    /**
     * The write order here is the read order of the Parcel constructor, so adding or moving a
     * field needs the same change there, or every later field is read from the wrong position.
     * writeValue keeps null for the boxed numbers, and the LanguageString fields go through Java
     * serialization.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(latitude);
        dest.writeString(backgroundImage);
        dest.writeSerializable(info);
        dest.writeSerializable(name);
        dest.writeString(iD);
        dest.writeString(website);
        dest.writeValue(radius);
        dest.writeValue(longitude);
        dest.writeSerializable(city);
        dest.writeString(logo);
        dest.writeInt(maxScore);
        dest.writeInt(giftScore);
        dest.writeInt(maxGifts);
        dest.writeStringList(languages);
    }

    /**
     * constructor needed by CREATOR in parcelable
     */
    protected Museum(Parcel in) {
        // Reads the values back in exactly the order written; readValue returns null where a null
        // was written, and the casts match the written types.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        backgroundImage = in.readString();
        info = (LanguageString) in.readSerializable();
        name = (LanguageString) in.readSerializable();
        iD = in.readString();
        website = in.readString();
        radius =  (Integer) in.readValue(Integer.class.getClassLoader());
        longitude  = (Double) in.readValue(Double.class.getClassLoader());
        city = (LanguageString) in.readSerializable();
        logo = in.readString();
        maxScore = in.readInt();
        giftScore = in.readInt();
        maxGifts = in.readInt();
        // createStringArrayList builds a new list, so the rebuilt object does not share its
        // language list with the one that was written.
        languages = in.createStringArrayList();
    }
    //endregion

    public void load(Context context) {
        // Only warms Picasso's cache with the background image, since fetch has no target view, so
        // a later display of the same URL can come from cache; the museum itself is not changed.
        Picasso.with(context).load(getBackgroundImage()).fetch();
    }

    @NonNull
    public static synchronized Museum get() {
        // Never returns null: with no instance set, it creates an empty museum whose fields are
        // null or zero and whose language list is empty, and keeps it so later calls return that
        // same object.
        if(sInstance == null) {
            sInstance = new Museum();
        }
        return sInstance;
    }

    public static void set(@Nullable Museum museum) {
        // The shared instance is replaced before any event is posted, so a listener calling get
        // already sees the new value; passing null clears it, and the next get then creates an
        // empty museum.
        sInstance = museum;
        TelveroDispatcher dispatcher = TelveroDispatcher.get(new Bus());
        // A non-null museum posts MuseumLoadedEvent and null posts MuseumRemovedEvent, so
        // listeners learn of both loading and clearing.
        if(museum != null) {
            // post event to say museum on
            dispatcher.post(new MuseumLoadedEvent());
        }
        else {
            // post event to say museum off
            dispatcher.post(new MuseumRemovedEvent());
        }
    }

    public boolean givesGift() {
        // Any gift score above zero means a gift is offered; 0 or a negative score means none.
        return getGiftScore() > 0;
    }

    public void save(@NonNull Bundle outState) {
        // Stores this object as a Parcelable, so it goes through writeToParcel and comes back
        // through the Parcel constructor.
        outState.putParcelable(TAG, this);
    }

    public static void restore(Bundle savedInstanceState) {
        // check instance state for data
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey(TAG)) {
                // Only fills the shared instance when none exists yet, so one already present,
                // even the empty one get creates, is kept; unlike set, no event is posted.
                if(sInstance == null) {
                    sInstance = savedInstanceState.getParcelable(TAG);
                }
            }
        }
    }

    //region events
    public static class MuseumRemovedEvent {}

    public static class MuseumLoadedEvent {}
    //endregion
}
