/*
 * Stand-in for the ad SDK's base activity, which is not rebuilt here. It shows no ad and loads no
 * cross-promotion; its permission callbacks and its action-after-interstitial flow work as the
 * app's activities expect.
 */
package com.phoneutils.admobsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class NativeBaseActivity extends Activity {

    protected void initNativeTemplateAd() {}

    protected int getNativeAdUnitId() {
        return 0; // no ad unit
    }

    protected void decreaseInterstitialAdCounter() {}

    protected void setShowCrossAds(boolean showCrossAds) {}

    protected void startLoader(String url, String name) {}

    protected void showInterstitialBeforeAction(int actionCode) {
        onActionAfterInterstitial(actionCode);
    }

    protected void onActionAfterInterstitial(int actionCode) {}

    protected void requestPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode, permissions[i]);
            } else {
                onPermissionDenied(requestCode, permissions[i]);
            }
        }
    }

    public void onPermissionGranted(int requestCode, String grantedPermission) {}

    public void onPermissionDenied(int requestCode, String deniedPermission) {}

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
