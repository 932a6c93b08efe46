/*
 * Groups the base URLs sent under the home page key url, one string per kind of media: banners,
 * karaoke tracks, output files, song images, songs and recordings. All are plain strings bound by
 * Gson, with no joining or validation done here.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialBaseUrls implements Serializable {
    /**
     * Each value is kept exactly as sent. Nothing here adds or checks a trailing slash, so
     * combining a base with a file name is up to the caller.
     */
    @SerializedName("banner_url")
    @Expose
    private String bannerUrl;
    @SerializedName("karaoke_url")
    @Expose
    private String karaokeUrl;
    @SerializedName("output_url")
    @Expose
    private String outputUrl;
    @SerializedName("song_image_url")
    @Expose
    private String songImageUrl;
    @SerializedName("song_url")
    @Expose
    private String songUrl;
    @SerializedName("recording_url")
    @Expose
    private String recordingUrl;

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    public String getOutputUrl() {
        return outputUrl;
    }

    public void setOutputUrl(String outputUrl) {
        this.outputUrl = outputUrl;
    }

    public String getKaraokeUrl() {
        return karaokeUrl;
    }

    public void setKaraokeUrl(String karaokeUrl) {
        this.karaokeUrl = karaokeUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongImageUrl() {
        return songImageUrl;
    }

    public void setSongImageUrl(String songImageUrl) {
        this.songImageUrl = songImageUrl;
    }

}
