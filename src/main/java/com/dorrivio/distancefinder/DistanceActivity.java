/*
 * Finds a route between two places given as text extras, shows its travel time, distance and end
 * addresses, and hands the route to other screens. onCreate reads both extras and starts the route
 * request, and it closes the screen if either extra is missing. A reply for which isSuccess is
 * true is kept in routeModel, and the first leg of the first route fills the views. updateAddress
 * then reverse-geocodes every step's start and end on a background thread and writes the names
 * into those step locations. onViewRoute passes routeModel as an extra and onNavigation builds a
 * directions URL from the first leg, so both rely on routeModel having been loaded.
 */
package com.dorrivio.distancefinder;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrivio.distancefinder.model.RouteModel;
import com.phoneutils.admobsdk.NativeBaseActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistanceActivity extends NativeBaseActivity {

    /**
     * Callers put the source and destination place strings under these keys.
     */
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_DESTINATION = "extra_destination";
    private static final String TAG = "DistanceActivity.java";
    private String source, destination;
    private TextView tvStartLocation, tvEndLocation;
    private TextView tvTravelTime;
    private TextView tvDistance;
    private ProgressBar progressBar;
    /**
     * Null until a successful response; updateAddress later changes its step locations in place.
     */
    private RouteModel routeModel;
    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_distance);
        initNativeTemplateAd();
        tvStartLocation = findViewById(R.id.tvStartLocation);
        tvEndLocation = findViewById(R.id.tvEndLocation);
        tvDistance = findViewById(R.id.tvDistance);
        tvTravelTime = findViewById(R.id.tvTravelTime);
        linearLayout = findViewById(R.id.linearLayout);
        progressBar = findViewById(R.id.progressBar);


        // Both extras must be present; otherwise a toast is shown and the screen finishes without
        // a request.
        if (getIntent() != null &&
                getIntent().hasExtra(EXTRA_SOURCE) && getIntent().hasExtra(EXTRA_DESTINATION)) {
            source = getIntent().getStringExtra(EXTRA_SOURCE);
            destination = getIntent().getStringExtra(EXTRA_DESTINATION);
            loadDistanceAndTime();
        }else {
            showToast("Source and destination is missing!");
            finish();
        }
    }



    public void onViewRoute(View view) {
        // Sends the current model under "extra_route_model", so step names are included only if
        // updateAddress has already written them.
        startActivity(new Intent(this,RouteActivity.class)
                .putExtra("extra_route_model",routeModel));
    }






    public void onNavigation(View view) {
        // Only the first leg of the first route is used, and its coordinates are taken as stored.
        RouteModel.Loc loc1 = routeModel.getRoutes().get(0).getLegs().get(0).getStart_location();
        RouteModel.Loc loc2 = routeModel.getRoutes().get(0).getLegs().get(0).getEnd_location();



        // saddr and daddr are each "lat,lng", and ACTION_VIEW lets any app that handles the URL
        // open it.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://maps.google.com/maps?saddr=" + loc1.getLat()+","+loc1.getLng() +
                        "&daddr="+loc2.getLat()+","+loc2.getLng()));
        startActivity(intent);
    }

    private void loadDistanceAndTime() {
        progressBar.setVisibility(View.VISIBLE);

        // The progress bar shown above is hidden in both callbacks, so it disappears on success,
        // on an error reply and on failure.
        Retrofit
                .getRoute(source,destination,BuildConfig.MAP_API_KEY)
                .enqueue(new Callback<RouteModel>() {
                    @Override
                    public void onResponse(Call<RouteModel> call, Response<RouteModel> response) {
                        progressBar.setVisibility(View.GONE);
                        // There are three failure layers with their own toasts: an unsuccessful
                        // HTTP reply, a null body, and a body whose isSuccess is false, which
                        // shows its status.
                        if (response != null && response.isSuccessful()){
                            // the raw response carries the request URL including the API key
                            Log.e(TAG, ""+response.code());
                            routeModel = response.body();
                            if (routeModel != null){
                                Log.e("Response:",routeModel.toString());
                                if (routeModel.isSuccess()){
                                    linearLayout.setVisibility(View.VISIBLE);

                                    // The views use the first leg of the first route only, the
                                    // same leg that onNavigation uses.
                                    tvTravelTime.setText(routeModel.getRoutes().get(0).getLegs().get(0).getDuration().getText());
                                    tvDistance.setText(routeModel.getRoutes().get(0).getLegs().get(0).getDistance().getText());
                                    tvStartLocation.setText(routeModel.getRoutes().get(0).getLegs().get(0).getStart_address());
                                    tvEndLocation.setText(routeModel.getRoutes().get(0).getLegs().get(0).getEnd_address());
                                    // Starts only after the views are filled, and works on the
                                    // same routeModel that was just shown.
                                    updateAddress();
                                }else {
                                    showToast("Problem: "+routeModel.getStatus());
                                }
                            }else {
                                showToast("Failed to load the data!");
                            }
                        }else {
                            showToast("Failed to load Route!");
                        }
                    }

                    @Override
                    public void onFailure(Call<RouteModel> call, Throwable t) {
                        // Network and conversion failures end here, and the throwable's text is
                        // shown in the toast.
                        progressBar.setVisibility(View.GONE);
                        showToast("Failed to load! "+t.toString());
                    }
                });


    }

    /**
     * Geocodes the start and end of each step in the first leg with one Geocoder, parsing the
     * latitude and longitude strings as doubles. An IOException for one step is caught, so that
     * step stays unnamed and the loop goes on. The progress bar stays visible from onPreExecute
     * until onPostExecute.
     */
    private void updateAddress() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Geocoder geocoder = new Geocoder(DistanceActivity.this, Locale.getDefault());
                for(RouteModel.Step step: routeModel.getRoutes().get(0).getLegs().get(0).getSteps()){
                    try {
                        String address = getAddress(geocoder,Double.parseDouble(step.getStart_location().getLat()), Double.parseDouble(step.getStart_location().getLng()));
                        step.getStart_location().setName(address);
                        address = getAddress(geocoder,Double.parseDouble(step.getEnd_location().getLat()), Double.parseDouble(step.getEnd_location().getLng()));
                        step.getEnd_location().setName(address);
                    } catch (IOException e ) {
                        e.printStackTrace();

                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar.setVisibility(View.GONE);
            }
        }.execute();



    }





    @Override
    protected int getNativeAdUnitId() {
        // Gives the base class the resource id of the native ad unit for this screen.
        return R.string.ad_native_advance_other_unit_id;
    }

    /**
     * The result has the form "line0,subLocality,locality", and empty parts are left out. If
     * locality is empty, the text ends with a trailing comma, as in "A,B,". No result gives "".
     */
    private String getAddress(Geocoder geocoder,double latitude, double longitude) throws IOException {
        // A blocking call that asks for at most one result; here it runs only on updateAddress's
        // background thread.
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) return "";


        String address = addresses.get(0).getAddressLine(0);
        String locality = addresses.get(0).getLocality();
        String subLocality = addresses.get(0).getSubLocality();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(address)) stringBuilder.append(address).append(",");
        if (!TextUtils.isEmpty(subLocality)) stringBuilder.append(subLocality).append(",");
        if (!TextUtils.isEmpty(locality)) stringBuilder.append(locality);

        return stringBuilder.toString();

    }


}
