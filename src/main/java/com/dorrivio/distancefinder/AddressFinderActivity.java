/*
 * Shows the device's last known location as an address with its latitude and longitude, and lets
 * the user share it as text. onCreate builds the views and asks for fine location permission. Once
 * the base class reports a grant, proceedPermissionAllowed reads the last location from the fused
 * provider, stores it in homeLocation and starts one background reverse-geocoding task. That
 * task's result fills address and the text views, and onShareLocation later reads address and
 * homeLocation, so sharing is refused until a lookup has finished. addressGetter is non-null only
 * while a lookup is pending, which stops a second one from starting.
 */
package com.dorrivio.distancefinder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.phoneutils.admobsdk.NativeBaseActivity;

import java.util.List;
import java.util.Locale;

public class AddressFinderActivity extends NativeBaseActivity {
    private static final String TAG = "AddressFinderActivity";
    private TextView tvAddress,  tvLatitude, tvLongitude;
    private LinearLayout layoutAddress;
    private ProgressBar progressBar;

    /**
     * Created in onCreate but only queried after the permission check in proceedPermissionAllowed.
     */
    protected FusedLocationProviderClient fusedLocationClient;
    /**
     * Set in onLocationChanged before the lookup starts, then read on the background thread by
     * getLocation and afterwards by onPostExecute and onShareLocation.
     */
    protected LatLng homeLocation;
    /**
     * Non-null only from showAddress until onPostExecute, acting as the one-lookup-at-a-time
     * guard.
     */
    private AsyncTask<Void, Void, String> addressGetter;
    /**
     * Written on the background thread by getLocation, holding at most one geocoder result.
     */
    private List<Address> addresses;
    /**
     * Stays null until the first lookup completes; onShareLocation tests it before building the
     * share text.
     */
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_finder);
        initNativeTemplateAd();
        tvAddress = findViewById(R.id.tvAddress);
        tvLatitude = findViewById(R.id.tvLatitude);
        tvLongitude = findViewById(R.id.tvLongitude);
        layoutAddress = findViewById(R.id.layoutAddress);
        progressBar = findViewById(R.id.progressBar);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The result comes back through onPermissionGranted or onPermissionDenied, which reuse the
        // same code 100.
        requestPermission(100,Manifest.permission.ACCESS_FINE_LOCATION);


    }



    /**
     * Opens MyLocationActivity without passing any location data.
     */
    public void onMap(View view) {
        Intent intent = new Intent(this,MyLocationActivity.class);
        startActivity(intent);
    }

    public void onShareLocation(View view) {
        // address is only assigned in onPostExecute, after homeLocation was set, so a non-null
        // address means homeLocation can be read below.
        if (address == null){
            showToast("Can not share location.");
            return;
        }


        // The share text is the address lines followed by a maps URL whose saddr is "lat,lng", for
        // example saddr=12.5,77.25.
        String uriString = "https://maps.google.com/maps?saddr=" + homeLocation.latitude + "," + homeLocation.longitude;
        String shareBody = address + "\n" + uriString;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"My Location");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
        startActivity(Intent.createChooser(sendIntent, "Share via"));


    }

    @Override
    public void onPermissionGranted(int requestCode, String grantedPermission) {
        // Checks the fine permission itself instead of trusting the callback arguments, and asks
        // again under code 100 if it is still missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            requestPermission(100,Manifest.permission.ACCESS_FINE_LOCATION);
        }else {
            proceedPermissionAllowed();
        }
    }

    private void proceedPermissionAllowed() {
        // Going on needs only one of fine or coarse; it returns silently only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The listener is registered with this activity, so it is removed when the activity stops;
        // the result may be null when the device holds no cached fix.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            onLocationChanged(location);
                        }else {
                            // no last known location available
                            String msg = "Can not load current location, please make sure GPS is enabled in Mobile.";
                            showToast(msg);
                            showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void onPermissionDenied(int requestCode, String deniedPermission) {
        // A denial asks for the same permission again under code 100 while the system still shows
        // the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission))
            requestPermission(100,deniedPermission);
    }



    /**
     * Replaces homeLocation and starts an address lookup, which showAddress drops if one is
     * already pending.
     */
    public void onLocationChanged(Location location) {
        homeLocation = getLocationToLatLng(location);
        showAddress();
    }



    private void showAddress() {
        // Later calls are dropped until onPostExecute clears the field.
        if (addressGetter != null) return;
        addressGetter = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String address) {
                super.onPostExecute(address);
                // Clearing the guard first lets the next showAddress call start a fresh lookup.
                addressGetter = null;
                AddressFinderActivity.this.address=address;
                tvAddress.setText(AddressFinderActivity.this.address);
                // Coordinates use Double's default text form, so 12.5 is shown as "12.5".
                tvLatitude.setText(""+homeLocation.latitude);
                tvLongitude.setText(""+homeLocation.longitude);
                progressBar.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
            }
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread because the Geocoder call blocks on I/O.
                return getLocation();
            }
        };
        addressGetter.execute();
    }

    protected String getLocation(){
        String locality, sublocality;
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(homeLocation.latitude, homeLocation.longitude, 1);

            locality = addresses.get(0).getLocality();
            sublocality = addresses.get(0).getSubLocality();
            addresses.get(0).getPostalCode();
            String add1 = addresses.get(0).getAddressLine(0);
            String add2 = addresses.get(0).getAddressLine(1);
            String add3 = addresses.get(0).getAddressLine(2);

            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(locality)) {
                stringBuilder.append(locality).append("\n");
            }
            if (!TextUtils.isEmpty(sublocality)) {
                stringBuilder.append(sublocality).append("\n");
            }
            if (!TextUtils.isEmpty(add1)) {
                stringBuilder.append(add1).append("\n");
            }
            if (!TextUtils.isEmpty(add2)) {
                stringBuilder.append(add2).append("\n");
            }
            if (!TextUtils.isEmpty(add3)) {
                stringBuilder.append(add3).append("\n");
            }
            return stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Address not available!";
    }



    /**
     * Copies only latitude and longitude; accuracy and time are dropped.
     */
    private LatLng getLocationToLatLng(Location loc){
        return  new LatLng(loc.getLatitude(), loc.getLongitude());
    }


}
