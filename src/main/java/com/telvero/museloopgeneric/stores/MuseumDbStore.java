/*
 * Answers two bus actions with asynchronous Retrofit calls through TelveroAPI. DB_LOAD downloads a
 * museum's database, installs it with TelveroDatabase.set and emits DatabaseLoaded; FETCH_MUSEUMS
 * downloads all museums and emits a MuseumLoadedEvent narrowed to those whose circle contains a
 * location hint. A non-2xx response or a transport failure is logged and reported through
 * emitStoreError as a DatabaseErrorEvent.
 */
package com.telvero.museloopgeneric.stores;

import com.telvero.museloopgeneric.actions.TelveroAction;
import com.telvero.museloopgeneric.actions.TelveroActionParamId;
import com.telvero.museloopgeneric.actions.TelveroActionType;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.network.TelveroAPI;
import com.telvero.museloopgeneric.utils.LocationUtils;
import com.telvero.museloopgeneric.utils.Logger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuseumDbStore extends Store implements Store.OnProgressChanged {

    private static final String TAG = "DBStore";
    private static MuseumDbStore instance;

    private MuseumDbStore() {
    }

    public static MuseumDbStore get() {
        if (null == instance) {
            instance = new MuseumDbStore();
        }

        return instance;
    }

    @Subscribe
    @Override
    public void onAction(TelveroAction action) {
        switch (action.getType()) {
            case TelveroActionType.DB_LOAD:
                String museumId = (String) action.getData().get(TelveroActionParamId.MUSEUM_ID);
                loadDatabase(museumId);
                break;
            case TelveroActionType.FETCH_MUSEUMS:
                LatLng locationHint = (LatLng) action.getData().get(TelveroActionParamId.HINT);
                fetchMuseumByHint(locationHint);
                break;
        }
    }

    private void loadDatabase(final String museumId) {
        Logger.log(TAG, "load database for museum " + museumId);

        TelveroAPI.get().loadDatabase(museumId, new Callback<TelveroDatabase>() {

            @Override
            public void onResponse(Call<TelveroDatabase> call, Response<TelveroDatabase> response) {
                // isSuccessful is true only for HTTP status codes 200 to 299.
                if (response.isSuccessful()) {
                    Logger.log(TAG, "database loaded");
                    // The database is installed before DatabaseLoaded goes out, so subscribers
                    // reading TelveroDatabase see the new data.
                    TelveroDatabase.set(response.body());
                    dispatcher.emitChange(new DatabaseLoaded());
                } else {
                    Logger.log(TAG, "Could not load database. Error message = " + response.message());
                    emitStoreError();
                }

            }

            @Override
            public void onFailure(Call<TelveroDatabase> call, Throwable t) {
                Logger.logException(TAG, "fetchMuseumByLocation", t);
                emitStoreError();
            }
        });
    }

    /**
     * Keeps museums whose circle, centred on the museum's latitude and longitude with getRadius()
     * as radius, contains the hint. Example: with the hint inside one museum's circle the event
     * carries that single museum; with the hint outside every circle nothing is filtered and the
     * full list is sent instead.
     */
    private void dispatchMuseumList(List<Museum> museumList, LatLng locationHint) {
        List<Museum> relevantMuseumList = new ArrayList<>();
        for (Museum museum : museumList) {
            LatLng base = new LatLng(museum.getLatitude(), museum.getLongitude());
            int radius = museum.getRadius();
            LatLng hintLatlng = new LatLng(locationHint.latitude, locationHint.longitude);
            if (LocationUtils.isInsideCircle(base, radius, hintLatlng)) {
                relevantMuseumList.add(museum);
            }
        }
        // An empty match falls back to the whole response, so the listener still gets every museum
        // the server returned.
        if (relevantMuseumList.size() > 0) {
            dispatcher.emitChange(new MuseumLoadedEvent(relevantMuseumList));
        } else {
            dispatcher.emitChange(new MuseumLoadedEvent(museumList));
        }
    }

    private void fetchMuseumByHint(final LatLng locationHint) {
        TelveroAPI.get().fetchMuseums(new Callback<List<Museum>>() {
            @Override
            public void onResponse(Call<List<Museum>> call, Response<List<Museum>> response) {
                if (response.isSuccessful()) {
                    List<Museum> museumList = response.body();
                    // The hint was captured when the request was made, so a later FETCH_MUSEUMS
                    // does not change how this response is filtered.
                    dispatchMuseumList(museumList, locationHint);
                } else {
                    Logger.log(TAG, "fetchMuseumByLocation: unsuccessful response");
                    emitStoreError();
                }
            }

            @Override
            public void onFailure(Call<List<Museum>> call, Throwable t) {
                Logger.logException(TAG, "fetchMuseumByLocation", t);
                emitStoreError();
            }
        });
    }

    @Override
    public StoreChangeEvent changeEvent() {
        return null;
    }

    @Override
    public StoreChangeEvent errorEvent() {
        return new DatabaseErrorEvent();
    }

    @Override
    public StoreChangeEvent progressEvent(int progress) {
        return null;
    }

    /**
     * Relays progress reports to emitProgressChange, which emits whatever progressEvent builds
     * from the value.
     */
    @Override
    public void progressChanged(int progress) {
        emitProgressChange(progress);
    }

    public class DatabaseErrorEvent implements StoreChangeEvent {

    }

    public class DatabaseLoaded implements StoreChangeEvent {

    }

    public class MuseumLoadedEvent implements StoreChangeEvent {
        /**
         * Either the museums matching the hint or, when none matched, the full fetched list.
         */
        public List<Museum> mMuseums;

        MuseumLoadedEvent(List<Museum> museums) {
            mMuseums = museums;
        }
    }
}
