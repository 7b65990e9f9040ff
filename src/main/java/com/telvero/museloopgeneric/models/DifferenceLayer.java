/*
 * Holds one spot-the-difference entry read by Gson: a string field named difference and a
 * localized popup. It is Parcelable.
 */
package com.telvero.museloopgeneric.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DifferenceLayer implements Parcelable {

	private static final String TAG = "DifferenceLayer";

	@Expose
	@SerializedName("Difference")
	private String difference;

	@Expose
	@SerializedName("Popup")
	private LanguageString popup;

	public DifferenceLayer() {
	}

	public String getDifference() {
		return difference;
	}

	public void setDifference(String difference) {
		this.difference = difference;
	}

	public LanguageString getPopup() {
		return popup;
	}

	public void setPopup(LanguageString popup) {
		this.popup = popup;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor below; a mismatch
	 * misreads the popup.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.difference);
		dest.writeSerializable(this.popup);
	}

	protected DifferenceLayer(Parcel in) {
		this.difference = in.readString();
		this.popup = (LanguageString) in.readSerializable();
	}

	public static final Parcelable.Creator<DifferenceLayer> CREATOR = new Parcelable.Creator<DifferenceLayer>() {
		@Override
		public DifferenceLayer createFromParcel(Parcel source) {
			return new DifferenceLayer(source);
		}

		@Override
		public DifferenceLayer[] newArray(int size) {
			return new DifferenceLayer[size];
		}
	};
}
