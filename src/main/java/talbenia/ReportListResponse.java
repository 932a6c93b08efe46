/*
 * Envelope for the reply that lists report terms: Gson fills the success flag, a
 * ReportListResponseData payload and the error object from the keys success, data and errors.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportListResponse {
    /**
     * A primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private ReportListResponseData data;
    @SerializedName("errors")
    @Expose
    private ReportListResponseErrors errors;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ReportListResponseData getData() {
        return data;
    }

    public void setData(ReportListResponseData data) {
        this.data = data;
    }

    public ReportListResponseErrors getErrors() {
        return errors;
    }

    public void setErrors(ReportListResponseErrors errors) {
        this.errors = errors;
    }

}
