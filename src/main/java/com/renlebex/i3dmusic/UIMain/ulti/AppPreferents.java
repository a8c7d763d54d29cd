/*
 * Wraps one private SharedPreferences file in a process-wide instance, with plain int and boolean
 * access plus typed methods for the language, repeat mode and shuffle. getInstance always works
 * from the application context, so callers can pass any context. The instance is rebuilt only when
 * that application context differs from the stored one. Every setter writes with apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.renlebex.i3dmusic.UIMain.ulti;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlebex.i3dmusic.music.provider.AudioManager;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPreferents {
    private static final String PREFERENCES_NAME = "music3d_preferences";
    private static final String KEY_LOCALE = "localeCode";
    private static final String KEY_REPEAT_MODE = "repeatMode";
    private static final String KEY_SHUFFLE = "shuffle";

    private static AppPreferents instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferents(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * It is synchronized so that two threads calling it at the same time cannot each build and
     * store an instance.
     */
    public static synchronized AppPreferents getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The comparison is on the application context, so activities that pass themselves still
        // share one instance.
        if (instance == null || instance.context != app) {
            instance = new AppPreferents(app);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Empty when no language was chosen (the device locale is kept).
     */
    public String getLocaleCode() {
        return preferences.getString(KEY_LOCALE, "");
    }

    /**
     * One of AudioManager.RepeatMode, NORMAL (0) by default.
     */
    public int getRepeatMode() {
        // The default is used only when the key has never been written.
        return preferences.getInt(KEY_REPEAT_MODE, AudioManager.RepeatMode.NORMAL);
    }

    public void setRepeatMode(int repeatMode) {
        preferences.edit().putInt(KEY_REPEAT_MODE, repeatMode).apply();
    }

    public boolean isShuffle() {
        return preferences.getBoolean(KEY_SHUFFLE, false);
    }

    public void setShuffle(boolean shuffle) {
        preferences.edit().putBoolean(KEY_SHUFFLE, shuffle).apply();
    }
}
