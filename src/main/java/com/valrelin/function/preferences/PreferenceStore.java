/*
 * Wraps one SharedPreferences file in a process-wide singleton, created lazily through the holder
 * idiom. Each accessor takes a Context only so that the first call can open the file, which is
 * then cached for every later call. Writes use apply, so they return before the data reaches disk.
 */
package com.valrelin.function.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static class SingletonHolder {
        private static PreferenceStore instance = new PreferenceStore();
    }

    public static PreferenceStore getInstance() {
        return SingletonHolder.instance;
    }

    private String prefsName = "";
    private int mode = 0;
    private SharedPreferences prefs;

    /**
     * The Context of the first call decides which preferences are opened; contexts passed later
     * are ignored.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, mode);
        }
        return prefs;
    }

    public void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    public boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }
}
