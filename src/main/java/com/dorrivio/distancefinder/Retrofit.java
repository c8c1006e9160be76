package com.dorrivio.distancefinder;

import android.os.Handler;
import android.os.Looper;

import com.dorrivio.distancefinder.model.RouteModel;

import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Directions API client. The base URL is the system property maps.api.url when it is set.
 */
public class Retrofit {
    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/";

    interface DirectionsApi {
        @GET("directions/json")
        Call<RouteModel> getRoute(@Query("origin") String origin,
                                  @Query("destination") String destination,
                                  @Query("key") String key);
    }

    /**
     * A new client is built on every call, so the base URL property is read each time and tests
     * can change it between calls.
     */
    public static Call<RouteModel> getRoute(String origin, String destination, String key) {
        // retrofit2 picks the main thread for callbacks by itself only on a device.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // retrofit2 requires a base URL ending in a slash. Callbacks of enqueue are posted to the
        // main looper, so they may touch views.
        return new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("maps.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(DirectionsApi.class)
                .getRoute(origin, destination, key);
    }
}
