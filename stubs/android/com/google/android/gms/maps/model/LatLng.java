// Stand-in for Google Maps' LatLng: the served play-services-maps needs the Google Play services
// app, which no machine here has.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
