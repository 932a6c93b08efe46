/*
 * Describes a recording upload sent to the server. Gson writes its fields under snake_case keys
 * naming the song, the unique record id, the effect, the sung part, score, mode, parent record and
 * type. Every value is a String, so numeric ones such as score go out as quoted JSON strings.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialFileUploadRequest implements Serializable {
    @SerializedName("song_id")
    @Expose
    private String songId;
    /**
     * Uses the same key, unique_record_id, that FailedRecording and UPloadResponseData read.
     */
    @SerializedName("unique_record_id")
    @Expose
    private String uniqueRecordId;
    @SerializedName("effect")
    @Expose
    private String effect;
    /**
     * The JSON key sing_part fills the field and accessors named partType.
     */
    @SerializedName("sing_part")
    @Expose
    private String partType;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("record_mode")
    @Expose
    private String recordMode;
    /**
     * By default Gson leaves null fields out when writing. If parentRecordId is never set, the
     * request has no parent_record_id key at all rather than a null one.
     */
    @SerializedName("parent_record_id")
    @Expose
    private String parentRecordId;
    @SerializedName("record_type")
    @Expose
    private String recordType;

    public String getParentRecordId() {
        return parentRecordId;
    }

    public void setParentRecordId(String parentRecordId) {
        this.parentRecordId = parentRecordId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }

    public String getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(String recordMode) {
        this.recordMode = recordMode;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
