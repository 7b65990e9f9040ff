/*
 * Describes one station of a museum tour as read from JSON, with localized texts held as
 * LanguageString and an attached Game that builds the station's game screen. Besides plain
 * accessors, it prefetches the profile image with Picasso and passes the lowercased station ID to
 * the game when asking for its fragment. It is Parcelable: writeToParcel and the Parcel
 * constructor keep the same field order, and the game is written as a nested Parcelable.
 */
package com.telvero.museloopgeneric.models;

import android.app.Fragment;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.models.games.Game;
import com.squareup.picasso.Picasso;

public class Station implements Parcelable {

    private static final String TAG = "Station";

    @Expose
    @SerializedName("Type")
    private String type;

    @Expose
    @SerializedName("Name")
    private LanguageString name;

    @Expose
    @SerializedName("ID")
    private String iD;

    @Expose
    @SerializedName("Directions")
    private LanguageString directions;

    @Expose
    @SerializedName("Year")
    private String year;

    @Expose
    @SerializedName("ProfileImage")
    private String profileImage;

    @Expose
    @SerializedName("MuseumID")
    private String museumID;

    @Expose
    @SerializedName("Anecdote")
    private LanguageString anecdote;

    @Expose
    @SerializedName("ArtistName")
    private LanguageString artistName;

    /**
     * Serialized under the lowercase key "game", unlike the capitalized keys of the other fields.
     */
    @Expose
    @SerializedName("game")
    private Game game;

    public Station() {}

    //region getters and setters
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LanguageString getName() {
        return name;
    }

    public void setName(LanguageString name) {
        this.name = name;
    }

    public String getID() {
        // Returns the ID lowercased, so comparisons such as the de-duplication in
        // TelveroDatabase.calculateMaxScore ignore case. The stored iD keeps its original case and
        // is what goes into the Parcel. iD must be set before this is called, since toLowerCase is
        // called on it.
        return iD.toLowerCase();
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public LanguageString getDirections() {
        return directions;
    }

    public void setDirections(LanguageString directions) {
        this.directions = directions;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getMuseumID() {
        return museumID;
    }

    public void setMuseumID(String museumID) {
        this.museumID = museumID;
    }

    public LanguageString getAnecdote() {
        return anecdote;
    }

    public void setAnecdote(LanguageString anecdote) {
        this.anecdote = anecdote;
    }

    public LanguageString getArtistName() {
        return artistName;
    }

    public void setArtistName(LanguageString artistName) {
        this.artistName = artistName;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }
    //endregion

    public void load(Context context) {
        // Only prefetches the profile image into Picasso's cache, because fetch loads without a
        // target view.
        Picasso.with(context).load(getProfileImage()).fetch();
    }

    public Fragment getGameFragment(String museum_path_id, String museum_gallery_id) {
        // Passes the two museum IDs through unchanged and adds this station's lowercased ID; game
        // must be non-null here.
        return game.getFragment(museum_path_id, museum_gallery_id, getID());
    }

    //region Parcelable
    @Override public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in the Parcel constructor; a change to one must be made in the
        // other, or later fields are read from the wrong position.
        dest.writeString(type);
        dest.writeSerializable(name);
        dest.writeString(iD);
        dest.writeSerializable(directions);
        dest.writeString(year);
        dest.writeString(profileImage);
        dest.writeString(museumID);
        dest.writeSerializable(anecdote);
        dest.writeSerializable(artistName);
        // The game goes in as a Parcelable with the same flags, so it is rebuilt through its own
        // CREATOR when read.
        dest.writeParcelable(game, flags);
    }

    /**
     * constructor needed by CREATOR of parcelable
     */
    protected Station(Parcel in) {
        type = in.readString();
        name = (LanguageString) in.readSerializable();
        iD = in.readString();
        directions = (LanguageString) in.readSerializable();
        year = in.readString();
        profileImage = in.readString();
        museumID = in.readString();
        anecdote = (LanguageString) in.readSerializable();
        artistName = (LanguageString) in.readSerializable();
        // The Game class loader lets the Parcel find the concrete Game class when it is read back.
        game = in.readParcelable(Game.class.getClassLoader());
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel source) {
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
    //endregion
}
