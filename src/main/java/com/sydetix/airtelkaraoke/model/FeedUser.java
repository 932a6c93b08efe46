/*
 * A user as listed in feed-related responses, built from response text or from a JSON object and
 * read through getters. Both constructors pass the input to the base parser first and then call
 * init, which fills the fields only when JSON was available.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class FeedUser extends BaseResponseModel {
    private String userId, userName, profileThumb, msisdn, part_sung;
    /**
     * Boxed copy of the follow flag, kept separately from isFollowed. The two start equal, but
     * their setters change them independently.
     */
    private Boolean is_following;
    private boolean isPro, isFollowed;

    public FeedUser(String response) {
        super(response);
        init(jsonObject);
    }

    private void init(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.msisdn = jsonObject.optString("msisdn", "");
            this.userId = jsonObject.optString("user_id", "");
            this.userName = jsonObject.optString("user_name", "");
            this.profileThumb = jsonObject.optString("user_profile_photo", "");
            this.isPro = jsonObject.optBoolean("is_pro", false);
            // optBoolean accepts a boolean true or the string "true" in any case; every other
            // value gives false.
            this.isFollowed = jsonObject.optBoolean("is_following", false);
            this.part_sung = jsonObject.optString("part_sung", "");
            // Reads the same key as isFollowed; even without a default it yields false when the
            // key is missing.
            this.is_following = jsonObject.optBoolean("is_following");
        }
    }

    public FeedUser(JSONObject Object) {
        // Throws NullPointerException on a null object, because toString is called first.
        super(Object.toString());
        init(Object);
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public String getPart_sung() {
        return part_sung;
    }

    public void setPart_sung(String part_sung) {
        this.part_sung = part_sung;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProfileThumb(String profileThumb) {
        this.profileThumb = profileThumb;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileThumb() {
        return profileThumb;
    }

    public boolean isPro() {
        return isPro;
    }

    public boolean isFollowed() {
        return isFollowed;
    }
}
