// Stand-in for Google Maps' street view panorama: the served play-services-maps needs the Google
// Play services app and its renderer, which no machine here has. It shows the position it is set
// to as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {

    private final TextView view;

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        view.setText("Street view at " + position.latitude + ", " + position.longitude);
    }
}
