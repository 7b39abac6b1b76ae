/*
 * Shows a Google map in one of three modes picked by the int extra "TYPE": a bus line's route
 * drawn as a red polyline, add-mark mode where long presses drop destination points that a shake
 * clears, and share mode showing recent bus reports near a given spot. A "You" marker built once
 * by markerOptionInit is re-added by addMarker after every map clear and moved by location
 * updates, which also write GetCurrentLocation's static lat/lng. onCreate and onResume both call
 * setUpMapIfNeeded, so setUpMap runs once, when the map first becomes available. The action icon
 * hands the collected points to BusListActivity.
 */
package omg.busguide.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.List;

import omg.busguide.Helpers.CustomToast;
import omg.busguide.Helpers.GuideNetWork;
import omg.busguide.Models.Bus;
import omg.busguide.Models.GetCurrentLocation;
import omg.busguide.Models.Line;
import omg.busguide.Models.TrackerHelper;
import omg.busguide.R;

public class MapsActivity extends CoreActivity implements
        ShakeDetector.Listener, GetCurrentLocation.GetLocationListener,
        Bus.QueryListener, View.OnClickListener {
    //Add mark for find bus
    public static int TYPE_SHOW_MAP_FOR_ADD_MARK = 0;
    //Show every selected bus line on the map
    public static int TYPE_SHOW_MAP_WITH_LINE = 1;
    //Get currently bus location and show on the map
    public static int TYPE_SHOW_MAP_FOR_SHARE = 2;
    /**
     * Mode for this instance, fixed in onCreate; markerOptionInit, setUpMap, onResume, onUpdate,
     * clearMap and onClick all branch on it.
     */
    private int type;
    private GoogleMap mMap;
    private GetCurrentLocation getCurrentLocation;
    /**
     * Points sent to BusListActivity: long-pressed positions in add-mark mode, the opening
     * location in share mode; it stays null in line mode because markerOptionInit creates it only
     * for the other two types.
     */
    private ArrayList<LatLng> latLngs;
    private ArrayList<Line> lines;
    private TextView nameBus;
    private IconGenerator currentLocationIcon;
    /**
     * Last marker returned by addMarker; onUpdate moves this one instead of adding another.
     */
    private Marker currentMarker;
    /**
     * Position from the "LAT_LONG" extra, null when absent; it centres the camera, places the
     * "You" marker and is the point queried for reports in share mode.
     */
    private LatLng latLng;
    private Bundle bundle;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private IconGenerator markerIcon;
    private MarkerOptions markerOptions;
    /**
     * Keeps the offline warning in onResume to one showing per activity instance, since onResume
     * runs on every return to the screen.
     */
    private boolean showNetworkError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);


        if (getIntent().getExtras() != null)
            bundle = getIntent().getExtras();
        // With no extras bundle stays null, so getInt throws NullPointerException and the catch
        // falls back to add-mark mode; a bundle without "TYPE" also gives 0, which is the add-mark
        // value.
        try {
            assert bundle != null;
            this.type = bundle.getInt("TYPE");
        } catch (NullPointerException n) {
            //set default type to get data
            this.type = TYPE_SHOW_MAP_FOR_ADD_MARK;
            n.printStackTrace();
        }
        // Every type other than add-mark, line mode included, gets the road title.
        if (type == TYPE_SHOW_MAP_FOR_ADD_MARK) {
            setActionBarText("DESTINATION");

        } else {
            setActionBarText("ON THE RODE");
        }
        nameBus = (TextView) findViewById(R.id.text_name_bus);


        trackerInit(this);

        getCurrentLocation = new GetCurrentLocation(this, this);

        showBackButton(true);
        // Must run after type and bundle are set: it reads "LAT_LONG" from bundle and creates
        // latLngs only for the add-mark and share types.
        markerOptionInit();

        if (type == TYPE_SHOW_MAP_WITH_LINE) {
            // Without a "BUS_LIST" extra lines stays null and setUpMap draws no route; loading
            // happens before setUpMapIfNeeded so the route is ready when the map is.
            if (bundle.getParcelable("BUS_LIST") != null) {
                Bus bus = bundle.getParcelable("BUS_LIST");
                assert bus != null;
                nameBus.setText(bus.name);
                lines = new Line().loadData(this, bus.busid);

            }
        } else if (type == TYPE_SHOW_MAP_FOR_ADD_MARK) {
            showActionIcon(true, R.drawable.ic_action_search);
            // Shake detection exists only in add-mark mode; onResume restarts and onStop stops
            // this same detector, and their null checks skip it in other modes.
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start(sensorManager);
            nameBus.setText(getString(R.string.mark_for_set_destination));
        } else if (type == TYPE_SHOW_MAP_FOR_SHARE) {
            showActionIcon(true, R.drawable.ic_content_add);
            nameBus.setText(getString(R.string.bus_near_you_in_30m));
        } else {
            showActionIcon(false, 0);
        }
        if (actionIcon != null)
            actionIcon.setOnClickListener(this);
        setUpMapIfNeeded();

    }

    /**
     * Prepares two icon generators, one for the "You" marker and one for destination pins, and the
     * "You" marker options, positioned at "LAT_LONG" if given, else at the static last-known
     * location read at this moment. Calling it again replaces latLngs with an empty list in
     * add-mark and share modes, so onUpdate and addMarker only call it when markerOptions is still
     * null.
     */
    public void markerOptionInit() {
        currentLocationIcon = new IconGenerator(this);
        markerIcon = new IconGenerator(this);
        currentLocationIcon.setBackground(getResources().getDrawable(R.drawable.ic_maps_location_history));
        currentLocationIcon.setContentPadding(1, 1, 1, 1);
        markerIcon.setBackground(getResources().getDrawable(R.drawable.ic_location_marker_hi));
        markerIcon.setContentPadding(1, 1, 1, 1);

        markerOptions = new MarkerOptions();
        markerOptions.title("You");
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(currentLocationIcon.makeIcon()));
        if (bundle != null && bundle.getParcelable("LAT_LONG") != null) {
            latLng = bundle.getParcelable("LAT_LONG");
            markerOptions.position(latLng);
        } else {
            // This position is a snapshot: later location updates move currentMarker, not
            // markerOptions, so a marker re-added after a clear starts here again until the next
            // update moves it.
            markerOptions.position(new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng));
        }
        if (type == TYPE_SHOW_MAP_FOR_ADD_MARK || type == TYPE_SHOW_MAP_FOR_SHARE) {
            latLngs = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewTrack(TrackerHelper.VIEW_MAP);
        if (shakeDetector != null)
            shakeDetector.start(sensorManager);
        getCurrentLocation.startConnect();
        // In share mode each resume asks for bus reports near latLng; the results arrive later in
        // completed or failed.
        if (type == TYPE_SHOW_MAP_FOR_SHARE) {
            new Bus().queryReport(latLng, this);
            // Added once: onClick sends latLngs.get(0) as the location this screen was opened with.
            if (latLng != null && latLngs.isEmpty())
                this.latLngs.add(latLng);
        }
        setUpMapIfNeeded();

        if (!GuideNetWork.isNetworkConnected(this) && type == TYPE_SHOW_MAP_FOR_SHARE && !showNetworkError) {
            new CustomToast(this, getString(R.string.show_network_err), Toast.LENGTH_SHORT, CustomToast.WARNING).show();
            showNetworkError = true;
        }
    }

    /**
     * The map fragment may hand back no map yet; mMap then stays null and the next call from
     * onResume or clearMap tries again. Once set, mMap is never reset, so setUpMap runs at most
     * once.
     */
    private void setUpMapIfNeeded() {

        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Centres at zoom 12 on latLng or on the last-known location, adds the content for the current
     * mode, then the "You" marker.
     */
    private void setUpMap() {
        if (latLng != null)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        else
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng), 12));
        if (type == TYPE_SHOW_MAP_WITH_LINE) {
            PolylineOptions lineOptions = new PolylineOptions();
            lineOptions.color(Color.RED);
            lineOptions.width(6);
            if (lines != null) {

                // The route is drawn through the points in list order; an empty list still adds an
                // empty polyline.
                for (int i = 0; i < lines.size(); i++) {
                    Line mline = lines.get(i);
                    lineOptions.add(new LatLng(mline.lat, mline.lng));
                }
                mMap.addPolyline(lineOptions);
            }

        } else if (type == TYPE_SHOW_MAP_FOR_ADD_MARK) {
            mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    eventTrack(TrackerHelper.CATEGORY_MAP_EVENT, TrackerHelper.ACTION_MAP_CLICK, "Add Marker");
                    MarkerOptions myMarker = new MarkerOptions();
                    myMarker.position(latLng);
                    myMarker.icon(BitmapDescriptorFactory.fromBitmap(markerIcon.makeIcon()));
                    latLngs.add(latLng);
                    mMap.addMarker(myMarker);
                    // Switches the hint to the shake-to-clear text only when it isn't showing
                    // already.
                    if (!nameBus.getText().equals(getString(R.string.shake_for_clear_map)))
                        nameBus.setText(R.string.shake_for_clear_map);
                }
            });
        }
        addMarker();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shakeDetector != null)
            shakeDetector.stop();
        getCurrentLocation.stopConnect();
    }


    /**
     * Clearing the map also removes the "You" marker, so addMarker re-adds it; latLngs is replaced
     * rather than emptied, dropping every pin collected so far.
     */
    @Override
    public void hearShake() {
        if (mMap != null)
            mMap.clear();
        latLngs = new ArrayList<>();
        addMarker();
        if (type == TYPE_SHOW_MAP_FOR_ADD_MARK)
            nameBus.setText(R.string.mark_for_set_destination);

    }

    /**
     * Stores the fix in GetCurrentLocation's statics for other screens, such as MainMenuFragment's
     * rows. In add-mark mode the "You" marker stays where it was placed; in other modes the
     * existing marker moves, or one is added if none exists yet.
     */
    @Override
    public void onUpdate(LatLng lastLatLong) {
        GetCurrentLocation.lat = lastLatLong.latitude;
        GetCurrentLocation.lng = lastLatLong.longitude;
        if (type != TYPE_SHOW_MAP_FOR_ADD_MARK)
            if (currentMarker != null) {
                currentMarker.setPosition(lastLatLong);
            } else {
                if (markerOptions == null)
                    markerOptionInit();
                addMarker();
            }

    }

    @Override
    public void completed(List<ParseObject> list) {
        // Each query's results replace the last: clearMap wipes all markers before the reports are
        // drawn.
        clearMap();
        // Reports that come back before the map is ready are drawn by the next query from onResume.
        if (mMap == null)
            return;
        // One inflated view and one generator serve every report: the number is set, then makeIcon
        // renders a fresh bitmap, so each marker keeps its own number; reports numbered 8 and 29
        // give two blue icons showing 8 and 29.
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_marker_bus, null);
        TextView textView = (TextView) customView.findViewById(R.id.icon_marker);
        IconGenerator generator = new IconGenerator(this);
        generator.setStyle(IconGenerator.STYLE_BLUE);
        for (ParseObject obj : list) {
            ParseGeoPoint geoPoint = obj.getParseGeoPoint("location");
            textView.setText(obj.getString("number"));
            generator.setContentView(customView);
            mMap.addMarker(new MarkerOptions().
                    position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())).
                    title(obj.getString("name")).
                    icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon())));
        }
        // Restores the "You" marker that clearMap removed.
        addMarker();
    }

    @Override
    public void failed(String message) {
        new CustomToast(this, message, Toast.LENGTH_SHORT, CustomToast.ERROR).show();
    }

    /**
     * Line mode is never cleared, so its route survives; without a map this tries to set one up,
     * which draws the mode's content and the "You" marker.
     */
    public void clearMap() {
        if (type != TYPE_SHOW_MAP_WITH_LINE) {
            if (mMap != null)
                mMap.clear();
            else
                setUpMapIfNeeded();
        }
    }

    /**
     * Each call adds another marker, so it runs either right after a map clear or when no marker
     * has been added yet.
     */
    public void addMarker() {
        if (markerOptions == null)
            markerOptionInit();
        // Before the map is ready there is nothing to add to; setUpMap adds the marker then.
        if (mMap != null)
            currentMarker = mMap.addMarker(markerOptions);
    }

    @Override
    public void onClick(View v) {
        if (v == actionIcon) {
            if (type == TYPE_SHOW_MAP_FOR_ADD_MARK) {
                // Add-mark mode needs at least one pin; its tracking label joins points as
                // "lat,lng" with " and " between, so pins at 13.7,100.5 and 13.8,100.6 give
                // "13.7,100.5 and 13.8,100.6".
                if (latLngs.size() > 0) {
                    String searchLocation = "";
                    for (int i = 0; i < latLngs.size(); i++) {
                        searchLocation = searchLocation + latLngs.get(i).latitude + "," + latLngs.get(i).longitude;
                        if (i < latLngs.size() - 1)
                            searchLocation += " and ";
                    }
                    eventTrack(TrackerHelper.CATEGORY_ACTION_BAR_MENU, TrackerHelper.ACTION_ACTION_BAR_CLICK_TO_SEARCH_BUS, searchLocation);
                    Bundle mbundle = new Bundle();
                    mbundle.putInt("TYPE", BusListActivity.TYPE_FILTER);
                    mbundle.putParcelableArrayList("lat_long", latLngs);
                    startActivity(new Intent(this, BusListActivity.class).putExtras(mbundle));
                } else {
                    new CustomToast(this, "Please select location", Toast.LENGTH_SHORT, CustomToast.WARNING).show();
                }
            } else {
                String currentLocation = latLngs.get(0).latitude + "," + latLngs.get(0).longitude;
                eventTrack(TrackerHelper.CATEGORY_ACTION_BAR_MENU, TrackerHelper.ACTION_ACTION_BAR_CLICK_TO_SHARE_SAW_BUS, currentLocation);
                // Same filter request as in add-mark mode, plus "SHARING" set to true; only the
                // first point goes into the tracking label.
                Bundle shareBus = new Bundle();
                shareBus.putInt("TYPE", BusListActivity.TYPE_FILTER);
                shareBus.putParcelableArrayList("lat_long", latLngs);
                shareBus.putBoolean("SHARING", true);
                startActivity(new Intent(this, BusListActivity.class).putExtras(shareBus));
            }
        }
    }

}
