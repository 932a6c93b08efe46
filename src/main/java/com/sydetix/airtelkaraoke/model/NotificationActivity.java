/*
 * Builds one notification entry from a JSON object. The constructor hands the object's text to
 * BaseResponseModel and creates the empty item list, then init copies the top-level activity
 * fields and the nested activity_by_user fields into strings. The activity_type value decides what
 * else is filled: a follow sets is_following, while a like or comment wraps the attached post, if
 * any, as a single MusicItemModel. The string reads use optString, so a missing key gives an empty
 * string rather than an exception.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationActivity extends BaseResponseModel {
    /**
     * Holds at most one post, added only for like and comment activities; it stays empty for
     * follow and any other type.
     */
    private ArrayList<MusicItemModel> musicItemModels;
    private String activity_by_msisdn;
    private String activity_type;
    private String create_timestamp;
    private String comment;
    private String comment_id;

    private String target_msisdn;
    private String user_profile_photo;
    private String is_pro;
    private String user_id;
    private String is_following;


    public NotificationActivity(JSONObject rawData) {

        super(rawData.toString());
        // Created before init runs, so the list exists even when no post is attached; init only
        // appends to it.
        musicItemModels = new ArrayList<MusicItemModel>();
        init(rawData);
    }

    private void init(JSONObject rawData) {
        activity_by_msisdn = rawData.optString("activity_by_msisdn");
        activity_type = rawData.optString("activity_type");
        create_timestamp = rawData.optString("create_timestamp");
        comment = rawData.optString("comment");
        comment_id = rawData.optString("comment_id");
        // init requires this object to be present, because its fields are read below without a
        // check; the post object, by contrast, is optional.
        JSONObject activityByJsonObject = rawData.optJSONObject("activity_by_user");

        // target_msisdn is the msisdn inside activity_by_user, which can differ from the top-level
        // activity_by_msisdn read above.
        target_msisdn = activityByJsonObject.optString("msisdn");
        user_profile_photo = activityByJsonObject.optString("user_profile_photo");
        is_pro = activityByJsonObject.optString("is_pro");
        user_id = activityByJsonObject.optString("user_id");

        // Matching ignores case, so "Follow" and "FOLLOW" take this branch; for a type matching
        // none of the three, is_following stays null and the list stays empty.
        if (rawData.optString("activity_type").equalsIgnoreCase("follow")) {
            // is_following is read from activity_by_user, not from the top level, and is left null
            // for every other activity type.
            is_following = activityByJsonObject.optString("is_following");
        }else if (rawData.optString("activity_type").equalsIgnoreCase("like")) {
            // Like and comment are handled the same way: a present post object becomes one
            // MusicItemModel, and a missing or non-object post adds nothing.
            JSONObject postJsonObject = rawData.optJSONObject("post");
            if(postJsonObject!=null){
                musicItemModels.add(new MusicItemModel(postJsonObject));
            }

        }else if (rawData.optString("activity_type").equalsIgnoreCase("comment")) {
            JSONObject postJsonObject = rawData.optJSONObject("post");
            if(postJsonObject!=null){
                musicItemModels.add(new MusicItemModel(postJsonObject));
            }
        }
    }



    public String getActivity_by_msisdn() {
        return activity_by_msisdn;
    }

    public void setActivity_by_msisdn(String activity_by_msisdn) {
        this.activity_by_msisdn = activity_by_msisdn;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getTarget_msisdn() {
        return target_msisdn;
    }

    public void setTarget_msisdn(String target_msisdn) {
        this.target_msisdn = target_msisdn;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }

    /**
     * Returns the live list, so changes made by a caller are seen by this object.
     */
    public ArrayList<MusicItemModel> getMusicItemModels() {
        return musicItemModels;
    }

    public void setMusicItemModels(ArrayList<MusicItemModel> musicItemModels) {
        this.musicItemModels = musicItemModels;
    }
}
