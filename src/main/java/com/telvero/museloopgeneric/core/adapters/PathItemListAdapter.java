/*
 * Shows paths as fixed-width cover cards and reports when every path's cover has loaded. The
 * adapter keeps a set of path ids whose covers have not yet loaded, and each holder's Picasso
 * success callback removes its id. When the set becomes empty, the listener given to
 * setOnBackgroundImagesLoaded is called and the set is refilled from the data, so the report can
 * fire again on a later round of loads. Binding maps positions in reverse when the current locale
 * string contains "iw".
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Logger;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;

public class PathItemListAdapter extends GenericRecyclerAdapter<Path, PathItemListAdapter.PathItemViewHolder> {

    private final static String TAG = "PathItemListAdapter";

    /**
     * Filled from mData at construction; as a set it holds each id once, so two paths with the
     * same id count as one.
     */
    private HashSet<String> mUnloadedImages = new HashSet<>();
    BackgroundImageLoadedListener mBackgroundImageLoadedListener;


    public PathItemListAdapter(Context context, List<Path> data) {
        super(context, data, false);
        fillUnloadedImages();
    }

    /**
     * Synchronized with updateUnloadedImagesSet so that a refill and a removal never touch the set
     * at the same time.
     */
    private synchronized void fillUnloadedImages() {
        for (Path path : mData) {
            mUnloadedImages.add(path.getID());
        }
    }

    private synchronized void updateUnloadedImagesSet(String id) {
        mUnloadedImages.remove(id);
        // With ids a, b and c, loading a and b leaves c; loading c empties the set, calls the
        // listener and refills a, b and c.
        if (mUnloadedImages.isEmpty()) {
            if (mBackgroundImageLoadedListener != null) {
                mBackgroundImageLoadedListener.onImagesLoaded();
            }
            fillUnloadedImages();
        }
    }

    @Override
    public PathItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.path_item, parent, false);
        return new PathItemViewHolder(view, mElementSize);
    }

    /**
     * Sets the listener that is notified once the background images of all paths have loaded.
     *
     * @param listener - the listener to notify when all the background images are loaded
     */
    public void setOnBackgroundImagesLoaded(BackgroundImageLoadedListener listener) {
        // If every cover loads before a listener is set, that round completes without any call.
        mBackgroundImageLoadedListener = listener;
    }

    /**
     * for the Hebrew ("iw") locale the order of the paths is reversed
     */
    @Override
    public void onBindViewHolder(PathItemViewHolder holder, int position) {
        if ((LanguageStore.get(mContext)) .getCurrentLocaleString().contains("iw")){
            // With 5 items, position 0 binds item 4 and position 4 binds item 0.
            super.onBindViewHolder(holder, getItemCount() - 1 - position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public interface BackgroundImageLoadedListener {
        void onImagesLoaded();
    }

    public class PathItemViewHolder extends GenericRecyclerAdapter.BindableViewHolder {

        @BindView(R.id.background_image)
        ImageView mBackground;

        @BindView(R.id.path_layout)
        TelveroRelativeLayout mLayout;

        private Path mPath;
        private final Point mSize;

        PathItemViewHolder(View itemView, Point size) {
            super(itemView, size);
            this.mSize = size;
            ButterKnife.bind(this, itemView);
            // Each card's width is set to the parent's element width before the card is laid out.
            itemView.getLayoutParams().width = size.x;
        }

        @Override
        public void bind(Object path, int position) {
            mPath = (Path) path;

            Picasso.with(mContext)
                    .load(mPath.getCover())
                    .resize(mSize.x, mSize.y)
                    .into(mBackground, new Callback() {
                        @Override
                        public void onSuccess() {
                            updateUnloadedImagesSet(mPath.getID());
                        }

                        @Override
                        public void onError() {
                            // A failed cover keeps its id in the set, so the listener is not
                            // called until that cover later loads.
                            Logger.log(TAG, "error occured when fetching path " + mPath.getID() + " image");
                        }
                    });
        }

        @Override
        public String toString() {
            return "PathItemViewHolder{}";
        }

        /**
         * Only valid after bind; before that mPath is null.
         */
        public String getPathId() {
            return mPath.getID();
        }
    }
}
