/*
 * Envelope for the server's reply to an upload: a success flag, an UPloadResponseData payload and
 * a ResponseErrors object, each bound by Gson.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitialFileUploadResponse {

    /**
     * If the key is absent, this primitive reads false, while the data and errors references read
     * null instead.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private UPloadResponseData data;
    @SerializedName("errors")
    @Expose
    private ResponseErrors errors;


    public UPloadResponseData getData() {
        return data;
    }

    public void setData(UPloadResponseData data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResponseErrors getErrors() {
        return errors;
    }

    public void setErrors(ResponseErrors errors) {
        this.errors = errors;
    }
}
