/*
 * Top-level envelope for the home page reply: Gson fills the success flag, the data object and the
 * errors object from the JSON, and callers reach the payload through getData.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageResponse implements Serializable {

    /**
     * A primitive boolean, so an absent success key reads as false, the same as an explicit
     * failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private HomePageResponseData data;
    @SerializedName("errors")
    @Expose
    private HomeResponseErrors errors;

    public HomeResponseErrors getErrors() {
        return errors;
    }

    public void setErrors(HomeResponseErrors errors) {
        this.errors = errors;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public HomePageResponseData getData() {
        return data;
    }

    public void setData(HomePageResponseData data) {
        this.data = data;
    }

}
