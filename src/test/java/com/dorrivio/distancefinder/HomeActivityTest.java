/*
 * Checks that HomeActivity asks for fine location on start with request code 100, asks again after
 * a denial only while a rationale is due, and that every button except Book starts its screen.
 */
package com.dorrivio.distancefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up home.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void asksForFineLocationAndAgainOnDenial() {
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, first.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, first.requestedPermissions[0]);

        // The base activity turns the denial into onPermissionDenied; with a rationale due, home
        // asks again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], true);
        home.onRequestPermissionsResult(100, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(100, again.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, again.requestedPermissions[0]);

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[0], false);
        home.onRequestPermissionsResult(100, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // With no rationale due, no new request is made, so the last one is still the same object.
        assertSame(again, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void buttonsOpenTheirScreensAndBookNone() {
        // Clearing the Intents started so far makes each next started Intent the one from the
        // button just pressed.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(TwoLocationsActivity.class.getName(), pressAndGetStarted(R.id.btnStart));
        assertEquals(MyLocationActivity.class.getName(), pressAndGetStarted(R.id.btnLocation));
        assertEquals(AddressFinderActivity.class.getName(), pressAndGetStarted(R.id.btnAddress));
        home.findViewById(R.id.btnBook).performClick();
        // Book starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private String pressAndGetStarted(int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
