/*
 * Shows the museums handed in through the launching intent as a horizontal list. When the location
 * store has a user position, the list is ordered nearest first. Tapping a museum makes it the
 * current one, loads its database and language, then opens the main screen for a signed-in user or
 * the sign-in screen otherwise. The base class runs initDependencies before the layout call in
 * onCreate triggers setupLayout, so the location store is ready by the time sorting happens. The
 * layout manager's scroll state goes into the saved bundle and is read back into mListState.
 */
package com.telvero.museloopgeneric.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvero.museloopgeneric.R;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.core.adapters.GenericRecyclerAdapter;
import com.telvero.museloopgeneric.core.adapters.MuseumsAdapter;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.stores.LocationStore;
import com.telvero.museloopgeneric.utils.LocationUtils;
import com.telvero.museloopgeneric.views.ReboundRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MuseumSelectActivity extends TelveroBaseActivity implements GenericRecyclerAdapter.OnItemClickListener {

    private static final String TAG = MuseumSelectActivity.class.getSimpleName();
    /**
     * createIntent writes the list under this key and setupLayout reads it back, so both must use
     * the same key.
     */
    private static final String INTENT_MUSEUMS_KEY = "museums";
    @BindView(R.id.recycler_view)
    ReboundRecyclerView mRecyclerView;
    MuseumsAdapter mAdapter;
    private List<Museum> mMuseumList;
    private static final String LIST_STATE_KEY = "list_state";
    private LinearLayoutManager mLayoutManager;
    private Parcelable mListState;
    private LocationStore locationStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_museum_select);
    }

    /**
     * Runs from the base onCreate before setContentView, so locationStore is set before
     * setupLayout reads it. Analytics is tagged with the user id only when someone is signed in.
     */
    @Override
    protected void initDependencies(Bundle savedInstanceState) {
        super.initDependencies(savedInstanceState);
        locationStore = LocationStore.get();
        if (mFirebaseAuth.getCurrentUser() != null) {
            mFirebaseAnalytics.setUserId(mFirebaseAuth.getCurrentUser().getUid());
        }
    }

    @Override
    protected void setupLayout() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.mMuseumList = intent.getParcelableArrayListExtra(INTENT_MUSEUMS_KEY);
        }

        // With no known position, the museums keep the order they arrived in.
        final LatLng userLatLng = locationStore.getLocation();
        // Sorting this local changes the intent's list object but leaves the field null if there
        // was no extra.
        List<Museum> museumList = mMuseumList != null ? mMuseumList : new ArrayList<Museum>();

        if (userLatLng != null) {
            Collections.sort(museumList, new Comparator<Museum>() {
                @Override
                public int compare(Museum lMuseum, Museum rMuseum) {
                    int lMuseumDistance = (int) LocationUtils.getDistanceKm(userLatLng, new LatLng(lMuseum.getLatitude(), lMuseum.getLongitude()));
                    int rMuseumDistance = (int) LocationUtils.getDistanceKm(userLatLng, new LatLng(rMuseum.getLatitude(), rMuseum.getLongitude()));
                    return lMuseumDistance - rMuseumDistance;
                }
            });
        }

        mAdapter = new MuseumsAdapter(this, museumList, false);
        // Without this listener, taps never reach onItemClick.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Save list state
        if (mLayoutManager != null) {
            // The scroll state is saved only once setupLayout has created the layout manager.
            mListState = mLayoutManager.onSaveInstanceState();
            state.putParcelable(LIST_STATE_KEY, mListState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
    }

    @Override
    public void onItemClick(GenericRecyclerAdapter.BindableViewHolder item) {
        // Assumes every holder from MuseumsAdapter is a MuseumItemViewHolder.
        Museum selectedMuseum = ((MuseumsAdapter.MuseumItemViewHolder) item).getMuseum();
        Museum.set(selectedMuseum);
        mLanguageStore.setSupportedMuseumLanguages(selectedMuseum.getLanguages());
        actionsCreator.loadDatabase(selectedMuseum.getID());
        // Expects the museum to list at least one language, since the first entry becomes the
        // locale.
        actionsCreator.changeLocale(selectedMuseum.getLanguages().get(0));
        Intent intent;
        // The destination follows the sign-in state at the moment of the tap, not the user cached
        // when the activity was created.
        if(mFirebaseAuth.getCurrentUser() != null) {
            intent = MainActivity.getIntent(this, false);
        }else{
            intent = SignInActivity.getIntent(this);
        }
        startActivity(intent);
    }

    /**
     * The list is passed as a parcelable array list extra, so Museum objects must be Parcelable.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull ArrayList<Museum> museumList) {
        Intent intent = new Intent(context, MuseumSelectActivity.class);
        intent.putParcelableArrayListExtra(INTENT_MUSEUMS_KEY, museumList);
        return intent;
    }
}
