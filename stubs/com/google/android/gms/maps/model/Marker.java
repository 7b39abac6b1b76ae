/*
 * Stand-in for the Google Maps renderer's Marker: a marker that GoogleMap.addMarker placed.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
