/*
 * Robolectric tests that go from HomeActivity's Start button through TwoLocationsActivity to
 * DistanceActivity and RouteActivity, against one local DirectionsServer for the whole class.
 * Retrofit.getRoute reads the maps.api.url property on every call, so the property must point at
 * the server before a route loads. PointGeocoder names route points after their coordinates, which
 * fixes the step rows.
 */
package com.dorrivio.distancefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import directions.DirectionsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PointGeocoder.class)
public class DistanceActivityTest {
    private static HttpServer server;

    @BeforeClass
    public static void startDirectionsServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through server.getAddress().
        server = DirectionsServer.start(0);
    }

    @Before
    public void pointAtDirectionsServer() {
        // Set before each test because errorPaths points it at port 1; Retrofit requires a base
        // URL that ends with a slash.
        System.setProperty("maps.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopDirectionsServer() {
        server.stop(0);
    }

    /** Home's Start, then the two places typed into TwoLocationsActivity; waits for the route's summary. */
    private static DistanceActivity openFromHome(String source, String destination) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        TwoLocationsActivity places = Robolectric.buildActivity(TwoLocationsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) places.findViewById(R.id.etSource)).setText(source);
        ((EditText) places.findViewById(R.id.etDestination)).setText(destination);
        places.findViewById(R.id.btnFindDistance).performClick();
        DistanceActivity screen = Robolectric.buildActivity(DistanceActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        View progressBar = screen.findViewById(R.id.progressBar);
        // The progress bar is gone once loading ends, whether the route came back or failed.
        PointGeocoder.waitFor(() -> progressBar.getVisibility() == View.GONE);
        return screen;
    }

    private static String text(DistanceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRouteThenViewRouteListsNamedSteps() throws InterruptedException {
        DistanceActivity screen = openFromHome("0,0", "0,1");
        // From 0,0 to 0,1 on the equator the server computes about 111195 m, shown as 111.2 km; at
        // 50 km/h that is 8006 s, and 8006 / 60 rounds to 133 mins.
        assertEquals("111.2 km", text(screen, R.id.tvDistance));
        assertEquals("133 mins", text(screen, R.id.tvTravelTime));
        assertEquals("0,0", text(screen, R.id.tvStartLocation));
        assertEquals("0,1", text(screen, R.id.tvEndLocation));

        screen.findViewById(R.id.btnViewRoute).performClick();
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListAdapter steps = ((ListView) route.findViewById(R.id.listSteps)).getAdapter();
        assertEquals(2, steps.getCount());
        // Each point is named by the geocoder's line, a comma and the locality; the server's
        // midpoint 0,0.5 joins the two steps, and doubles print as 0.0.
        assertEquals("Road at 0.0,0.0,Town\nRoad at 0.0,0.5,Town", steps.getItem(0));
        assertEquals("Road at 0.0,0.5,Town\nRoad at 0.0,1.0,Town", steps.getItem(1));
    }

    @Test
    public void navigationOpensMapsFromStartToEnd() throws InterruptedException {
        DistanceActivity screen = openFromHome("1.5,2.5", "3.5,4.5");
        screen.findViewById(R.id.btnNavigation).performClick();
        Intent maps = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://maps.google.com/maps?saddr=1.5,2.5&daddr=3.5,4.5", maps.getDataString());
    }

    @Test
    public void errorPaths() throws InterruptedException {
        // With no extras the screen toasts and finishes at once.
        DistanceActivity bare = Robolectric.buildActivity(DistanceActivity.class).setup().get();
        assertEquals("Source and destination is missing!", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        openFromHome("nowhere", "0,1");
        // nowhere is not two numbers, so the server answers NOT_FOUND and the toast shows that
        // status.
        assertEquals("Problem: NOT_FOUND", ShadowToast.getTextOfLatestToast());

        PointGeocoder.knowsNothing = true;
        // With no geocoder names this only checks that loading still ends, since openFromHome's
        // wait would fail otherwise.
        openFromHome("0,0", "0,1");
        PointGeocoder.knowsNothing = false;

        // The test expects port 1 to refuse the connection, so the toast carries the exception.
        System.setProperty("maps.api.url", "http://localhost:1/");
        openFromHome("0,0", "0,1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load! java.net.ConnectException"));
    }
}
