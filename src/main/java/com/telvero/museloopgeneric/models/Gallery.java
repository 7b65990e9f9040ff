/*
 * Represents a museum gallery read by Gson. The gallery keeps two station collections: stations
 * holds the ordered station ids, and stationList holds the Station objects. Navigation takes its
 * order from the id list and resolves each id through stationList. Progress queries ask the user's
 * ScoreManager which ids were played, and load prefetches the cover image through Picasso.
 */
package com.telvero.museloopgeneric.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Gallery implements Parcelable {

	private static final String TAG = "Gallery";

	@Expose
	@SerializedName("Location")
	private LanguageString location;

	@Expose
	@SerializedName("Name")
	private LanguageString name;

	/**
	 * Ordered station ids; they define the play order and drive finished and gamesPlayed.
	 */
	@Expose
	@SerializedName("Stations")
	private List<String> stations = new ArrayList<>();

	@Expose
	@SerializedName("ID")
	private String iD;

	@Expose
	@SerializedName("Cover")
	private String cover;

	@Expose
	@SerializedName("Instructions")
	private LanguageString instructions;

	@Expose
	@SerializedName("MuseumID")
	private String museumID;

	@Expose
	@SerializedName("AllDone")
	private LanguageString allDone;

	/**
	 * The Station objects that getStation searches; they may differ in size or order from
	 * stations.
	 */
	@Expose
	@SerializedName("stationList")
	private List<Station> stationList = new ArrayList<>();

	public Gallery() {
	}

	public LanguageString getLocation() {
		return location;
	}

	public void setLocation(LanguageString location) {
		this.location = location;
	}

	public LanguageString getName() {
		return name;
	}

	public void setName(LanguageString name) {
		this.name = name;
	}

	public List<String> getStations() {
		return stations;
	}

	public void setStations(List<String> stations) {
		this.stations = stations;
	}

	/**
	 * Lower-cases on each call and throws NullPointerException if no id was set; the Parcel still
	 * carries the id in its original case.
	 */
	public String getID() {
		return iD.toLowerCase();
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

	public LanguageString getInstructions() {
		return instructions;
	}

	public void setInstructions(LanguageString instructions) {
		this.instructions = instructions;
	}

	public String getMuseumID() {
		return museumID;
	}

	public void setMuseumID(String museumID) {
		this.museumID = museumID;
	}

	public LanguageString getAllDone() {
		return allDone;
	}

	public void setAllDone(LanguageString allDone) {
		this.allDone = allDone;
	}

	public List<Station> getStationList() {
		return stationList;
	}

	public void setStationList(List<Station> stationList) {
		this.stationList = stationList;
	}

	/**
	 * fetch() downloads the cover into Picasso's cache without showing it, so it can appear at
	 * once later.
	 */
	public void load(Context context) {
		Picasso.with(context).load(getCover()).fetch();
	}

	/**
	 * Finds the current id's position in stations and resolves the id after it. Example: with
	 * stations [a, b, c], "b" returns getStation("c") and "c" returns null as the last station; an
	 * id not in the list throws IllegalArgumentException. The result is also null when the next id
	 * has no match in stationList.
	 */
	public Station getNextStation(String currentStationId) {
		Station nextStation = null;
		int currentIndex = stations.indexOf(currentStationId);
		if (-1 == currentIndex) {
			throw new IllegalArgumentException();
		}
		if (currentIndex != stations.size() - 1) {
			nextStation = getStation(stations.get(currentIndex + 1));
		}
		return nextStation;
	}

	/**
	 * Linear search with case-sensitive equals; returns the first match, or null when none match.
	 */
	public Station getStation(String stationId) {
		for (Station station : stationList) {
			if (station.getID().equals(stationId)) {
				return station;
			}
		}
		return null;
	}

	/**
	 * Stops at the first unplayed id. A gallery with no station ids counts as finished.
	 */
	public boolean finished() {
		boolean finished = true;
		ScoreManager scoreManager = UserStateManager.get().scoreManager;
		for (String stationId : stations) {
			if (!scoreManager.played(stationId)) {
				finished = false;
				break;
			}
		}
		return finished;
	}

	/**
	 * Example: stations [a, b, c] with a and c played gives 2.
	 */
	public int gamesPlayed() {
		int gamesPlayed = 0;
		ScoreManager scoreManager = UserStateManager.get().scoreManager;
		for (String stationId : stations) {
			if (scoreManager.played(stationId)) {
				gamesPlayed++;
			}
		}
		return gamesPlayed;
	}

	/**
	 * Counts Station objects, not ids, so it can differ from stations.size().
	 */
	public int getCount() {
		return stationList.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.location);
		dest.writeSerializable(this.name);
		dest.writeStringList(this.stations);
		dest.writeString(this.iD);
		dest.writeString(this.cover);
		dest.writeSerializable(this.instructions);
		dest.writeString(this.museumID);
		dest.writeSerializable(this.allDone);
		dest.writeList(this.stationList);
	}

	protected Gallery(Parcel in) {
		this.location = (LanguageString) in.readSerializable();
		this.name = (LanguageString) in.readSerializable();
		this.stations = in.createStringArrayList();
		this.iD = in.readString();
		this.cover = in.readString();
		this.instructions = (LanguageString) in.readSerializable();
		this.museumID = in.readString();
		this.allDone = (LanguageString) in.readSerializable();
		// A fresh list is needed because readList appends into the list it is given.
		this.stationList = new ArrayList<Station>();
		in.readList(this.stationList, Station.class.getClassLoader());
	}

	public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
		@Override
		public Gallery createFromParcel(Parcel source) {
			return new Gallery(source);
		}

		@Override
		public Gallery[] newArray(int size) {
			return new Gallery[size];
		}
	};
}
