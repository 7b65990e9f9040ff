/*
 * Holds all loaded tour content, a list of paths and a list of game descriptions, as one shared
 * instance in a static field. get lazily creates an empty instance, set copies a new database's
 * lists into that same instance, and save and restore move it through a Bundle. Lookups walk the
 * lists linearly by ID, going from path to gallery. calculateMaxScore walks every path, gallery
 * and station to total the points a visitor can earn.
 */
package com.telvero.museloopgeneric.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.TelveroConfig;
import com.telvero.museloopgeneric.models.games.Game;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TelveroDatabase implements Parcelable {

    //region members
    static TelveroDatabase sInstance;

    /**
     * Bundle key shared by save and restore.
     */
    private static String TAG = "TelveroDatabase";

    @Expose
    @SerializedName("paths")
    private List<Path> paths = new ArrayList<>();

    @Expose
    @SerializedName("gameDescriptions")
    private List<GameDescription> gameDescriptions = new ArrayList<>();
    //endregion

    public TelveroDatabase() {
    }

    //region Parcelable
    protected TelveroDatabase(Parcel in) {
        // Fresh lists are made before each readList, which appends into the list it is given; the
        // class loaders let the Parcel rebuild the Path and GameDescription elements.
        paths = new ArrayList<>();
        in.readList(paths, Path.class.getClassLoader());
        gameDescriptions = new ArrayList<>();
        in.readList(gameDescriptions, GameDescription.class.getClassLoader());
    }

    public static final Creator<TelveroDatabase> CREATOR = new Creator<TelveroDatabase>() {
        @Override public TelveroDatabase createFromParcel(Parcel in) {
            return new TelveroDatabase(in);
        }

        @Override public TelveroDatabase[] newArray(int size) {
            return new TelveroDatabase[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them, paths first.
        dest.writeList(paths);
        dest.writeList(gameDescriptions);
    }
    //endregion

    public static TelveroDatabase get() {
        // Never returns null; without a prior set or restore, the instance has two empty lists, so
        // isLoaded is false.
        if(sInstance == null) {
            sInstance = new TelveroDatabase();
        }
        return sInstance;
    }

    public void save(Bundle outState) {
        outState.putParcelable(TAG, this);
    }

    public static void restore(Bundle savedInstanceState) {
        // check instance state for data
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey(TAG)) {
                if(sInstance == null) {
                    // Restores only when no instance exists yet; an instance already created by
                    // get is kept.
                    sInstance = savedInstanceState.getParcelable(TAG);
                }
            }
        }
    }

    public static void set(TelveroDatabase database) {
        // Updates the existing shared instance instead of replacing it, so a caller already
        // holding the object from get sees the new lists. The lists are taken over by reference,
        // not copied, and a null argument leaves everything unchanged.
        if(database != null) {
            get().paths = database.paths;
            get().gameDescriptions = database.gameDescriptions;
        }
    }

    //region getters and setters
    public List<Path> getPaths() {
        return paths;
    }

    public void setPaths(List<Path> paths) {
        this.paths = paths;
    }

    public List<GameDescription> getGameDescriptions() {
        return gameDescriptions;
    }

    public void setGameDescriptions(List<GameDescription> gameDescriptions) {
        this.gameDescriptions = gameDescriptions;
    }
    //endregion

    public Path getPath(String id) {
        // Linear search using exact, case-sensitive equals on each path's ID. Returns the first
        // match, or null when nothing matches or the list is empty.
        for(Path path : paths) {
            if(path.getID().equals(id)) {
                return path;
            }
        }
        return null;
    }

    public boolean isLoaded() {
        // True when at least one list has an entry, so a database with paths but no game
        // descriptions already counts as loaded.
        return !(paths.isEmpty() && gameDescriptions.isEmpty());
    }

    public Gallery getGallery(String pathID, String galleryID) {
        // A missing path gives null here; otherwise the result is whatever the path's own gallery
        // lookup returns.
        Path path = getPath(pathID);
        if(path != null) {
            return path.getGallery(galleryID);
        }
        return null;
    }

    public GameDescription getGameDescription(String id) {
        for(GameDescription descr : gameDescriptions) {
            if(descr.getID().equals(id)) {
                return descr;
            }
        }
        return null;
    }

    //region station game functions
    public ArrayList<String> getAllGameIds() {
        // Joins the strings each gallery's getStations returns, in path then gallery order, with
        // no de-duplication, so an entry listed in two galleries appears twice.
        ArrayList<String> station_list = new ArrayList<>();
        for(Path path : paths) {
            for(Gallery gallery : path.getGalleryList()) {
                station_list.addAll(gallery.getStations());
            }
        }
        return station_list;
    }

    public int calculateMaxScore() {
        int max_score = 0;
        // Tracks stations already counted by their lowercased ID, so a station listed in several
        // galleries or paths adds its points only once.
        HashSet<String> ids = new HashSet<>();

        for(Path path : paths) {
            for(Gallery gallery : path.getGalleryList()) {
                for(Station station : gallery.getStationList()) {
                    if(!ids.contains(station.getID())) {
                        ids.add(station.getID());
                        // Faces stations are worth 200 and every other type GAME_MAX_POINTS; a
                        // null type fails the equals and takes the else branch. Example: one faces
                        // station shown in two galleries plus one other station gives 200 +
                        // GAME_MAX_POINTS.
                        if(Game.TYPE_FACES.equals(station.getType())) {
                            max_score += 200;
                        }
                        else {
                            max_score += TelveroConfig.GAME_MAX_POINTS;
                        }
                    }
                }
            }
        }
        return max_score;
    }
    //endregion
}
