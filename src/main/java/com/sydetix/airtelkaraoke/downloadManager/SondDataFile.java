/*
 * Holds the local file paths of one song (media, other media, metadata and two display-picture
 * files) together with the time it was last used, and converts them to and from JSON. read and
 * toJson use the same six keys, so the output of toJson can be read back through the JSONObject
 * constructor. compareTo orders by lastUseTime alone, so an ascending sort puts the least recently
 * used entry first.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local file set of a song, ordered by the time it was last used.
 */
public class SondDataFile implements Comparable<SondDataFile>{

    private String mediaFile;
    private String otherMediaFile;
    private String metaDataFile;
    private String otherUserDP;
    private String userDP;
    private long lastUseTime;

    /**
     * Only lastUseTime is set here; the path fields stay null until their setters run, whereas the
     * JSON constructors give absent keys an empty string.
     */
    public SondDataFile() {
        this.lastUseTime = Calendar.getInstance().getTimeInMillis();
    }

    public SondDataFile(String sondDataFileJsonStr) {

        try {
            read(new JSONObject(sondDataFileJsonStr));
        } catch (JSONException e) {
            // On malformed JSON read never runs, so only lastUseTime is set to now and every path
            // field stays null.
            this.lastUseTime = Calendar.getInstance().getTimeInMillis();
            e.printStackTrace();
        }
    }

    public SondDataFile(JSONObject jsonObject) {
        read(jsonObject);
    }

    private void read(JSONObject jsonObject) {
        mediaFile = jsonObject.optString("mediaFile", "");
        otherMediaFile = jsonObject.optString("otherMediaFile", "");
        metaDataFile = jsonObject.optString("metaDataFile", "");
        otherUserDP = jsonObject.optString("otherUserDP", "");
        userDP = jsonObject.optString("userDP", "");
        // An absent or non-numeric lastUseTime falls back to the moment of reading, so such an
        // entry sorts as the most recently used.
        lastUseTime = jsonObject.optLong("lastUseTime", Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public int compareTo(SondDataFile another) {
        // Long.compareTo avoids the overflow a subtraction of two long times could cause; for
        // example, times 1000 and 2000 give a negative result, so the older entry comes first.
        return ((Long) this.lastUseTime).compareTo(((Long) another.lastUseTime));
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getOtherMediaFile() {
        return otherMediaFile;
    }

    public void setOtherMediaFile(String otherMediaFile) {
        this.otherMediaFile = otherMediaFile;
    }

    public String getMetaDataFile() {
        return metaDataFile;
    }

    public void setMetaDataFile(String metaDataFile) {
        this.metaDataFile = metaDataFile;
    }

    public String getOtherUserDP() {
        return otherUserDP;
    }

    public void setOtherUserDP(String otherUserDP) {
        this.otherUserDP = otherUserDP;
    }

    public String getUserDP() {
        return userDP;
    }

    public void setUserDP(String userDP) {
        this.userDP = userDP;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null path is left out here
            // and reads back as an empty string.
            jsonObject.put("mediaFile", mediaFile);
            jsonObject.put("otherMediaFile", otherMediaFile);
            jsonObject.put("metaDataFile", metaDataFile);
            jsonObject.put("otherUserDP", otherUserDP);
            jsonObject.put("userDP", userDP);
            jsonObject.put("lastUseTime", lastUseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
