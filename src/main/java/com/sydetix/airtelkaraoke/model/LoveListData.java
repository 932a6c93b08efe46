/*
 * Wraps one user entry from a JSON response. The constructor hands the object's text to
 * BaseResponseModel, then init copies the msisdn, user id, profile photo, pro and following flags
 * and like type into fields. Only the following flag can change afterwards, through setFollowed.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class LoveListData extends BaseResponseModel {

    private String profileThumb;
    private String msisdn, userId, like_type;
    private boolean isPro, isFollowed;

    public String getProfileThumb() {
        return profileThumb;
    }

    public boolean isPro() {
        return isPro;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getUserId() {
        return userId;
    }

    public String getLike_type() {
        return like_type;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Each opt call falls back to a default, so a missing key gives "" for strings and false for
     * flags instead of null or an exception. For example, an entry holding only user_id leaves
     * msisdn as "" and isPro false.
     */
    private void init(JSONObject jsonObject) {
        if (jsonObject != null) {
            msisdn = jsonObject.optString("msisdn", "");
            userId = jsonObject.optString("user_id", "");
            profileThumb = jsonObject.optString("user_profile_photo", "");
            isPro = jsonObject.optBoolean("is_pro", false);
            isFollowed = jsonObject.optBoolean("is_following", false);
            like_type = jsonObject.optString("like_type", "");
        }
    }

    public LoveListData(JSONObject jsonObject) {
        super(jsonObject.toString());
        init(jsonObject);
    }
}
