/*
 * Holds the payload of an upload reply: a message, a numeric code, the output file, the unique
 * record id, and a share message and URL.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPloadResponseData {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * As an int, a missing code reads 0, which cannot be told apart from a code of 0 sent by the
     * server. A non-numeric value makes Gson throw while parsing.
     */
    @SerializedName("code")
    @Expose
    private int code;


    @SerializedName("output_file")
    @Expose
    private String outputFile;

    @SerializedName("unique_record_id")
    @Expose
    private String uniqueRecordId;

    @SerializedName("share_message")
    @Expose
    private String shareMessage;

    /**
     * The share fields stay null when the reply omits them.
     */
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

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
