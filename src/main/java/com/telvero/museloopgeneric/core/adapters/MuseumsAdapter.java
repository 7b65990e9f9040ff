/*
 * Lists museums as image cards with a colored overlay, a name, a city and the distance from the
 * user. The constructor reads the location once from LocationStore and the overlay colors from
 * resources. onAttachedToRecyclerView creates the animator, which onCreateViewHolder and
 * onBindViewHolder then pass each card's view to, so the adapter must be attached before any card
 * is created. Each holder is sized with the parent's element size, loads its background with
 * Picasso and hides its spinner once the image arrives.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.stores.LocationStore;
import com.telvero.museloopgeneric.utils.LanguageUtils;
import com.telvero.museloopgeneric.utils.LocationUtils;
import com.telvero.museloopgeneric.views.TelveroTextView;
import com.telvero.museloopgeneric.views.RecyclerViewAnimator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MuseumsAdapter extends GenericRecyclerAdapter<Museum, MuseumsAdapter.MuseumItemViewHolder> {

    private RecyclerViewAnimator mAnimator;
    /**
     * Overlay colors from the museum_colors resource array, indexed by position modulo their
     * count.
     */
    private final int[] mColors;
    /**
     * Location taken once at construction; when it is null, cards hide their distance line, and
     * later location changes are not picked up.
     */
    private final LatLng mLatLng;

    public MuseumsAdapter(Context context,
                          List<Museum> items,
                          boolean noScroll) {
        super(context, items, noScroll);
        mLatLng = LocationStore.get().getLocation();
        mColors = context.getResources().getIntArray(R.array.museum_colors);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The animator is tied to the list it is attached to, and the create and bind callbacks
        // below depend on it existing.
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    @Override
    public MuseumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = mInflater.inflate(R.layout.museum_list_item, parent, false);
        final MuseumItemViewHolder holder = new MuseumItemViewHolder(root, mElementSize);
        // Uses mAnimator, so this only works after onAttachedToRecyclerView has run.
        mAnimator.onCreateViewHolder(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MuseumItemViewHolder holder, int position) {
        // The parent class binds the card first, and only then does the animator receive the view
        // with its position.
        super.onBindViewHolder(holder, position);
        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    public class MuseumItemViewHolder extends GenericRecyclerAdapter.BindableViewHolder {

        @BindView(R.id.background_image)
        ImageView mBackgroundImage;

        @BindView(R.id.overlay)
        ImageView mOverlay;

        @BindView(R.id.museum_name)
        TelveroTextView mName;

        @BindView(R.id.museum_location)
        TelveroTextView mLocation;

        @BindView(R.id.museum_city)
        TelveroTextView mCity;

        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        private Museum mMuseum;

        MuseumItemViewHolder(View itemView, Point size) {
            super(itemView, size);
            ButterKnife.bind(this, itemView);
            // The spinner starts visible so a new card shows loading until its first image
            // arrives.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(Object item, int position) {
            // Fetched on each bind, so the distance text follows the store's current language.
            final LanguageStore languageStore = LanguageStore.get(mContext);
            mMuseum = (Museum) item;
            // The spinner is hidden only on success; on error it keeps showing. A recycled row
            // shows it again while its new image loads.
            mProgressBar.setVisibility(View.VISIBLE);
            Picasso.with(mContext)
                    .load(mMuseum.getBackgroundImage())
                    .into(mBackgroundImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
            // overlay colors repeat cyclically over the list
            mOverlay.setImageDrawable(new ColorDrawable(mColors[position % mColors.length]));
            LanguageUtils.setText(mName, mMuseum.getName());
            LanguageUtils.setText(mCity, mMuseum.getCity());

            if (mLatLng != null) {
                // Distance in whole kilometres between the museum's coordinates and the location
                // captured at construction.
                int distanceKm = LocationUtils.getDistanceKm(new LatLng(mMuseum.getLatitude(), mMuseum.getLongitude()), mLatLng);
                String locationText;

                // A distance below 1 km, such as 0, uses the text without a number; 3 km formats
                // museum_item_location with 3.
                if (distanceKm < 1) {
                    locationText = languageStore.getString(R.string.museum_item_location_sub);
                } else {
                    locationText = languageStore.getString(R.string.museum_item_location, distanceKm);
                }
                LanguageUtils.setText(mLocation, locationText);
            } else {
                // Without a location the distance line is hidden rather than left empty.
                mLocation.setVisibility(View.GONE);
            }
        }

        /**
         * Returns null until the holder has been bound once.
         */
        public Museum getMuseum() {
            return mMuseum;
        }
    }
}
