/*
 * Describes how lyrics are coloured and timed: highlight and line colours for each singer role,
 * plus the list of lyric lines. Every colour stays a raw string with no parsing here. Gson binds
 * each field to its JSON key and leaves any absent one null.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SongTimingClass {
    @SerializedName("high_light_color_common_singer")
    private String highLightColorCommonSinger;
    /**
     * The singer2 key fills the fields named Other and the singer1 key fills those named Yours,
     * for both the highlight colours here and the line colours below.
     */
    @SerializedName("high_light_color_singer2")
    private String highLightColorOther;
    @SerializedName("high_light_color_singer1")
    private String highLightColorYours;
    private String goneTextColor;
    @SerializedName("line_color_common_singer")
    private String lineColorCommonSinger;
    @SerializedName("line_color_singer2")
    private String lineColorOther;
    @SerializedName("line_color_singer1")
    private String lineColorYours;
    /**
     * Filled from the lines array as an ArrayList of Line. A missing key leaves it null.
     */
    @SerializedName("lines")
    private ArrayList<Line> lines;

    public String getGoneTextColor() {
        return goneTextColor;
    }

    public void setGoneTextColor(String goneTextColor) {
        this.goneTextColor = goneTextColor;
    }

    public String getLineColorYours() {
        return lineColorYours;
    }

    public void setLineColorYours(String lineColorYours) {
        this.lineColorYours = lineColorYours;
    }

    public String getLineColorOther() {
        return lineColorOther;
    }

    public void setLineColorOther(String lineColorOther) {
        this.lineColorOther = lineColorOther;
    }

    public String getLineColorCommonSinger() {
        return lineColorCommonSinger;
    }

    public void setLineColorCommonSinger(String lineColorCommonSinger) {
        this.lineColorCommonSinger = lineColorCommonSinger;
    }

    public String getHighLightColorCommonSinger() {
        return highLightColorCommonSinger;
    }

    public void setHighLightColorCommonSinger(String highLightColorCommonSinger) {
        this.highLightColorCommonSinger = highLightColorCommonSinger;
    }

    public String getHighLightColorYours() {
        return highLightColorYours;
    }

    public void setHighLightColorYours(String highLightColorYours) {
        this.highLightColorYours = highLightColorYours;
    }

    public String getHighLightColorOther() {
        return highLightColorOther;
    }

    public void setHighLightColorOther(String highLightColorOther) {
        this.highLightColorOther = highLightColorOther;
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    public void setLines(ArrayList<Line> lines) {
        this.lines = lines;
    }

}
