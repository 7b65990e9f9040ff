/*
 * Abstract base for the station games. It holds the shared ID, museum ID and two step counts, and
 * maps each type string to its concrete subclass so a station's Type can choose the class.
 * Subclasses supply the fragment and may override type, layout, logic and asset loading, whose
 * defaults here return 0, null or do nothing. Base fields are parceled first, and subclasses call
 * super first on both sides.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.fragments.GameImplFragment;

import java.util.HashMap;
import java.util.Map;

public abstract class Game implements Parcelable {
    public static final String TYPE_FACES = "faces";
    public static final String TYPE_ISPY = "ispy";
    public static final String TYPE_CHOOSE = "choose";
    public static final String TYPE_PUZZLE = "puzzle";
    public static final String TYPE_SCAN = "scan";
    public static final String TYPE_DIFFERENCES = "differences";

    /**
     * Keyed by the TYPE_ constants; a type string with no entry gets null from get.
     */
    public static final Map<String, Class<? extends Game>> SUPPORTED_GAMES;
    static {
        SUPPORTED_GAMES = new HashMap<>();
        SUPPORTED_GAMES.put(TYPE_FACES, FacesGame.class);
        SUPPORTED_GAMES.put(TYPE_ISPY, ISpyGame.class);
        SUPPORTED_GAMES.put(TYPE_CHOOSE, ChooseGame.class);
        SUPPORTED_GAMES.put(TYPE_PUZZLE, PuzzleGame.class);
        SUPPORTED_GAMES.put(TYPE_SCAN, ScanGame.class);
        SUPPORTED_GAMES.put(TYPE_DIFFERENCES, DifferencesGame.class);
    }

    @Expose
    @SerializedName("ID")
    private String ID;

    @Expose
    @SerializedName("MuseumID")
    private String museumID;

    /**
     * Boxed Integers, so a step count absent from the JSON stays null instead of 0.
     */
    @Expose
    @SerializedName("MinSteps")
    private Integer minSteps;

    @Expose
    @SerializedName("StepsFoul")
    private Integer stepsFoul;

    public Game() {
    }

    /**
     * Returns the ID lowercased, so "A1" comes back as "a1". ID must be non-null, since
     * toLowerCase on null throws.
     */
    public String getID() {
        return ID.toLowerCase();
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMuseumID() {
        return museumID;
    }

    public void setMuseumID(String museumID) {
        this.museumID = museumID;
    }

    public Integer getMinSteps() {
        return minSteps;
    }

    public void setMinSteps(Integer minSteps) {
        this.minSteps = minSteps;
    }

    public Integer getStepsFoul() {
        return stepsFoul;
    }

    public void setStepsFoul(Integer stepsFoul) {
        this.stepsFoul = stepsFoul;
    }

    public abstract GameImplFragment getFragment(String path, String gallery, String station);

    public int getLayout() {
        return 0;
    }

    public void load(Context context) {

    }

    public String getType() {
        return null;
    }

    public GameLogic getLogic() {
        return null;
    }

    public static final String TAG = Game.class.getSimpleName();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used for the Integers so a null step count survives the round trip; readValue
     * returns it as null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.museumID);
        dest.writeValue(this.minSteps);
        dest.writeValue(this.stepsFoul);
    }

    /**
     * Reads in the same order writeToParcel wrote; subclasses call this before reading their own
     * fields.
     */
    protected Game(Parcel in) {
        this.ID = in.readString();
        this.museumID = in.readString();
        this.minSteps = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stepsFoul = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
