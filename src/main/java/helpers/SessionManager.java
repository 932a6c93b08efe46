/*
 * Keeps the current song name, recording file name and pitch in one app-private SharedPreferences
 * file, each under its own key. The constructor opens the file once and keeps a single editor that
 * every setter reuses. Each setter commits right after its put, so the value is on disk when it
 * returns. Getters fall back to an empty string or 0 when nothing is stored.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "Samule";
    private static final String MY_SONGS = "myCity";
    private static final String MY_RECORDING_SONGS = "my_recording";
    private static final String KEY_PITCH = "pitch";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setSongName(String name) {
        editor.putString(MY_SONGS, name);
        editor.commit();
    }

    public void setRecordingFileName(String name) {
        editor.putString(MY_RECORDING_SONGS, name);
        editor.commit();
    }
    public String getRecordingFileName() {
        return pref.getString(MY_RECORDING_SONGS, "");
    }

    public float getPitch() {
        // An unsaved pitch reads as 0, the same as a saved 0.
        return pref.getFloat(KEY_PITCH, 0);
    }

    public void setPitch(float pitch) {
        editor.putFloat(KEY_PITCH, pitch);
        editor.commit();
    }

    public String getSongName() {
        return pref.getString(MY_SONGS, "");
    }


    public void clearPreferences() {
        // clear drops every key in this file, not just the three defined above.
        editor.clear();
        editor.commit();
        truncateAllTable();
    }

    private void truncateAllTable() {
    }
}
