/*
 * Wraps one private SharedPreferences file named by PREF_TAG, with overloaded setters and getters
 * for strings, numbers, booleans and lists of Long. Every setter opens a fresh editor and calls
 * commit, which writes synchronously before returning. Lists are stored as JSON strings through
 * Gson. An InitialBaseUrls object is stored as six separate string keys and rebuilt from them,
 * with "" for any key that is missing.
 */
package commonutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import talbenia.InitialBaseUrls;

import java.util.List;

/**
 * <p>
 * SharedPreferences object which is used to store integer, long, float, string data into
 * preferences which can be used again in application
 *
 */

public final class Preferences {

    public static final String PREF_TAG = "Karaoke_Music_App";

    public static void setPreferences(Context context, String key, String value) {
        // Passing null as the value removes the key, as Editor.putString documents, so the String
        // getter then returns its default.
        getEditor(context).putString(key, value).commit();
    }

    public static void setPreferences(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static void setPreferences(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static void setPreferences(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static void setPreferences(Context context, String key, List<Long> value) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // A list such as [1, 2] is stored as the string "[1,2]".
        String json = gson.toJson(value);
        getEditor(context).putString(key, json).commit();
    }

    public static List<Long> getPreferences(Context context, String key, List<Long> defaultValue){
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // A missing key yields "", which Gson turns into null, so defaultValue is returned; stored
        // text that is not a JSON array of numbers makes fromJson throw.
        List<Long> lList = gson.fromJson(getPreferences(context).getString(key, ""), new TypeToken<List<Long>>() {}.getType());
        if (lList == null)
            return defaultValue;
        return lList;
    }

    public static void setPreferences(Context context, String key, Boolean value) {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static String getPreferences(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getPreferences(Context context, String key, int defaultValue) {
        // Throws ClassCastException if the key holds another type; unlike the Boolean getter
        // below, nothing here catches it.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static float getPreferences(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static long getPreferences(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static Boolean getPreferences(Context context, String key, Boolean defaultValue) {
        // A key stored with another type throws, and so does unboxing a null defaultValue; in both
        // cases the catch returns false rather than defaultValue.
        try {
            return getPreferences(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isContains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    public static void clearAll(Context context) {
        // Removes every key in this file, including the stored base URLs.
        getEditor(context).clear().commit();
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Shares its name with the public getters but takes only a Context, so overload resolution
     * keeps them apart.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_TAG, Context.MODE_PRIVATE);
    }


    public static void setInitialBaseUrlsIntoPref(Context context, InitialBaseUrls initialBaseUrls){
        // Each key is committed on its own, so this makes six separate writes; a null
        // initialBaseUrls throws before any write.
        setPreferences(context,"banner_url", initialBaseUrls.getBannerUrl());
        setPreferences(context,"song_image_url", initialBaseUrls.getSongImageUrl());
        setPreferences(context,"song_url", initialBaseUrls.getSongUrl());
        setPreferences(context,"karaoke_url", initialBaseUrls.getKaraokeUrl());
        setPreferences(context,"output_url", initialBaseUrls.getOutputUrl());
        setPreferences(context,"recording_url", initialBaseUrls.getRecordingUrl());
    }

    public static InitialBaseUrls getInitialBaseUrlsIntoPref(Context context){
        // Reads the six keys written by setInitialBaseUrlsIntoPref into a new object on each call;
        // a key that was never set comes back as "".
        InitialBaseUrls initialBaseUrls = new InitialBaseUrls();
        initialBaseUrls.setBannerUrl(getPreferences(context,"banner_url", ""));
        initialBaseUrls.setSongImageUrl(getPreferences(context,"song_image_url", ""));
        initialBaseUrls.setSongUrl(getPreferences(context,"song_url", ""));
        initialBaseUrls.setKaraokeUrl(getPreferences(context,"karaoke_url", ""));
        initialBaseUrls.setOutputUrl(getPreferences(context,"output_url", ""));
        initialBaseUrls.setRecordingUrl(getPreferences(context,"recording_url", ""));
        return initialBaseUrls;
    }

}
