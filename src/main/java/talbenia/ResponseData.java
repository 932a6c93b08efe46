/*
 * Holds a song's lyrics and karaoke data from the server: a list of lyric lines, a numeric code,
 * the karaoke string, and a minimum sing time with its message.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseData implements Serializable {

    /**
     * The lyrics array fills an ArrayList of Line kept under the name songTimingClass, which its
     * accessors share. A missing key leaves it null.
     */
    @SerializedName("lyrics")
    @Expose
    private ArrayList<Line> songTimingClass;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("karaoke")
    @Expose
    private String karaoke;
    /**
     * Kept as a string, so a caller needing a number must parse it and handle null or non-numeric
     * text.
     */
    @SerializedName("min_sing_time")
    @Expose
    private String minSingTime;
    @SerializedName("min_sing_time_msg")
    @Expose
    private String minSingTimeMessage;

    public String getKaraoke() {
        return karaoke;
    }

    public void setKaraoke(String karaoke) {
        this.karaoke = karaoke;
    }

    public ArrayList<Line> getSongTimingClass() {
        return songTimingClass;
    }

    public void setSongTimingClass(ArrayList<Line> songTimingClass) {
        this.songTimingClass = songTimingClass;
    }

    public String getMinSingTimeMessage() {
        return minSingTimeMessage;
    }

    public void setMinSingTimeMessage(String minSingTimeMessage) {
        this.minSingTimeMessage = minSingTimeMessage;
    }

    public String getMinSingTime() {
        return minSingTime;
    }

    public void setMinSingTime(String minSingTime) {
        this.minSingTime = minSingTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
