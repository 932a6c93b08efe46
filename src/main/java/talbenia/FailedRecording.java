/*
 * Describes one entry of the failed_recordings array in HomePageResponseData: a unique record id
 * plus its mode and type, all kept as strings.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FailedRecording implements Serializable {
    @SerializedName("unique_record_id")
    @Expose
    private String uniqueRecordId;
    /**
     * The JSON key record_mode fills the field named recordingMode, so its accessors use that name
     * rather than the key's.
     */
    @SerializedName("record_mode")
    @Expose
    private String recordingMode;
    @SerializedName("record_type")
    @Expose
    private String recordType;

    public String getRecordingMode() {
        return recordingMode;
    }

    public void setRecordingMode(String recordingMode) {
        this.recordingMode = recordingMode;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
