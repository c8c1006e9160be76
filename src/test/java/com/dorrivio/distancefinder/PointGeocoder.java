package com.dorrivio.distancefinder;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Names each point after its coordinates, or knows nothing; and a wait for background work. */
@Implements(Geocoder.class)
public class PointGeocoder {
    /**
     * Static, so tests switch it directly. It stays set until a test resets it.
     */
    static boolean knowsNothing;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // No address is an empty list, not null.
        if (knowsNothing) return new ArrayList<>();
        Address address = new Address(Locale.US);
        // Doubles print as 12.5 or 0.0; tests expect that exact text.
        address.setAddressLine(0, "Road at " + latitude + "," + longitude);
        address.setLocality("Town");
        return Collections.singletonList(address);
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs work posted to the main looper, such as callbacks from background threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
