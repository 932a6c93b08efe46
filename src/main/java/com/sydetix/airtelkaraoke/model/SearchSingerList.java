/*
 * Holds one singer entry parsed from a JSON object, with every field kept as a string except the
 * invite and selection flags. The two-argument constructor also records the user name and a
 * caller-chosen type tag, which SingleComponentSearchDetail sets to "s_singers". The one-argument
 * constructor leaves both of those null. Getters and a few setters expose the values, and
 * isChecked is never read from JSON, only changed through setChecked.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchSingerList implements Serializable {
    String msisdn;
    String user_profile_photo;
    String is_pro;
    /**
     * Besides the user name, type tag and flags, this is the only field with a setter, so the
     * follow state can change after parsing.
     */
    String is_following;
    String first_name;
    String last_name;
    String user_id;
    String userName;
    String object_type;
    /**
     * Read with optBoolean and a false default, so a missing key or a value that is neither a
     * boolean nor a "true"/"false" string gives false.
     */
    boolean isinvited = false;
    boolean isChecked = false;

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    /**
     * A null jsonObject leaves every string field null and both flags false. Missing keys give
     * empty strings from optString rather than null.
     */
    public SearchSingerList(JSONObject jsonObject, String object_type) {
        if (jsonObject != null) {
            this.msisdn = jsonObject.optString("msisdn");
            this.user_profile_photo = jsonObject.optString("user_profile_photo");
            this.is_pro = jsonObject.optString("is_pro");
            this.is_following = jsonObject.optString("is_following");
            this.first_name = jsonObject.optString("first_name");
            this.last_name = jsonObject.optString("last_name");
            this.user_id = jsonObject.optString("user_id");
            this.isinvited = jsonObject.optBoolean("isinvited", false);
            this.userName = jsonObject.optString("user_name");
            this.object_type = object_type;
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isinvited() {
        return isinvited;
    }

    public void setIsinvited(boolean isinvited) {
        this.isinvited = isinvited;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getIs_pro() {
        return is_pro;
    }

    public String getUser_profile_photo() {
        return user_profile_photo;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getIs_following() {
        return is_following;
    }

    /**
     * Parses like the two-argument constructor but skips user_name and the type tag, so
     * getUserName and getObject_type return null unless they are set later.
     */
    public SearchSingerList(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.msisdn = jsonObject.optString("msisdn");
            this.user_profile_photo = jsonObject.optString("user_profile_photo");
            this.is_pro = jsonObject.optString("is_pro");
            this.is_following = jsonObject.optString("is_following");
            this.first_name = jsonObject.optString("first_name");
            this.last_name = jsonObject.optString("last_name");
            this.user_id = jsonObject.optString("user_id");
            this.isinvited = jsonObject.optBoolean("isinvited", false);
            this.isChecked = false;

        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
