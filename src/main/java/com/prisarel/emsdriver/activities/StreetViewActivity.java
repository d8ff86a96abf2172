/*
 * Shows a Street View panorama at coordinates passed as string extras "lat" and "longi". Once the
 * fragment delivers its panorama asynchronously, the callback parses both strings and moves the
 * view there.
 */
package com.prisarel.emsdriver.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prisarel.emsdriver.R;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

public class StreetViewActivity extends FragmentActivity implements OnStreetViewPanoramaReadyCallback {

    private StreetViewPanoramaFragment panoramaFragment;
    private String lat,longi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        Bundle bundle=getIntent().getExtras();
        // Both extras must be present as decimal text, for example "12.97", because they are
        // parsed as doubles only once the panorama is ready.
        lat=bundle.getString("lat");
        longi=bundle.getString("longi");
        panoramaFragment = (StreetViewPanoramaFragment)
                getFragmentManager().findFragmentById(R.id.street_view);
        // The panorama arrives later through onStreetViewPanoramaReady, which is why the
        // coordinates are kept in fields.
        panoramaFragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        // Double.parseDouble throws if either string is null or not a number, such as "12,97".
        streetViewPanorama.setPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(longi)));
    }
}
