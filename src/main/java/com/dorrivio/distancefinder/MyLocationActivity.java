package com.dorrivio.distancefinder;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

/**
 * Takes the current fix through AddressFinderActivity's permission and last-fix flow, shows it in
 * the map app and closes.
 */
public class MyLocationActivity extends AddressFinderActivity {

    @Override
    public void onLocationChanged(Location location) {
        // Opens the map app at the location, e.g. q=12.5,77.25, then closes so this screen does
        // not stay behind it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q="
                + location.getLatitude() + "," + location.getLongitude())));
        finish();
    }
}
