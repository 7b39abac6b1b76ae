/*
 * Drives the map screen through a GoogleMap that keeps its markers, polylines and long-click
 * listener for reading back. It covers destination picks by long click and clearing them by
 * shaking the accelerometer, and finding the routes that pass every pick. It also covers a map
 * opened with no extras, and a tapped route drawn as a red polyline through every point of its
 * line.
 */
package omg.busguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;

import omg.busguide.Activities.MapsActivity;
import omg.busguide.Models.Line;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class MapsTest extends AppTest {

    /**
     * This GoogleMap draws nothing; markers and polylines are read back from it.
     */
    static GoogleMap mapOf(MapsActivity maps) {
        return ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static String text(MapsActivity maps, int id) {
        return ((TextView) maps.findViewById(id)).getText().toString();
    }

    @Test
    public void destinationPicksAreShakenOffAndSearchedForRoutesPassingEveryPoint() {
        ShadowSensorManager sensors = shadowOf((SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the map screen opens, so the sensor is there when the screen looks for one.
        sensors.addSensor(accelerometer);
        MapsActivity maps = (MapsActivity) tapMenuRow(openMenu(LAT, LNG), 1);
        GoogleMap map = mapOf(maps);
        assertEquals("DESTINATION", text(maps, R.id.custom_actionbar_text));

        // With only the rider's own marker, the action icon asks for a location instead of
        // searching.
        maps.findViewById(R.id.action_icon).performClick();
        assertEquals("Please select location", lastToast());

        map.getOnMapLongClickListener().onMapLongClick(new LatLng(13.7300, 100.4900));
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(13.7350, 100.5000));
        // Three markers: the rider's "You" plus the two picks.
        assertEquals(3, map.getMarkers().size());
        assertEquals(maps.getString(R.string.shake_for_clear_map), text(maps, R.id.text_name_bus));

        long now = SystemClock.elapsedRealtimeNanos();
        // Ten readings of 20 on each axis, 50_000_000 ns (50 ms) apart, span 450 ms. This shake
        // must clear both picks but keep the "You" marker.
        for (int i = 0; i < 10; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20, 20, 20})
                    .setTimestamp(now + i * 50_000_000L).build());
        }
        assertEquals(1, map.getMarkers().size());
        assertEquals("You", map.getMarkers().get(0).getTitle());
        assertEquals(maps.getString(R.string.mark_for_set_destination), text(maps, R.id.text_name_bus));

        // The picks are at the Victory Monument and 0.0151° of latitude north of it, about 1.7 km;
        // of the five routes only 29 passes both.
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(LAT, LNG));
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(13.7800, 100.5383));
        maps.findViewById(R.id.action_icon).performClick();
        // The action icon now starts the route list, and next runs it.
        assertEquals(Arrays.asList("29"), shownNumbers(next(maps)));
    }

    @Test
    public void aMapOpenedWithNoExtrasPicksADestination() {
        // A bare Intent with no extras must still open in destination mode with the rider marker.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)).setup().get();
        assertEquals("DESTINATION", text(maps, R.id.custom_actionbar_text));
        assertEquals("You", mapOf(maps).getMarkers().get(0).getTitle());
    }

    @Test
    public void aTappedRouteIsDrawnThroughEveryPointOfItsLine() {
        android.app.Activity all = tapMenuRow(openMenu(LAT, LNG), 2);
        // Row 1 of the all-routes list is busList.get(1), the route numbered 59.
        tapRoute(all, 1);
        MapsActivity maps = next(all);

        assertEquals(AppController.busList.get(1).name, text(maps, R.id.text_name_bus));
        GoogleMap map = mapOf(maps);
        assertEquals(1, map.getPolylines().size());
        PolylineOptions line = map.getPolylines().get(0);
        assertEquals(Color.RED, line.getColor());
        // The drawn polyline must hold route 59's loaded points in the same order, compared
        // exactly with a delta of 0.
        List<Line> points = new Line().loadData(maps, "59");
        assertEquals(points.size(), line.getPoints().size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(points.get(i).lat, line.getPoints().get(i).latitude, 0);
            assertEquals(points.get(i).lng, line.getPoints().get(i).longitude, 0);
        }
        assertEquals("You", map.getMarkers().get(0).getTitle());
    }
}
