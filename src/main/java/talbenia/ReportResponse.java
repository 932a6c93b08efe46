package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the submit-report call. A missing "success" reads as false; data or errors stay null
 * when absent.
 */
public class ReportResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private ReportResponseData data;
    @SerializedName("errors")
    @Expose
    private ResponseErrors errors;

    public boolean isSuccess() {
        return success;
    }

    public ReportResponseData getData() {
        return data;
    }

    public ResponseErrors getErrors() {
        return errors;
    }
}
