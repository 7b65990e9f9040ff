/*
 * Lists one gallery's stations and drives the loop of playing them through a preview screen. The
 * path and gallery ids come from intent extras and resolve the Gallery from telveroDatabase, and
 * the adapter is built from that Gallery. Tapping a station opens GamePreviewActivity for a
 * result; that result decides whether to stay, retry the same station, move to the next one, or
 * open the gift screen. After the last station, if the gallery reports itself finished,
 * ALL_STATIONS_DONE is returned to the caller with the gallery id, and the selected station id is
 * kept across results and saved state so the adapter can animate that item.
 */
package com.telvero.museloopgeneric.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.view.View;

import com.telvero.museloopgeneric.core.Constants;
import com.telvero.museloopgeneric.core.TelveroConstants;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.adapters.StationItemListAdapter;
import com.telvero.museloopgeneric.core.interfaces.OnFinishedListener;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.stores.LanguageStore;
import com.telvero.museloopgeneric.utils.Logger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class StationsListActivity extends BaseListActivity implements GenericRecyclerAdapter.OnItemClickListener {

    /**
     * Milliseconds between a click and launching the preview.
     */
    private static final int POST_ANIMATION_DELAY = 20;

    /**
     * Request code for the preview; its result codes are handled in the first branch of
     * onActivityResult.
     */
    public static final int OPEN_PREVIEW = 40001;

    /**
     * Result code sent back to the caller once every station is finished.
     */
    public static final int ALL_STATIONS_DONE = 4003;

    /**
     * Request code for the gift screen, whose result is compared against
     * GiftActivity.REDEEM_LATER.
     */
    private static final int LAST_REQUEST_CODE = 4002;

    private static final int OPEN_ACHIEVEMENT = 4002;

    private String mPathId;
    private String mGalleryId;
    private Gallery mGallery;
    /**
     * The last tapped or returned station, null until one is chosen; the adapter uses it as the
     * item to animate on load.
     */
    private String mSelectedStationId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the ids and the gallery in this instance.
        parseIntent(intent);
    }

    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);

        // Each call overwrites the same three fields, so resolving them here as well as in
        // onCreate leaves them unchanged.
        parseIntent(getIntent());
    }

    private void parseIntent(Intent intent) {
        mPathId = intent.getStringExtra(Constants.EXTRA_PATH_ID);
        mGalleryId = intent.getStringExtra(Constants.EXTRA_GALLERY_ID);

        // createAdapter and isDone both handle a null gallery.
        mGallery = telveroDatabase.getGallery(mPathId, mGalleryId);
    }

    @Subscribe
    public void onLocaleChange(LanguageStore.LocaleChangeEvent event) {
        // Recreating the activity reloads every text in the new locale.
        recreate();
    }

    @Override
    protected GenericRecyclerAdapter<Station, StationItemListAdapter.StationItemViewHolder> createAdapter() {
        StationItemListAdapter adapter;
        // Without a gallery the list is empty and no click listener is set.
        if (mGallery != null) {
            adapter = new StationItemListAdapter(this, mGallery.getStationList());
            adapter.setOnItemClickListener(this);
            adapter.setOnLoadAnimationItemId(mSelectedStationId);
        } else {
            adapter = new StationItemListAdapter(this, new ArrayList<Station>());
        }

        return adapter;
    }

    public static Intent createActivity(Context context, String pathId, String galleryId) {
        Intent intent = new Intent(context, StationsListActivity.class);
        intent.putExtra(Constants.EXTRA_PATH_ID, pathId);
        intent.putExtra(Constants.EXTRA_GALLERY_ID, galleryId);

        return intent;
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder item) {
        // toggleClickListeners sets this while the gift tooltip is showing, and clicks are ignored
        // until it is cleared.
        if (!mDisabledClickListeners) {
            StationItemListAdapter.StationItemViewHolder stationHolder = (StationItemListAdapter.StationItemViewHolder) item;
            String stationId = stationHolder.getStation().getID();
            mAnalytics.logEvent("station_selected", new Pair<>("item_id", stationId));
            // Stored in the field before the delayed launch so that saved state and the load
            // animation refer to this station.
            mSelectedStationId = stationHolder.getStation().getID();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoGameActivity(mSelectedStationId);
                }
            }, POST_ANIMATION_DELAY);
        }
    }

    private void gotoGameActivity(String stationId) {
        Intent intent = GamePreviewActivity.createActivity(this, mPathId, mGalleryId, stationId);
        // OPEN_PREVIEW sends the result to the preview branch of onActivityResult.
        startActivityForResult(intent, OPEN_PREVIEW);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved under "station_id" and read back in onRestoreInstanceState.
        state.putString("station_id", mSelectedStationId);
    }

    /**
     * Runs after onStart has built the adapter, so the restored station is handed to it here,
     * before the cards attach.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives null, meaning no station is animated.
        mSelectedStationId = savedInstanceState.getString("station_id", null);
        ((StationItemListAdapter) mAdapter).setOnLoadAnimationItemId(mSelectedStationId);
    }

    @Override
    public void onBackButtonPressed(View view) {
        // The exit is logged with the gallery id before the base class handles the back press.
        mAnalytics.logEvent("exit_gallery", new Pair<>("item_id", mGalleryId));
        super.onBackButtonPressed(view);
    }

    private void gotoGiftActivity() {
        Intent intent = GiftActivity.createActivity(this);
        // The gift screen's result comes back under LAST_REQUEST_CODE.
        startActivityForResult(intent, LAST_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OPEN_PREVIEW) {
            switch (resultCode) {
                // On RESULT_CANCELED data may be null, so it is checked. The other
                // codes below read data without a check and need the preview to always send an
                // intent.
                case Activity.RESULT_CANCELED:
                    if (data != null) {
                        // A cancel keeps the list open and records the station the preview
                        // reports.
                        mSelectedStationId = data.getStringExtra(Constants.EXTRA_STATION_ID);
                    }
                    break;
                case GameActivity.RESULT_GOTO_NEXT:
                    String currentStationId = data.getStringExtra(Constants.EXTRA_STATION_ID);
                    // Moves on to the station after the one just played.
                    gotoNextStation(currentStationId);
                    break;
                case GameActivity.RESULT_RETRY:
                    currentStationId = data.getStringExtra(Constants.EXTRA_STATION_ID);
                    // Reopens the preview for the same station.
                    gotoGameActivity(currentStationId);
                    break;
                case GameActivity.RESULT_ACHIEVEMENT_ATTAINED:
                    // The gift threshold is logged before the gift screen opens.
                    mAnalytics.logEvent("gift_threshold_passed");
                    gotoGiftActivity();
                    break;
            }
        } else if (requestCode == LAST_REQUEST_CODE) {
            switch (resultCode) {
                // Only REDEEM_LATER from the gift screen shows the one-time tooltip.
                case GiftActivity.REDEEM_LATER:
                    showGiftOnboard();
                    break;
            }
        }
    }

    /**
     * The tooltip is shown once per install, tracked by a preferences flag. Clicks are disabled
     * until its finish callback runs, and the flag is written right away, so an interrupted
     * tooltip is not shown again.
     */
    private void showGiftOnboard() {
        SharedPreferences preferences = getTelveroPreferences();
        boolean wasShown = preferences.getBoolean(TelveroConstants.PREFS_KEY_GIFT_ICON_TOOLTIP, false);

        if (!wasShown) {
            toggleClickListeners(false);
            mToolbar.showIconTooltip(new OnFinishedListener() {
                @Override
                public void onFinished(Object object) {
                    toggleClickListeners(true);
                }
            });
            preferences.edit().putBoolean(TelveroConstants.PREFS_KEY_GIFT_ICON_TOOLTIP, true).apply();
        }
    }

    /**
     * A null id does nothing, and an exception from getNextStation ends the activity with
     * RESULT_CANCELED. A null next station means the gallery has ended; otherwise the next
     * station's preview opens.
     */
    private void gotoNextStation(String currentStationId) {
        if (currentStationId != null) {
            Station nextStation = null;
            try {
                nextStation = mGallery.getNextStation(currentStationId);
            } catch (Throwable e) {
                Logger.logException(TAG, "Inconsistency in station list. " + currentStationId, e);
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }

            if (nextStation == null) {
                galleryEnded();
            } else {
                gotoGameActivity(nextStation.getID());
            }
        }
    }

    private void galleryEnded() {
        // When the gallery is not finished, nothing happens and the list stays open.
        if (isDone()) {
            logGalleryFinished();
            // The caller receives ALL_STATIONS_DONE with the gallery id under EXTRA_GALLERY_ID.
            setResult(ALL_STATIONS_DONE, new Intent().putExtra(Constants.EXTRA_GALLERY_ID, mGalleryId));
            finish();
        }
    }

    private boolean isDone() {
        // A null gallery counts as not done.
        return mGallery != null && mGallery.finished();
    }

    private void logGalleryFinished() {
        // Logs the finished gallery's id before the result is set.
        mAnalytics.logEvent("gallery_finished", new Pair<>("item_id", mGalleryId));
    }
}
