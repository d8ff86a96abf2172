/*
 * Saves and loads string values by key in the app's default shared preferences, one store shared
 * by every caller.
 */
package com.prisarel.emsdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    public static void savePreferences(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory store at once, so a load straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The saved value, or "" when nothing is saved under the key.
     */
    public static String loadPreferences(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }
}
