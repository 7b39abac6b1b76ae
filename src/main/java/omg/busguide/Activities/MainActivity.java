/*
 * Hosts the main menu fragment and keeps the shared current location up to date. onCreate builds
 * GetCurrentLocation with this activity as listener, onStart connects it and onStop disconnects
 * it. Each update writes the coordinates into GetCurrentLocation's static lat and lng, which
 * BusListActivity reads when a bus is tapped.
 */
package omg.busguide.Activities;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import omg.busguide.Fragments.MainMenuFragment;
import omg.busguide.Models.GetCurrentLocation;
import omg.busguide.R;

public class MainActivity extends CoreActivity implements GetCurrentLocation.GetLocationListener {

    private GetCurrentLocation currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        currentLocation = new GetCurrentLocation(this, MainActivity.this);

        // The fragment is added over android.R.id.content.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, MainMenuFragment.newInstance()).commit();
    }

    @Override
    public void setActionBarText(String text) {
        super.setActionBarText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentLocation.startConnect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        currentLocation.stopConnect();
    }

    @Override
    public void onUpdate(LatLng lastLatLong) {
        // Null updates are ignored, so the last known coordinates stay in place.
        if (lastLatLong != null) {
            GetCurrentLocation.lat = lastLatLong.latitude;
            GetCurrentLocation.lng = lastLatLong.longitude;
            Log.d("Location", lastLatLong.toString());
        }
    }
}
