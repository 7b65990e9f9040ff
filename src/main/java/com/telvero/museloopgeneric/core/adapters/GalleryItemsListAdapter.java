/*
 * Lists galleries as cards that show a location, a name, a games-played-of-total line and a cover
 * image. Item width and click dispatch come from GenericRecyclerAdapter. A click listener can get
 * the clicked gallery's id from the holder.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.views.TelveroRelativeLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryItemsListAdapter extends GenericRecyclerAdapter<Gallery, GalleryItemsListAdapter.GalleryItemViewHolder> {


    public GalleryItemsListAdapter(Context context, List<Gallery> data) {
        // Scrolling is allowed, so with more than two galleries each card is the display width
        // divided by 2.5; one or two galleries split the width evenly.
        super(context, data, false);
    }

    @Override
    public GalleryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType ) {
        View view = mInflater.inflate(R.layout.gallery_item, viewGroup, false);
        return new GalleryItemViewHolder(view, mElementSize);
    }

    public class GalleryItemViewHolder extends GenericRecyclerAdapter.BindableViewHolder {
        @BindView(R.id.location)
        TextView mLocationView;

        @BindView(R.id.gallery_subtitle)
        TextView mBottomView;

        @BindView(R.id.gallery_layout)
        TelveroRelativeLayout mLayout;

        @BindView(R.id.gallery_background_image)
        ImageView mBackground;

        @BindView(R.id.game_num_text)
        TextView mTopView;

        private Gallery mGallery;

        public GalleryItemViewHolder(View itemView, Point size) {
            super(itemView, size);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data, int position) {
            LanguageStore store = LanguageStore.get(mContext);
            super.bind(data, position);
            mGallery = (Gallery) data;
            mLocationView.setText(mGallery.getLocation().toString());
            mBottomView.setText(mGallery.getName().toString());
            // The games played and the gallery's total count fill the two arguments of
            // gallery_item_game_num, formatted through LanguageStore.
            mTopView.setText(store.getString(R.string.gallery_item_game_num, mGallery.gamesPlayed(), mGallery.getCount()));
            // Picasso loads the cover into the background view without blocking the bind.
            Picasso.with(mContext).load(mGallery.getCover()).into(mBackground);
        }

        /**
         * Valid only after bind has run; until then mGallery is null.
         */
        public String getGalleryID() {
            return mGallery.getID();
        }
    }

}
