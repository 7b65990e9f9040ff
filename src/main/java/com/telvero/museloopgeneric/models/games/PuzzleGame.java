/*
 * Holds a puzzle game read from JSON by Gson: an art image URL, grid column and row counts and a
 * localized popup, on top of the fields the Game base class keeps. load asks Picasso to prefetch
 * the art. getFragment hands out a PuzzleFragment for the given path, gallery and station ids, and
 * getLogic a PuzzleLogic bound to this object. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order, base class first.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.core.logic.PuzzleLogic;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.fragments.PuzzleFragment;
import com.telvero.museloopgeneric.models.LanguageString;
import com.squareup.picasso.Picasso;

public class PuzzleGame extends Game implements Parcelable {

    @SerializedName("Art")
    @Expose
    private String art;

    /**
     * Boxed Integer, so a count absent from the JSON stays null rather than 0; writeValue and
     * readValue below keep that null across parceling.
     */
    @SerializedName("ColumnsCount")
    @Expose
    private Integer columnsCount;

    @SerializedName("RowsCount")
    @Expose
    private Integer rowsCount;

    @SerializedName("Popup")
    @Expose
    private LanguageString popup;

    /**
     * 
     * @return
     *     The art
     */
    public String getArt() {
        return art;
    }

    /**
     * 
     * @param art
     *     The Art
     */
    public void setArt(String art) {
        this.art = art;
    }

    /**
     * 
     * @return
     *     The columnsCount
     */
    public Integer getColumnsCount() {
        return columnsCount;
    }

    /**
     * 
     * @param columnsCount
     *     The ColumnsCount
     */
    public void setColumnsCount(Integer columnsCount) {
        this.columnsCount = columnsCount;
    }

    /**
     * 
     * @return
     *     The rowsCount
     */
    public Integer getRowsCount() {
        return rowsCount;
    }

    /**
     * 
     * @param rowsCount
     *     The RowsCount
     */
    public void setRowsCount(Integer rowsCount) {
        this.rowsCount = rowsCount;
    }

    public LanguageString getPopup() {
        return popup;
    }

    public void setPopup(LanguageString popup) {
        this.popup = popup;
    }

    @Override
    public void load(Context context) {
        // fetch() downloads into Picasso's cache without a target view, so a later load of the
        // same URL can be served from cache.
        Picasso.with(context)
            .load(getArt()).fetch();
    }

    @Override
    public GameImplFragment getFragment(String pathId, String galleryId, String stationId) {
        return PuzzleFragment.newInstance(pathId, galleryId, stationId);
    }

    @Override
    public String getType() {
        return Game.TYPE_PUZZLE;
    }

    @Override
    public GameLogic getLogic() {
        // A new PuzzleLogic is built on each call; no instance is kept here.
        return new PuzzleLogic(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching super(in) in the Parcel constructor; reordering either
        // side misaligns every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.art);
        dest.writeValue(this.columnsCount);
        dest.writeValue(this.rowsCount);
        // Unlike the other fields, the popup travels through Java serialization.
        dest.writeSerializable(this.popup);
    }

    public PuzzleGame() {
    }

    protected PuzzleGame(Parcel in) {
        super(in);
        this.art = in.readString();
        this.columnsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rowsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.popup = (LanguageString) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild PuzzleGame objects from a Parcel.
     */
    public static final Parcelable.Creator<PuzzleGame> CREATOR = new Parcelable.Creator<PuzzleGame>() {
        @Override
        public PuzzleGame createFromParcel(Parcel source) {
            return new PuzzleGame(source);
        }

        @Override
        public PuzzleGame[] newArray(int size) {
            return new PuzzleGame[size];
        }
    };
}
