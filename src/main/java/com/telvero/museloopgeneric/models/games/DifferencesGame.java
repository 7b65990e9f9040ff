/*
 * Game model for the differences type: a base artwork URL plus a list of layers, each with a
 * difference image and optional popup text. It prefetches those images, exposes popup text and
 * layer count by index, and lists the images to decode as bitmaps with the base first. It
 * round-trips through a Parcel and hands play to DifferenceFragment and DifferenceLogic.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.DifferenceLogic;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.fragments.DifferenceFragment;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.models.DifferenceLayer;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.utils.LoadBitmapsTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DifferencesGame extends Game implements Parcelable {
    private static final String TAG = "Differences";

    @Expose
    @SerializedName("Art")
    private String art;

    @Expose
    @SerializedName("Layers")
    private List<DifferenceLayer> layers = new ArrayList<>();

    public DifferencesGame() {
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public List<DifferenceLayer> getLayers() {
        return layers;
    }

    public void setLayers(List<DifferenceLayer> layers) {
        this.layers = layers;
    }

    @Override
    public String getType() {
        return Game.TYPE_DIFFERENCES;
    }

    @Override
    public GameImplFragment getFragment(String path, String gallery, String station) {
        return DifferenceFragment.newInstance(path, gallery, station);
    }

    @Override
    public void load(Context context) {
        // The base load is empty, so only the artwork and each layer's difference image are
        // fetched into Picasso's cache.
        super.load(context);
        Picasso.with(context).load(art).fetch();
        for (DifferenceLayer layer : layers) {
            Picasso.with(context).load(layer.getDifference()).fetch();
        }
    }

    /**
     * layer must be in 0..getCount()-1, or List.get throws. Returns null when that layer has no
     * popup, and otherwise the LanguageString's toString.
     */
    public String getPopup(int layer) {
        LanguageString lang = layers.get(layer).getPopup();
        return (lang != null ? lang.toString() : null);
    }

    public int getCount() {
        return layers.size();
    }

    @Override
    public GameLogic getLogic() {
        return new DifferenceLogic(this);
    }

    /**
     * Base art goes at index 0 and the layers follow in order, so layer i sits at index i+1. With
     * two layers the list is [art, layer0, layer1]. Every entry is decoded as ARGB_8888.
     */
    public LinkedList<LoadBitmapsTask.ImageElement> getLayersUrls() {
        LinkedList<LoadBitmapsTask.ImageElement> list = new LinkedList<>();
        LoadBitmapsTask.ImageElement base = new LoadBitmapsTask.ImageElement(getArt(), Bitmap.Config.ARGB_8888);
        list.addFirst(base);
        for (DifferenceLayer l : layers) {
            list.addLast(new LoadBitmapsTask.ImageElement(l.getDifference(), Bitmap.Config.ARGB_8888));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written after the base fields: art, then layers. The Parcel constructor reads them back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.art);
        dest.writeList(this.layers);
    }

    protected DifferencesGame(Parcel in) {
        super(in);
        this.art = in.readString();
        // readList fills an existing list, so one is created before reading.
        this.layers = new ArrayList<DifferenceLayer>();
        in.readList(this.layers, DifferenceLayer.class.getClassLoader());
    }

    public static final Creator<DifferencesGame> CREATOR = new Creator<DifferencesGame>() {
        public DifferencesGame createFromParcel(Parcel source) {
            return new DifferencesGame(source);
        }

        public DifferencesGame[] newArray(int size) {
            return new DifferencesGame[size];
        }
    };
}
