/*
 * Stand-in for Google Play services' location entry point, which lives on the device and is not
 * rebuilt here. Its client hands on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
