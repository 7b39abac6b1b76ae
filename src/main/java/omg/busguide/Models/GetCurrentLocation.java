package omg.busguide.Models;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

/**
 * Location updates from Android's LocationManager, handed to the listener as a LatLng. The last
 * fix is kept in lat and lng by the listeners, for the screens that read it later.
 */
public class GetCurrentLocation implements LocationListener {

    public static double lat;
    public static double lng;

    private LocationManager locationManager;
    private GetLocationListener listener;

    public GetCurrentLocation(Context context, GetLocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    public void startConnect() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
    }

    public void stopConnect() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onUpdate(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface GetLocationListener {
        void onUpdate(LatLng lastLatLong);
    }
}
