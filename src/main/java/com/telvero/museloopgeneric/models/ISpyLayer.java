/*
 * Holds one I-Spy layer read by Gson: a localized question, a localized popup and an overlay
 * string. It is Parcelable.
 */
package com.telvero.museloopgeneric.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ISpyLayer implements Parcelable {

	@Expose
	@SerializedName("Question")
	private LanguageString question;

	@Expose
	@SerializedName("Popup")
	private LanguageString popup;

	@Expose
	@SerializedName("Overlay")
	private String overlay;

	public ISpyLayer() {
	}

	public LanguageString getQuestion() {
		return question;
	}

	public void setQuestion(LanguageString question) {
		this.question = question;
	}

	public LanguageString getPopup() {
		return popup;
	}

	public void setPopup(LanguageString popup) {
		this.popup = popup;
	}

	public String getOverlay() {
		return overlay;
	}

	public void setOverlay(String overlay) {
		this.overlay = overlay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields go in the order question, popup, overlay, which must match the Parcel constructor
	 * exactly, or each later field is read as the wrong one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.question);
		dest.writeSerializable(this.popup);
		dest.writeString(this.overlay);
	}

	/**
	 * Reads in the same order writeToParcel wrote; the two LanguageStrings come back through Java
	 * serialization.
	 */
	protected ISpyLayer(Parcel in) {
		this.question = (LanguageString) in.readSerializable();
		this.popup = (LanguageString) in.readSerializable();
		this.overlay = in.readString();
	}

	public static final Parcelable.Creator<ISpyLayer> CREATOR = new Parcelable.Creator<ISpyLayer>() {
		@Override
		public ISpyLayer createFromParcel(Parcel source) {
			return new ISpyLayer(source);
		}

		@Override
		public ISpyLayer[] newArray(int size) {
			return new ISpyLayer[size];
		}
	};
}
