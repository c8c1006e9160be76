/*
 * Robolectric tests that reach the address and my-location screens through HomeActivity's buttons,
 * with PointGeocoder shadowing Geocoder so each address follows from its coordinates. setLastFix
 * always runs before the screen opens, and results are awaited with PointGeocoder.waitFor, which
 * runs the main looper. The static knowsNothing flag is shared by all tests and is reset before
 * each.
 */
package com.dorrivio.distancefinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PointGeocoder.class)
public class AddressFinderActivityTest {

    @Before
    public void grantLocation() {
        // errorPaths leaves this static flag true, and without the reset it would carry into later
        // tests.
        PointGeocoder.knowsNothing = false;
        // With the permission granted, requestPermission in the base activity goes straight to
        // onPermissionGranted and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void setLastFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This build's fused location client reads its fixes from LocationManager's last-known
        // locations, so the screen gets the fix set here.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Presses a button of HomeActivity and starts the screen that it opens. */
    private static <T extends android.app.Activity> T openFromHome(int button, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        // Robolectric only records the started Intent, so the screen is built from it to keep the
        // target and extras that the button chose.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(AddressFinderActivity screen, int id) throws InterruptedException {
        View layoutAddress = screen.findViewById(R.id.layoutAddress);
        // The address layout becomes visible only once the geocoder's answer is shown; waitFor
        // fails after 1000 rounds.
        PointGeocoder.waitFor(() -> layoutAddress.getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAddressOfLastFixAndSharesIt() throws InterruptedException {
        setLastFix(12.5, 77.25);
        AddressFinderActivity screen = openFromHome(R.id.btnAddress, AddressFinderActivity.class);
        // PointGeocoder gives locality Town and the line Road at 12.5,77.25, so the expected text
        // is the locality, a newline, the line and a trailing newline.
        assertEquals("Town\nRoad at 12.5,77.25\n", text(screen, R.id.tvAddress));
        assertEquals("12.5", text(screen, R.id.tvLatitude));
        assertEquals("77.25", text(screen, R.id.tvLongitude));

        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("My Location", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the address, a blank line, then a maps link whose saddr is
        // latitude,longitude.
        assertEquals("Town\nRoad at 12.5,77.25\n\nhttps://maps.google.com/maps?saddr=12.5,77.25",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void errorPaths() throws InterruptedException {
        // No fix: a toast, and Share refuses while there is no address.
        AddressFinderActivity screen = openFromHome(R.id.btnAddress, AddressFinderActivity.class);
        // No fix was set, so the last location is null and the error toast appears only after the
        // looper has run.
        PointGeocoder.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can not load current location, please make sure GPS is enabled in Mobile.",
                ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnShare).performClick();
        assertEquals("Can not share location.", ShadowToast.getTextOfLatestToast());

        // An empty geocoder list gives the fallback text; setLastFix(1, 2) lets the screen get as
        // far as asking the geocoder.
        PointGeocoder.knowsNothing = true;
        setLastFix(1, 2);
        screen = openFromHome(R.id.btnAddress, AddressFinderActivity.class);
        assertEquals("Address not available!", text(screen, R.id.tvAddress));
    }

    @Test
    public void myLocationShowsLastFixInMaps() throws InterruptedException {
        setLastFix(12.5, 77.25);
        MyLocationActivity map = openFromHome(R.id.btnLocation, MyLocationActivity.class);
        // MyLocationActivity finishes right after starting maps, so finishing shows that the fix
        // has been handled.
        PointGeocoder.waitFor(map::isFinishing);
        Intent maps = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://maps.google.com/maps?q=12.5,77.25", maps.getDataString());

        AddressFinderActivity screen = openFromHome(R.id.btnAddress, AddressFinderActivity.class);
        screen.findViewById(R.id.btnMap).performClick();
        assertEquals(MyLocationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
