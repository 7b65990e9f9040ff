/*
 * Gives the app one shared client for the server calls declared in DatabaseService. get creates
 * the instance on first use. Its constructor builds a Gson with custom deserializers for Station,
 * Path and Gallery and a Retrofit client on TelveroConfig.BASE_URL. Each fetch and load method
 * only enqueues the matching call and hands the result to the caller's Callback, while postUser
 * supplies its own callback that only logs problems.
 */
package com.telvero.museloopgeneric.network;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvero.museloopgeneric.core.LatLng;
import com.telvero.museloopgeneric.core.TelveroConfig;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.deserializers.GalleryDeserializer;
import com.telvero.museloopgeneric.models.deserializers.PathDeserializer;
import com.telvero.museloopgeneric.models.deserializers.StationDeserializer;
import com.telvero.museloopgeneric.user.DatabaseUser;
import com.telvero.museloopgeneric.utils.Logger;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TelveroAPI {

    private static final String TAG = TelveroAPI.class.getSimpleName();
    /**
     * Package-private, so code in this package can read or replace the shared instance.
     */
    static TelveroAPI sInstance;

    public static TelveroAPI get(){
        if(sInstance == null){
            sInstance = new TelveroAPI();
        }
        return sInstance;
    }

    private final DatabaseService mDatabaseService;

    private TelveroAPI() {
        // Registered adapters replace Gson's default parsing of these three types wherever they
        // occur in a response.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Station.class, new StationDeserializer())
                .registerTypeAdapter(Path.class, new PathDeserializer())
                .registerTypeAdapter(Gallery.class, new GalleryDeserializer())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(TelveroConfig.BASE_URL)
                .build();

        mDatabaseService = retrofit.create(DatabaseService.class);
    }

    public void fetchMuseums(Callback<List<Museum>> callback) {
        Call<List<Museum>> call = mDatabaseService.loadMuseums();
        // enqueue runs the request off the calling thread; on Android Retrofit delivers the
        // callback on the main thread.
        call.enqueue(callback);
    }

    public void fetchMuseum(@NonNull String museumId, @NonNull Callback<Museum> callback) {
        Call<Museum> call = mDatabaseService.loadMuseum(museumId);
        call.enqueue(callback);
    }

    public void fetchMuseums(LatLng latLng, Callback<List<Museum>> museumsCallback) {
        // latLng must be non-null; its coordinates become the latitude and longitude query
        // parameters.
        Call<List<Museum>> call = mDatabaseService.loadMuseums(latLng.latitude, latLng.longitude);
        call.enqueue(museumsCallback);
    }

    public void loadDatabase(String museumId, Callback<TelveroDatabase> dbCallback) {
        Call<TelveroDatabase> call = mDatabaseService.loadDb(museumId);
        call.enqueue(dbCallback);
    }

    public void postUser(DatabaseUser user){
        Call<ResponseBody> call = mDatabaseService.postUser(user);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status still arrives in onResponse, so it is checked here; anything
                // thrown while checking or logging is caught and logged instead of propagating.
                try {
                    if(!response.isSuccessful())
                        Logger.log(TAG, "postUser: response unsuccessful");
                } catch (Throwable t){
                    Logger.logException(TAG, "post user error", t);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures land here and are only logged; the caller gets no
                // result.
                Logger.logException(TAG, "post user", t);
            }
        });
    }
}
