package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "errors" object of the home-page reply: {"code": int, "message": string}. Nothing reads it.
 */
public class HomeResponseErrors implements Serializable {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

}
