/*
 * Game model for the ispy type: a base artwork URL plus layers, each with an overlay image and
 * optional question and popup text. It prefetches the images, answers text lookups by layer index,
 * and lists the images to decode with the base last. It round-trips through a Parcel, and play is
 * handed to ISpyFragment and ISpyLogic.
 */
package com.telvero.museloopgeneric.models.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvero.museloopgeneric.core.logic.GameLogic;
import com.telvero.museloopgeneric.core.logic.ISpyLogic;
import com.telvero.museloopgeneric.fragments.GameImplFragment;
import com.telvero.museloopgeneric.fragments.ISpyFragment;
import com.telvero.museloopgeneric.models.ISpyLayer;
import com.telvero.museloopgeneric.models.LanguageString;
import com.telvero.museloopgeneric.utils.LoadBitmapsTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ISpyGame extends Game implements Parcelable {
    private static final String TAG = "ISpyGame";

    @Expose
    @SerializedName("Art")
    private String art;

    @Expose
    @SerializedName("Layers")
    private List<ISpyLayer> layers = new ArrayList<>();

    public ISpyGame() {
    }

    public String getArt() {
        return art;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public List<ISpyLayer> getLayers() {
        return layers;
    }

    public void setLayers(List<ISpyLayer> layers) {
        this.layers = layers;
    }

    @Override
    public String getType() {
        return Game.TYPE_ISPY;
    }

    @Override
    public GameImplFragment getFragment(String path, String gallery, String station) {
        return ISpyFragment.newInstance(path, gallery, station);
    }

    @Override
    public void load(Context context) {
        // The base load is empty; the art and every layer overlay are then fetched into Picasso's
        // cache.
        super.load(context);
        Picasso.with(context).load(this.art).fetch();
        for (ISpyLayer l : layers) {
            Picasso.with(context).load(l.getOverlay()).fetch();
        }
    }

    /**
     * layer must satisfy 0 <= layer < getCount(), or List.get throws. A layer without a popup
     * gives null, and otherwise the LanguageString's toString.
     */
    public String getPopup(int layer) {
        LanguageString lang = layers.get(layer).getPopup();
        return (lang != null ? lang.toString() : null);
    }

    /**
     * Same index rule and null result as getPopup, but for the layer's question.
     */
    public String getQuestion(int layer) {
        LanguageString lang = layers.get(layer).getQuestion();
        return (lang != null ? lang.toString() : null);
    }

    public int getCount() {
        return layers.size();
    }

    /**
     * Overlays come first in layer order and the base art last. With three layers the list is [o0,
     * o1, o2, art], so art sits at index getCount(). Overlays decode as RGB_565, which has no
     * alpha channel, and only the art as ARGB_8888.
     */
    public LinkedList<LoadBitmapsTask.ImageElement> getLayersUrls() {
        LinkedList<LoadBitmapsTask.ImageElement> list = new LinkedList<>();
        for (ISpyLayer l : layers) {
            list.addLast(new LoadBitmapsTask.ImageElement(l.getOverlay(), Bitmap.Config.RGB_565));
        }
        LoadBitmapsTask.ImageElement base = new LoadBitmapsTask.ImageElement(getArt(), Bitmap.Config.ARGB_8888);
        list.addLast(base);
        return list;
    }

    @Override
    public GameLogic getLogic() {
        return new ISpyLogic(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Art then layers, after the base fields; the Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.art);
        dest.writeList(this.layers);
    }

    protected ISpyGame(Parcel in) {
        super(in);
        this.art = in.readString();
        // readList appends into an existing list, hence the new list first.
        this.layers = new ArrayList<ISpyLayer>();
        in.readList(this.layers, ISpyLayer.class.getClassLoader());
    }

    public static final Creator<ISpyGame> CREATOR = new Creator<ISpyGame>() {
        public ISpyGame createFromParcel(Parcel source) {
            return new ISpyGame(source);
        }

        public ISpyGame[] newArray(int size) {
            return new ISpyGame[size];
        }
    };
}
