/*
 * Main menu: each button goes through the base class's interstitial step with its own action code,
 * and onActionAfterInterstitial maps that code back to the screen to open. onCreate also starts
 * the cross-promotion loader and asks for location permission.
 */
package com.dorrivio.distancefinder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.phoneutils.admobsdk.NativeBaseActivity;

public class HomeActivity extends NativeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        initNativeTemplateAd();
        decreaseInterstitialAdCounter();
        loadAds();
        // Location permission is asked for up front. A grant needs no action here, and a denial
        // asks again with the same code while the system still shows the dialog.
        requestPermission(100,Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onPermissionGranted(int requestCode, String grantedPermission) {}

    @Override
    public void onPermissionDenied(int requestCode, String deniedPermission) {
       if (ActivityCompat.shouldShowRequestPermissionRationale(this, deniedPermission))
           requestPermission(requestCode,deniedPermission);
    }

    private void loadAds() {
        setShowCrossAds(true);
        startLoader(getResources().getString(R.string.cross_url),"main");
    }

    /**
     * The codes map as 501 to TwoLocationsActivity, 601 to MyLocationActivity and 801 to
     * AddressFinderActivity, while 701 opens nothing.
     */
    public void onStart(View view) {showInterstitialBeforeAction(501);}

    public void onLocation(View view) {showInterstitialBeforeAction(601);}

    public void onBook(View view) {showInterstitialBeforeAction(701);}

    public void onAddress(View view) { showInterstitialBeforeAction(801);}

    @Override
    protected void onActionAfterInterstitial(int action_code) {
        switch (action_code){
            case 801:
                startActivity(new Intent(this, AddressFinderActivity.class));
                break;

            // Handled but opens no screen, so it does not reach the base class either.
            case 701:
                break;

            case 601:
                startActivity(new Intent(this, MyLocationActivity.class));
                break;

            case 501:
                startActivity(new Intent(this, TwoLocationsActivity.class));
                break;

            // Codes not listed here are passed to the base class.
            default:super.onActionAfterInterstitial(action_code);
        }
    }
}
