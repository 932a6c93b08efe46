/*
 * Base for response models: parses the raw text once into a JSONObject that subclasses read, and
 * keeps its error code and message.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.JSON_KEYS;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseModel implements JSON_KEYS {

    private int errorCode;
    private String errorMessage;
    /**
     * Null when the response is null or not valid JSON, and subclasses check for that before
     * reading it. transient keeps it out of serialization.
     */
    protected transient JSONObject jsonObject;

    public BaseResponseModel(String response) {
        if (response != null) {
            try {
                jsonObject = new JSONObject(response);
                // Missing fields give code 0 and an empty message.
                errorCode = jsonObject.optInt("errorCode", 0);
                errorMessage = jsonObject.optString("errorMessage", "");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
