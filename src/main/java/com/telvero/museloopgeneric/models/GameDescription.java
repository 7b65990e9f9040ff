/*
 * Describes one game type read by Gson: icon URL, name, instructions, warning text, a mistake
 * limit and a color string. The color is turned into a packed ARGB int by parseColor. It is parsed
 * when setColor is called, and also lazily on the first getGameColor call, which covers objects
 * that Gson filled by writing fields directly. load prefetches the icon, and the Parcel form
 * carries both the raw string and the parsed color.
 */
package com.telvero.museloopgeneric.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

public class GameDescription implements Parcelable {

	public static final String TABLE_NAME = "Games";

	public static final String TAG = "GameDescription";

	@Expose
	@SerializedName("Icon")
	private String mIcon;

	@Expose
	@SerializedName("Warning")
	private LanguageString mWarning;

	@Expose
	@SerializedName("Color")
	private String mColorString;

	@Expose
	@SerializedName("Name")
	private LanguageString mName;

	@Expose
	@SerializedName("ID")
	private String mID;

	@Expose
	@SerializedName("Instructions")
	private LanguageString mInstructions;

	@Expose
	@SerializedName("MistakesBeforeWarning")
	private Integer mMistakesBeforeWarning;

	/**
	 * Cached parsed color; it is valid only once unParsed is false, or after setColor has run.
	 */
	private int mColor;
	private boolean unParsed = true;

	public GameDescription() {
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String Icon) {
		this.mIcon = Icon;
	}

	public LanguageString getWarning() {
		return mWarning;
	}

	public void setWarning(LanguageString Warning) {
		this.mWarning = Warning;
	}

	public String getColor() {
		return mColorString;
	}

	/**
	 * Parses at once but leaves unParsed unchanged, so the first getGameColor call parses the
	 * string once more.
	 */
	public void setColor(String Color) {
		this.mColorString = Color;
		parseColor(Color);
	}

	// Parses "r,g,b" or "a,r,g,b" decimal components into a packed color int
	private void parseColor(String Color) {
		// A null string throws NullPointerException here, and a component that is not an integer
		// throws NumberFormatException.
		String[] colors = Color.split(",");
		if (colors.length != 3 && colors.length != 4) {
			Log.e(TAG, "Color received is wrong. Value + " + Color);
			// -1 packs to all bits set, which is opaque white.
			mColor = -1;
			return;
		}
		// Each component is shifted in below the previous ones. For "10,20,30" the seed 255 ends
		// up as the alpha byte, giving 0xFF0A141E. For "128,10,20,30" the fourth shift pushes the
		// seed out of the int, leaving 0x800A141E, so the first value becomes alpha. Components
		// are ORed without masking, so each must be within 0–255 or it spills into the
		// neighbouring channel.
		int result = 255;
		for (String colorStr : colors) {
			int color = Integer.parseInt(colorStr);
			result = (result << 8) | color;
		}
		mColor = result;
	}

	public LanguageString getName() {
		return mName;
	}

	public void setName(LanguageString Name) {
		this.mName = Name;
	}

	public String getID() {
		return mID;
	}

	public void setID(String ID) {
		this.mID = ID;
	}

	public LanguageString getInstructions() {
		return mInstructions;
	}

	public void setInstructions(LanguageString Instructions) {
		this.mInstructions = Instructions;
	}

	public Integer getMistakesBeforeWarning() {
		return mMistakesBeforeWarning;
	}

	public void setMistakesBeforeWarning(Integer MistakesBeforeWarning) {
		this.mMistakesBeforeWarning = MistakesBeforeWarning;
	}

	/**
	 * Gson fills mColorString by reflection without calling setColor, so the string is parsed here
	 * on first use and the flag stops later calls from parsing again.
	 */
	@ColorInt
	public int getGameColor() {
		if (unParsed) {
			parseColor(mColorString);
			unParsed = false;
		}
		return mColor;
	}

	public void load(Context context) {
		Picasso.with(context).load(getIcon()).fetch();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mIcon);
		dest.writeSerializable(this.mWarning);
		dest.writeString(this.mColorString);
		dest.writeSerializable(this.mName);
		dest.writeString(this.mID);
		dest.writeSerializable(this.mInstructions);
		// writeValue is used because the Integer may be null, which writeInt cannot carry.
		dest.writeValue(this.mMistakesBeforeWarning);
		// The cached color and the flag both travel in the Parcel, so a parsed color is not parsed
		// again after unparcelling.
		dest.writeInt(this.mColor);
		dest.writeByte(this.unParsed ? (byte) 1 : (byte) 0);
	}

	protected GameDescription(Parcel in) {
		this.mIcon = in.readString();
		this.mWarning = (LanguageString) in.readSerializable();
		this.mColorString = in.readString();
		this.mName = (LanguageString) in.readSerializable();
		this.mID = in.readString();
		this.mInstructions = (LanguageString) in.readSerializable();
		this.mMistakesBeforeWarning = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mColor = in.readInt();
		this.unParsed = in.readByte() != 0;
	}

	public static final Parcelable.Creator<GameDescription> CREATOR = new Parcelable.Creator<GameDescription>() {
		@Override
		public GameDescription createFromParcel(Parcel source) {
			return new GameDescription(source);
		}

		@Override
		public GameDescription[] newArray(int size) {
			return new GameDescription[size];
		}
	};
}
