/*
 * Keeps one shared StoreManager per process and reads and writes app settings through it.
 * getInstance creates the instance on the first call and, on each later call, swaps in the
 * application context of the newest caller. The save, read and clear methods each look up the
 * context's default shared preferences when called. Boolean and String values are written with
 * commit. The named preference file and editor opened in the constructor are held in fields but
 * are not used by these methods.
 */
package com.sydetix.airtelkaraoke.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StoreManager {

    private static final String PREF_NAME = "AirtelPref";
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    private static StoreManager storeManager = null;

    private StoreManager(Context context) {
        _context = context.getApplicationContext();
        // PRIVATE_MODE is declared further down, but it is an instance field initializer, so it is
        // already 0 when this constructor body runs.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Each call replaces the stored context with the application context of the most recent
     * caller's context, which later reads and writes use.
     */
    public static StoreManager getInstance(Context context) {
        if (storeManager == null) {
            storeManager = new StoreManager(context);
        } else {
            storeManager._context = context != null ? context.getApplicationContext() : null;
        }
        return storeManager;
    }


    // Shared pref mode
    int PRIVATE_MODE = 0;


    /**
     * commit writes synchronously before returning. Its boolean result is discarded, so a failed
     * write goes unreported.
     */
    public void savePreferences(String key, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void savePreferences(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null in two cases: when no context is held, for example after getInstance(null), and
     * when the key has never been stored.
     */
    public String getPrefByKey(String key) {
        if(_context!=null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
            return prefs.getString(key, null);
        }else{
            return null;
        }

    }
    /**
     * A key that was never saved reads as false.
     */
    public boolean getBoolPrefByKey(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        return prefs.getBoolean(key, false);
    }

    /**
     * Removes every key from the default preferences that the methods above use.
     */
    public void clearAllSharedPreference() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        sharedPreferences.edit().clear().commit();
    }

}
