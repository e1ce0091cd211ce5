package com.android.commonbase.Utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store on one SharedPreferences file (one instance per application).
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "common_preferences";
    private static volatile PreferenceHelper instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The helper of the context's application. */
    public static PreferenceHelper getInstance(Context context) {
        // The application context is kept so the helper never holds an activity. The passed
        // context is used when there is no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PreferenceHelper current = instance;
        // A different application context replaces the shared helper. The field is volatile, so
        // other threads see a fully built helper.
        if (current == null || current.appContext != app) {
            synchronized (PreferenceHelper.class) {
                current = instance;
                // Checked again under the lock so two threads racing here build only one helper.
                if (current == null || current.appContext != app) {
                    current = new PreferenceHelper(app);
                    instance = current;
                }
            }
        }
        return current;
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background. The new value is readable from this helper
        // right away.
        preferences.edit().putString(key, value).apply();
    }

    /** Returns the stored string, or "" when the key was never saved. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** Same as {@link #putString(String, String)}. */
    public void put(String key, String value) {
        putString(key, value);
    }

    /** Same as {@link #getString(String, String)}. */
    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Returns the stored flag, or false when the key was never saved. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Returns the stored number, or 0 when the key was never saved. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
