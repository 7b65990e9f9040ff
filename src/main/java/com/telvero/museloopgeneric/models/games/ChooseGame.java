/*
 * Game model for the choose type. It carries icon URLs and a list of rounds, supplies
 * ChooseFragment and ChooseLogic for play, prefetches its icons, and can be written to and rebuilt
 * from a Parcel.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.ChooseLogic;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.fragments.ChooseFragment;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.models.ChooseRound;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChooseGame extends Game implements Parcelable {

    /**
     * Icon image URLs, each prefetched by load.
     */
    @Expose
    @SerializedName("Icons")
    private List<String> icons = new ArrayList<>();

    @Expose
    @SerializedName("Rounds")
    private List<ChooseRound> rounds = new ArrayList<>();

    public ChooseGame() {
    }

    public List<String> getIcons() {
        return icons;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public List<ChooseRound> getRounds() {
        return rounds;
    }

    public void setRounds(List<ChooseRound> rounds) {
        this.rounds = rounds;
    }

    @Override
    public String getType() {
        return Game.TYPE_CHOOSE;
    }

    @Override
    public GameImplFragment getFragment(String path, String gallery, String station) {
        return ChooseFragment.newInstance(path, gallery, station);
    }

    /**
     * Queues every icon into Picasso's cache with fetch(), which downloads without a target, so
     * the images are ready when the game screen shows them. The base load does nothing.
     */
    @Override
    public void load(Context context) {
        for (String s : icons) {
            Picasso.with(context).load(s).fetch();
        }
    }

    @Override
    public GameLogic getLogic() {
        return new ChooseLogic(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields go first, then icons, then rounds; the Parcel constructor must read them in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.icons);
        dest.writeList(this.rounds);
    }

    protected ChooseGame(Parcel in) {
        super(in);
        this.icons = in.createStringArrayList();
        // readList appends into an existing list, so a fresh one is created first. The ChooseRound
        // class loader lets the parcel resolve the round class.
        this.rounds = new ArrayList<ChooseRound>();
        in.readList(this.rounds, ChooseRound.class.getClassLoader());
    }

    /**
     * Android uses this to recreate a ChooseGame from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ChooseGame> CREATOR = new Creator<ChooseGame>() {
        public ChooseGame createFromParcel(Parcel source) {
            return new ChooseGame(source);
        }

        public ChooseGame[] newArray(int size) {
            return new ChooseGame[size];
        }
    };
}
