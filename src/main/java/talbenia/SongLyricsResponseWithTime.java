package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of a song's lyric/metadata file: {"data": {...}}. It travels between the singing screens
 * as a Serializable extra, so everything it holds is Serializable too.
 */
public class SongLyricsResponseWithTime implements Serializable {
    @SerializedName("data")
    @Expose
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }
}
