package com.obbenex.weather.underground.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the saved locations, as one JSON string, in the default shared preferences.
 */
public class PrefUtils {
    static final String LOCATION_LIST = "location_list";

    public static String getDefaultLocationListInfo(Context context) {
        // Empty string when nothing is saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOCATION_LIST, "");
    }

    public static void setDefaultLocationInfo(Context context, String json) {
        // apply saves asynchronously, but later reads see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LOCATION_LIST, json).apply();
    }
}
