/*
 * Reads player settings from the default SharedPreferences, each key looked up from a string
 * resource. Boolean options default to false, strings to "" except the last directory, and the
 * player type is stored as a string and parsed to one of the int constants. Only the last
 * directory is ever written here.
 */
package com.android.commonbase.Utils.Ijkplayer.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.commonbase.R;

public class PlayerPreferences {

    /**
     * Values getPlayerType can return; any other parsed integer is also passed through unchecked.
     */
    public static final int PLAYER_TYPE_NATIVE = 0;
    public static final int PLAYER_TYPE_IJK = 1;
    public static final int PLAYER_TYPE_IJK_EXO = 2;
    public static final int PLAYER_TYPE_IJK_ALT = 3;

    private Context context;
    private SharedPreferences preferences;

    public PlayerPreferences(Context context) {
        // Keeps the application context, so no Activity is held by this object.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return preferences.getBoolean(key, false);
    }

    public int getPlayerType() {
        String key = context.getString(R.string.pref_key_player);
        // The type is stored as text, so an unset value is read as "".
        String value = preferences.getString(key, "");
        try {
            // An empty or non-numeric value throws NumberFormatException and falls back to
            // PLAYER_TYPE_NATIVE; e.g. "2" gives PLAYER_TYPE_IJK_EXO.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return PLAYER_TYPE_NATIVE;
        }
    }

    public boolean isMediaCodecEnabled() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return preferences.getBoolean(key, false);
    }

    public boolean isHandleResolutionChange() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return preferences.getBoolean(key, false);
    }

    public boolean isOpenSlEsEnabled() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return preferences.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        // Returns "" when no pixel format has been chosen.
        return preferences.getString(key, "");
    }

    public boolean isNoViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isSurfaceViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isTextureViewEnabled() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return preferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaDataSourceEnabled() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return preferences.getBoolean(key, false);
    }

    public String getLastDirectory() {
        String key = context.getString(R.string.pref_key_last_directory);
        // Defaults to the root path "/" when nothing was saved.
        return preferences.getString(key, "/");
    }

    public void setLastDirectory(String value) {
        String key = context.getString(R.string.pref_key_last_directory);
        // apply() updates memory at once and writes to disk in the background, without reporting
        // failure.
        preferences.edit().putString(key, value).apply();
    }
}
