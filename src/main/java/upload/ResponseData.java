/*
 * Holds a JSON reply parsed by Gson, where each field takes the value of the key named in its
 * SerializedName. Expose marks every field for a Gson built with
 * excludeFieldsWithoutExposeAnnotation, which would otherwise skip it.
 */
package upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseData {

    @SerializedName("share_url")
    @Expose
    private  String shareUrl;
    @SerializedName("share_message")
    @Expose
    private String shareMessage;
    @SerializedName("output_file")
    @Expose
    private String outputFile;
    /**
     * As an int, a missing code key reads as 0 and can't be told from a sent 0, while missing
     * string keys stay null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("unique_record_id")
    @Expose
    private String uniqueRecordId;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Gson fills the fields by reflection, so the getters and setters are only for the code that
     * uses this object.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
