/*
 * Serializable holder for the user behind a feed activity. It is filled once from a JSON object
 * and then read or changed through plain getters and setters. Every field stays a string,
 * including the flag-like is_pro and is_following values, exactly as the JSON gives them.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityByUserModel implements Serializable {
    private String msisdn;
    private String user_profile_photo;
    private String is_pro;
    private String is_following;
    private String user_id;
    private String userName;

    /**
     * optString yields an empty string, not null, for each missing key, so the getters return null
     * only after a setter stores null. The name is read from the key user_name.
     */
    public ActivityByUserModel(JSONObject item) {
        this.msisdn = item.optString("msisdn");
        this.user_profile_photo = item.optString("user_profile_photo");
        this.is_pro = item.optString("is_pro");
        this.is_following = item.optString("is_following");
        this.user_id = item.optString("user_id");
        this.userName = item.optString("user_name");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getUser_profile_photo() {
        return user_profile_photo;
    }

    public void setUser_profile_photo(String user_profile_photo) {
        this.user_profile_photo = user_profile_photo;
    }

    public String getIs_pro() {
        return is_pro;
    }

    public void setIs_pro(String is_pro) {
        this.is_pro = is_pro;
    }

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
