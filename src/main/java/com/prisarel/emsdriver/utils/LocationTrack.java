/*
 * Reads the device's position once, in the constructor, and keeps it; nothing updates it later. A
 * caller checks canGetLocation before reading latitude or longitude. The context is kept so
 * showSettingsAlert can build its dialog and start the settings screen.
 */
package com.prisarel.emsdriver.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's position, read once when built: the last known position of the first enabled
 * provider that has one, GPS before network.
 */
public class LocationTrack {

    private Context context;
    private Location location;

    public LocationTrack(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and once it yields a location the null check skips the network
        // provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (location == null && manager.isProviderEnabled(provider)) {
                    // An enabled provider can still have no last known position and return null,
                    // and then the loop goes on to the next provider.
                    location = manager.getLastKnownLocation(provider);
                }
            } catch (SecurityException e) {
                // Without location permission the call throws. The error is printed and the loop
                // goes on, so location stays null unless the other provider answers.
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Both getters dereference location, so they throw when canGetLocation is false.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Offers the location settings, where a provider can be turned on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS is not Enabled!")
                .setMessage("Do you want to turn on GPS?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }
}
