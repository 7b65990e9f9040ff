/*
 * Holds one path as read from JSON by Gson and passed between Android components as a Parcelable.
 * The gallery order is kept as IDs in galleries, and the loaded Gallery objects are kept in
 * galleryList, which getGallery searches. writeToParcel writes seven fields in a fixed order that
 * the Parcel constructor reads back, so a field added to one must be added to the other at the
 * same place.
 */
package com.telvero.museloopgeneric.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of galleries. galleries gives their order as IDs, while galleryList holds the loaded
 * Gallery objects.
 */
public class Path implements Parcelable {

    @Expose
    @SerializedName("ID")
    private String iD;

    @Expose
    @SerializedName("Cover")
    private String cover;

    @Expose
    @SerializedName("Order")
    private int order;

    @Expose
    @SerializedName("Instructions")
    private LanguageString instructions;

    @Expose
    @SerializedName("MuseumID")
    private String museumID;

    /**
     * This list starts empty, not null, so it stays empty when the JSON has no Galleries key.
     */
    @Expose
    @SerializedName("Galleries")
    private List<String> galleries = new ArrayList<>();

    @Expose
    @SerializedName("galleryList")
    private List<Gallery> galleryList = new ArrayList<>();

    public Path() {
    }

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setInstructions(LanguageString instructions) {
        this.instructions = instructions;
    }

    public void setMuseumID(String museumID) {
        this.museumID = museumID;
    }

    public void setGalleries(List<String> galleries) {
        this.galleries = galleries;
    }

    public List<Gallery> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<Gallery> galleryList) {
        this.galleryList = galleryList;
    }

    /**
     * Linear match on the gallery ID; null means not found.
     */
    public Gallery getGallery(String galleryId) {
        for (Gallery gallery : galleryList) {
            // getID() is called on each entry, so every loaded gallery needs a non-null ID; a null
            // galleryId matches nothing and gives null.
            if (gallery.getID().equals(galleryId)) {
                return gallery;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iD);
        dest.writeString(this.cover);
        dest.writeInt(this.order);
        // LanguageString is written as a Serializable, so it has to implement Serializable; a null
        // instructions value is written and read back as null.
        dest.writeSerializable(this.instructions);
        dest.writeString(this.museumID);
        dest.writeStringList(this.galleries);
        // writeList writes each Gallery through Parcel.writeValue, so Gallery must be a type
        // Parcel can write.
        dest.writeList(this.galleryList);
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Path(Parcel in) {
        this.iD = in.readString();
        this.cover = in.readString();
        this.order = in.readInt();
        this.instructions = (LanguageString) in.readSerializable();
        this.museumID = in.readString();
        // createStringArrayList returns a new list, or null if a null list was written.
        this.galleries = in.createStringArrayList();
        this.galleryList = new ArrayList<>();
        // Gallery's class loader is passed so that Parcel can find the class of each item it reads
        // back.
        in.readList(this.galleryList, Gallery.class.getClassLoader());
    }

    /**
     * Parcel uses CREATOR to rebuild a Path, for example from an Intent extra.
     */
    public static final Parcelable.Creator<Path> CREATOR = new Parcelable.Creator<Path>() {
        @Override
        public Path createFromParcel(Parcel source) {
            return new Path(source);
        }

        @Override
        public Path[] newArray(int size) {
            return new Path[size];
        }
    };
}
