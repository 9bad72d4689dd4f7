/*
 * Static helpers that read and write strings and booleans in one private preferences file, so
 * every caller sees the same values whatever Context it passes.
 */
package com.app.smzoneonline.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store on the app's shared preferences.
 */
public class PreferencesManager {

    private static SharedPreferences getPreferences(Context context) {
        // Every helper goes through this one file name, so keys are shared across the app;
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences("PreferencesManager", Context.MODE_PRIVATE);
    }

    public static void setPreferenceByKey(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getPreferenceByKey(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPreferenceBooleanByKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
