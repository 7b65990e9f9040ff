/*
 * Shows stations as fixed-width cards in a RecyclerView, each filled by bind with score stars, a
 * 1-based order number, title, subtitle, profile image, game icon and a background colour for the
 * game type. When cards attach, the adapter plays an entrance animation once, on the card whose
 * station id was set through setOnLoadAnimationItemId, and resets every other card to its resting
 * look. A click first plays a fade-and-zoom animation on the card, and the card is reported to the
 * base adapter's item listener only after that animation ends.
 */
package com.telvero.museloopgeneric.core.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.GameScore;
import com.telvero.museloopgeneric.firebase.ScoreManager;
import com.telvero.museloopgeneric.models.GameDescription;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.games.Game;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.user.UserStateManager;
import com.telvero.museloopgeneric.utils.AnimationUtils;
import com.telvero.museloopgeneric.views.TelveroRoundedImage;
import com.telvero.museloopgeneric.views.ThreeStarsView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationItemListAdapter extends GenericRecyclerAdapter<Station, StationItemListAdapter.StationItemViewHolder> {

    /**
     * True until the load animation has played once; after that no card animates on attach, even
     * if the matching card is recycled and attached again.
     */
    private boolean mLoad = true;
    private String mAnimatedItemId;

    public StationItemListAdapter(Context context, List<Station> list) {
        super(context, list, false);
    }

    @Override
    public void onViewAttachedToWindow(StationItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // RecyclerView binds a holder before attaching it, so getStation is already set here. If
        // mAnimatedItemId is null nothing matches, since equals(null) is false.
        if (mLoad && holder.getStation().getID().equals(mAnimatedItemId)) {
            // animate load animation.
            holder.animateOnLoad();
            mLoad = false;
        } else
            holder.inflateProfileImage();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public StationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching gives the view layout params of the
        // parent's type, which the holder constructor then widens; RecyclerView attaches the view
        // itself.
        final View view = mInflater.inflate(R.layout.station_item, parent, false);
        return new StationItemViewHolder(view, mElementSize);
    }

    public void setOnLoadAnimationItemId(String itemId) {

        mAnimatedItemId = itemId;
    }


    public class StationItemViewHolder extends GenericRecyclerAdapter.BindableViewHolder {

        private final String  TAG = StationItemViewHolder.class.getSimpleName();
        private       Station mStation;
        final int mWidth;
        @BindView(R.id.stars)            ThreeStarsView       mStars;
        @BindView(R.id.icon)             ImageView            mIcon;
        @BindView(R.id.station_title)    TextView             mTitle;
        @BindView(R.id.station_subtitle) TextView             mSubtitle;
        @BindView(R.id.profile_image)    TelveroRoundedImage mProfile;
        @BindView(R.id.item_order)       TextView             mOrder;
        @BindDimen(R.dimen.station_profile_default_internal_margin) int mDefaultInternalMargin;
        /**
         * One listener per holder, reused by every click animation, so the item click is reported
         * only when the whole click sequence finishes and not when the tap lands.
         */
        private Animator.AnimatorListener mAnimationListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                if (mListener != null)
                    mListener.onItemClick(StationItemViewHolder.this);
            }
        };

        public StationItemViewHolder(View itemView, Point elementSize) {

            super(itemView, elementSize);
            ButterKnife.bind(this, itemView);
            mWidth = elementSize.x;

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Overrides the inflated width so every card matches elementSize.x; the same width
            // later sets the end size of the click zoom.
            layoutParams.width = mWidth;
        }

        @Override
        public void bind(Object item, int position){
            LanguageStore languageStore = LanguageStore.get
                      (mContext);
            Station station = (Station) item;

            String id   = station.getGame().getID();
            String type = station.getGame().getType();

            // set up the score stars:
            ScoreManager  scoreState = UserStateManager.get().scoreManager;
            long          score      = scoreState.score(id);
            int stars = GameScore.calcStars((int) score);

            mStars.setLightedStars(stars);
            // set up the order numbering:
            mOrder.setText(String.valueOf(position + 1));

            // set up the stations title and subtitle:
            if (Game.TYPE_SCAN.equals(type) && ! scoreState.played(id)) {
                mTitle.setText(languageStore.getString(R.string.default_scan_game_title));
                mSubtitle.setText(languageStore.getString(R.string.default_scan_game_artist_name));
                // load the image from resource:
                Picasso.with(mContext).load(R.drawable.scan_image).fit().into(mProfile);
            } else {
                mTitle.setText(station.getName().toString());
                mSubtitle.setText(station.getArtistName().toString());
                // load the image from internet:
                Picasso.with(mContext).load(station.getProfileImage()).fit().into(mProfile);
            }
            // colorize the item background according to the game type:
            GameDescription gameInfo = TelveroDatabase.get().getGameDescription(station.getType());
            itemView.setBackgroundColor(gameInfo.getGameColor());
            // load the image from internet:
            Picasso.with(mContext).load(gameInfo.getIcon()).fit().into(mIcon);
            // save the station:
            mStation = station;
        }

        @OnClick(R.id.station_item) void animateStationClick(){
            // animate the click animation.
            AnimatorSet set = new AnimatorSet();

            // The three stages run one after another: text and icon fade out, the profile margin
            // shrinks to half, then grows to half the card width. For a margin of 20 and a width
            // of 300, the margin goes 20, 10, then 150.
            AnimatorSet    fadeOutAnim = AnimationUtils.createFadeOutAnimatorSet(mOrder, mStars, mTitle, mSubtitle, mIcon);
            int initialWidth = mProfile.getInternal_margin();
            // ObjectAnimator finds setInternal_margin on the profile view by reflection from the
            // property name "internal_margin".
            ObjectAnimator zoomOutAnim = ObjectAnimator.ofInt(mProfile, "internal_margin", initialWidth, initialWidth/2);
            zoomOutAnim.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator zoomInAnim = ObjectAnimator.ofInt(mProfile, "internal_margin", initialWidth/2, mWidth/2);
            zoomInAnim.setInterpolator(new AccelerateInterpolator());

            set.playSequentially(fadeOutAnim, zoomOutAnim, zoomInAnim);

            set.addListener(mAnimationListener);
            set.start();
        }

        void animateOnLoad(){

            // Hiding the views first keeps them invisible during the start delay and the zoom,
            // until the fade-in brings them back.
            setAlphaZero(mOrder, mStars, mTitle, mSubtitle, mIcon);

            // animate the load animation.
            AnimatorSet set = new AnimatorSet();

            AnimatorSet    fadeInAnim  = AnimationUtils.createFadeInAnimatorSet(mOrder, mStars, mTitle, mSubtitle, mIcon);
            int initialWidth = mProfile.getInternal_margin();
            // The margin dips to half the default and returns to it; with a default of 24 it goes
            // from its current value to 12, then to 24.
            int intermediateWidth = mDefaultInternalMargin/2;
            int finalWidth = mDefaultInternalMargin;
            ObjectAnimator zoomOutAnim = ObjectAnimator.ofInt(mProfile, "internal_margin", initialWidth, intermediateWidth);
            zoomOutAnim.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator zoomInAnim = ObjectAnimator.ofInt(mProfile, "internal_margin", intermediateWidth, finalWidth);
            zoomInAnim.setInterpolator(new AccelerateInterpolator());

            // These two calls chain zoom-out, zoom-in and fade-in in that order, and the whole
            // chain starts 200 ms after start is called.
            set.play(zoomInAnim).after(zoomOutAnim);
            set.play(fadeInAnim).after(zoomInAnim);
            set.setStartDelay(200);

            set.start();
        }

        private void setAlphaZero(View ...views) {

            for (View view : views) {
                view.setAlpha(0.0f);
            }
        }

        @Override
        public String toString() {
            return "";
        }

        public Station getStation(){
            return mStation;
        }

        /**
         * Sets the default margin and shows the text at once, with no animation, undoing a click
         * animation this card played before.
         */
        void inflateProfileImage(){

            mProfile.setInternal_margin(mDefaultInternalMargin);
            for (View view : new View[]{mOrder, mStars, mTitle, mSubtitle, mIcon}) {
                view.setAlpha(1.0f);
            }
        }
    }
}
