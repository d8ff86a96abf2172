// Stand-in for Google Maps' street view callback: the served play-services-maps needs the Google
// Play services app, which no machine here has.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {

    void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama);
}
