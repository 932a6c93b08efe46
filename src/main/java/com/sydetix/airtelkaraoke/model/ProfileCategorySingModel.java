/*
 * Represents one sung post from a profile listing, filled field by field from its JSON object. The
 * first three values use opt lookups with defaults, and the rest use getString in a fixed order,
 * so one missing key leaves that field and every later one null while the earlier ones keep their
 * values. Besides per-post instances, getInstance hands out one lazily created shared instance
 * built by the private constructor, whose fields start null and change only through setters.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCategorySingModel implements Serializable{

    private String post_title;
    private String post_code;
    private String msisdn;
    private String comments_counts;

    /**
     * A Boolean object, but the JSON constructor always sets it to true or false.
     */
    private Boolean is_current_user_liked;
    private String love_count;
    private String inserted_date;
    private String post_type;
    private String video_available;

    private String metadata_url;
    private String play_backtrack_url;
    private String plays_count;
    private String duet_type;

    /**
     * Shared by every getInstance caller; being static, it is not part of the serialized form of
     * any instance.
     */
    private static ProfileCategorySingModel profileCategorySingModel=null;

    /**
     * Called only from getInstance; leaves every field null.
     */
    private ProfileCategorySingModel(){}
    public ProfileCategorySingModel(JSONObject jsonObject){
        try{
            post_title = jsonObject.optString("post_title");
            // Falls back to false when the key is absent or its value cannot be read as a boolean.
            is_current_user_liked = jsonObject.optBoolean("is_current_user_liked", false);
            // Falls back to an empty string when absent; post_title above uses optString's own
            // default.
            comments_counts = jsonObject.optString("comments_counts", "");

            // From here on a missing key throws JSONException: if duet_type is absent, for
            // example, duet_type, msisdn, inserted_date and video_available stay null while the
            // earlier fields are set.
            metadata_url = jsonObject.getString("metadata_url");
            play_backtrack_url = jsonObject.getString("play_backtrack_url");
            post_code = jsonObject.getString("post_code");
            plays_count = jsonObject.getString("plays_count");
            love_count = jsonObject.getString("love_count");
            post_type = jsonObject.getString("post_type");
            duet_type = jsonObject.getString("duet_type");
            msisdn = jsonObject.getString("msisdn");
            inserted_date = jsonObject.getString("inserted_date");
            video_available = jsonObject.getString("video_available");


        }catch (JSONException ex){
            // Only JSONException is caught and logged, and the object is still returned partly
            // filled; a null jsonObject makes the constructor throw a NullPointerException
            // instead.
            ex.printStackTrace();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls;
     * on first use all its fields are null.
     */
    public static ProfileCategorySingModel getInstance(){

        if(profileCategorySingModel == null){
            profileCategorySingModel = new ProfileCategorySingModel();
        }


        return profileCategorySingModel;
    }


    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getComments_counts() {
        return comments_counts;
    }

    public void setComments_counts(String comments_counts) {
        this.comments_counts = comments_counts;
    }

    public Boolean getIs_current_user_liked() {
        return is_current_user_liked;
    }

    public void setIs_current_user_liked(Boolean is_current_user_liked) {
        this.is_current_user_liked = is_current_user_liked;
    }

    public String getLove_count() {
        return love_count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getVideo_available() {
        return video_available;
    }

    public void setVideo_available(String video_available) {
        this.video_available = video_available;
    }

    public String getMetadata_url() {
        return metadata_url;
    }

    public void setMetadata_url(String metadata_url) {
        this.metadata_url = metadata_url;
    }

    public String getPlay_backtrack_url() {
        return play_backtrack_url;
    }

    public void setPlay_backtrack_url(String play_backtrack_url) {
        this.play_backtrack_url = play_backtrack_url;
    }

    public String getPlays_count() {
        return plays_count;
    }

    public void setPlays_count(String plays_count) {
        this.plays_count = plays_count;
    }

    public String getDuet_type() {
        return duet_type;
    }

    public void setDuet_type(String duet_type) {
        this.duet_type = duet_type;
    }

    public String getInserted_date() {
        return inserted_date;
    }

    public void setInserted_date(String inserted_date) {
        this.inserted_date = inserted_date;
    }
}
