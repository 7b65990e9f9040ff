/*
 * Holds one multiple-choice round as read by Gson: a localized question, an optional localized
 * popup and a list of integer answers. It is Parcelable so it can pass between Android components.
 */
package com.telvero.museloopgeneric.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChooseRound implements Parcelable {

	@Expose
	@SerializedName("Question")
	private LanguageString question;

	@Expose
	@SerializedName("Popup")
	private LanguageString popup;

	/**
	 * Starts as an empty list, so JSON without "Answers" leaves an empty list rather than null; an
	 * explicit JSON null still sets it to null.
	 */
	@Expose
	@SerializedName("Answers")
	private List<Integer> answers = new ArrayList<>();

	public ChooseRound() {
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

	public List<Integer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Integer> answers) {
		this.answers = answers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in the same order the Parcel constructor reads them; changing one side
	 * without the other shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.question);
		dest.writeSerializable(this.popup);
		dest.writeList(this.answers);
	}

	protected ChooseRound(Parcel in) {
		this.question = (LanguageString) in.readSerializable();
		this.popup = (LanguageString) in.readSerializable();
		// readList appends into an existing list, so a fresh list must be created before it is
		// called.
		this.answers = new ArrayList<Integer>();
		in.readList(this.answers, Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<ChooseRound> CREATOR = new Parcelable.Creator<ChooseRound>() {
		@Override
		public ChooseRound createFromParcel(Parcel source) {
			return new ChooseRound(source);
		}

		@Override
		public ChooseRound[] newArray(int size) {
			return new ChooseRound[size];
		}
	};
}
