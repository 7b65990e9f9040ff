/*
 * Declares the server calls Retrofit turns into HTTP requests: museum lookups, a museum's database
 * download and a user upload, each returned as a Call that TelveroAPI enqueues.
 */
package com.telvero.museloopgeneric.network;

import com.telvero.museloopgeneric.BuildConfig;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.user.DatabaseUser;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints, resolved against the base URL set in TelveroAPI. The leading "/" makes each
 * path absolute from the host root.
 */
public interface DatabaseService {

    @GET(BuildConfig.MUSEUM_ROUTE)
    Call<List<Museum>> loadMuseums();

    @GET(BuildConfig.MUSEUM_ROUTE)
    Call<Museum> loadMuseum(@Query("museum_id") String museumId);

    @GET(BuildConfig.MUSEUM_ROUTE)
    Call<List<Museum>> loadMuseums(@Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET(BuildConfig.DB_ROUTE)
    Call<TelveroDatabase> loadDb(@Query("museum_id") String museumId);

    /**
     * The body is serialized by the Gson converter TelveroAPI installs; the reply is kept as an
     * unparsed ResponseBody.
     */
    @POST(BuildConfig.USERS_ROUTE)
    Call<ResponseBody> postUser(@Body DatabaseUser user);
}
