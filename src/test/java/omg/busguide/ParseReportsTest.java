/*
 * Robolectric tests that write bus reports to a parse-server and check how the map screen, opened
 * from menu row 3, uses them. saveReport goes through the app's own Bus.saveReport and blocks
 * until the listener reports success, so reports exist before a test opens any screen. The tests
 * check markers for nearby reports, a toast when there is no network, and a report shared from the
 * road list, which is read back with ParseQuery.
 */
package omg.busguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.HashSet;

import omg.busguide.Activities.BusListActivity;
import omg.busguide.Activities.MapsActivity;
import omg.busguide.Models.Bus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Bus reports saved on and read from the local parse-server (server/start.sh). */
public class ParseReportsTest extends AppTest {

    /** Saves a report through the app's own Bus.saveReport, and waits until it is stored. */
    static void saveReport(Bus bus, double lat, double lng) {
        // A one-element array lets the anonymous listener set a flag that the lambda passed to
        // waitFor can read, since a plain local boolean could not be assigned from inside the
        // listener.
        boolean[] saved = new boolean[1];
        new Bus().saveReport(bus, new LatLng(lat, lng), new Bus.onSaveReportListener() {
            @Override
            public void completed(boolean success) {
                saved[0] = success;
            }

            @Override
            public void failed(String errorMessage) {
                // A failed save throws instead of leaving the flag false.
                throw new AssertionError(errorMessage);
            }
        });
        waitFor(() -> saved[0]);
    }

    @Test
    public void busesReportedNearYouShowOnTheMap() {
        // A place of this run's own, away from the reports of earlier runs.
        double lat = -40 + 20 * Math.random(), lng = -60 + 20 * Math.random();
        // Two reports sit 0.002 degrees from the user; the third, 0.045 away, is expected to fall
        // outside the map's range.
        saveReport(AppController.busList.get(0), lat + 0.002, lng);
        saveReport(AppController.busList.get(1), lat, lng - 0.002);
        saveReport(AppController.busList.get(2), lat + 0.045, lng);

        MapsActivity maps = (MapsActivity) tapMenuRow(openMenu(lat, lng), 3);
        // Reports arrive asynchronously, so the test polls for three markers: "You" plus the two
        // near buses.
        waitFor(() -> MapsTest.mapOf(maps).getMarkers().size() == 3);
        HashSet<String> titles = new HashSet<>();
        for (Marker marker : MapsTest.mapOf(maps).getMarkers()) titles.add(marker.getTitle());
        assertEquals(new HashSet<>(Arrays.asList("You", AppController.busList.get(0).name,
                AppController.busList.get(1).name)), titles);
    }

    @Test
    public void withNoNetworkTheRoadMapWarns() {
        // Setting the active network info to null makes the device appear offline before the map
        // screen opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MapsActivity maps = (MapsActivity) tapMenuRow(openMenu(LAT, LNG), 3);
        assertEquals(maps.getString(R.string.show_network_err), lastToast());
    }

    @Test
    public void aBusSeenOnTheRoadIsSharedAsAReport() throws ParseException {
        MapsActivity road = (MapsActivity) tapMenuRow(openMenu(LAT, LNG), 3);
        road.findViewById(R.id.action_icon).performClick();
        BusListActivity share = next(road);
        assertEquals(Arrays.asList("29", "59"), shownNumbers(share));

        tapRoute(share, 1);
        waitFor(() -> "Shared successful".equals(lastToast()));
        // The newest report by createdAt is taken to be the one just shared; getFirst runs the
        // query synchronously and can throw ParseException.
        ParseObject report = ParseQuery.getQuery("Report").orderByDescending("createdAt").getFirst();
        Bus bus = AppController.busList.get(1);
        assertEquals(Arrays.asList(bus.busid, bus.name, bus.number, bus.detail),
                Arrays.asList(report.getString("busId"), report.getString("name"),
                        report.getString("number"), report.getString("detail")));
        assertEquals(LAT, report.getParseGeoPoint("location").getLatitude(), 1e-9);
        assertEquals(LNG, report.getParseGeoPoint("location").getLongitude(), 1e-9);
    }
}
