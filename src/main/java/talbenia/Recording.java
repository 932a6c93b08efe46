package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The partner's recording when a duet is joined: its type ("audio" or "video"), the partner's
 * picture, and the file names of its karaoke track and of the merged take.
 */
public class Recording {
    @SerializedName("record_type")
    @Expose
    private String recordType;
    @SerializedName("pic_url")
    @Expose
    private String picUrlofUser;
    @SerializedName("karaoke_file")
    @Expose
    private String karaokeFile;
    @SerializedName("merged_recording_file")
    @Expose
    private String mergedRecordingFile;

    public String getRecordType() {
        return recordType;
    }

    public String getPicUrlofUser() {
        return picUrlofUser;
    }

    public String getKaraokeFile() {
        return karaokeFile;
    }

    public String getMergedRecordingFile() {
        return mergedRecordingFile;
    }
}
