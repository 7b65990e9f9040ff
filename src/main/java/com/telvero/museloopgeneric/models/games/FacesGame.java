/*
 * Game model for the faces type, holding two image URLs: a mask and an artwork. It prefetches
 * both, names its own layout resource, and hands play to FacesPreLollipopFragment and FacesLogic.
 * Like the other games, it round-trips its fields through a Parcel after the base Game fields.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.logic.FacesLogic;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.fragments.FacesPreLollipopFragment;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.squareup.picasso.Picasso;

public class FacesGame extends Game implements Parcelable {

    @Expose
    @SerializedName("Mask")
    private String mask;

    @Expose
    @SerializedName("Art")
    private String art;

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    /**
     * Overrides the base default of 0 with the faces layout resource.
     */
    @Override
    public int getLayout() {
        return R.layout.post_lollipop_game_faces;
    }

    @Override
    public String getType() {
        return Game.TYPE_FACES;
    }

    @Override
    public GameImplFragment getFragment(String path, String gallery, String station) {
        return FacesPreLollipopFragment.newInstance(path, gallery, station);
    }

    /**
     * Warms Picasso's cache with the mask and then the art; fetch() downloads without displaying
     * anything.
     */
    @Override
    public void load(Context context) {
        super.load(context);
        Picasso.with(context).load(mask).fetch();
        Picasso.with(context).load(art).fetch();
    }

    @Override
    public GameLogic getLogic() {
        return new FacesLogic(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order, mask then art, must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mask);
        dest.writeString(this.art);
    }

    public FacesGame() {
    }

    /**
     * super(in) must come first, since Game's fields were written first.
     */
    protected FacesGame(Parcel in) {
        super(in);
        this.mask = in.readString();
        this.art = in.readString();
    }

    /**
     * Android uses this to rebuild FacesGame instances from a Parcel.
     */
    public static final Creator<FacesGame> CREATOR = new Creator<FacesGame>() {
        public FacesGame createFromParcel(Parcel source) {
            return new FacesGame(source);
        }

        public FacesGame[] newArray(int size) {
            return new FacesGame[size];
        }
    };
}
