/*
 * One feed activity entry: its type, timestamp and comment fields, plus the posted song and the
 * acting user, each wrapped in a one-item list. The string and JSONObject constructors both run
 * the JSON through BaseResponseModel and then call init. The two-string constructor skips init, so
 * every field except load stays unset and both lists stay null.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class FeedModel extends BaseResponseModel implements Serializable {

    private String activity_by_msisdn;
    private String activity_type;
    private String create_timestamp;
    /**
     * Set only by the two-string constructor or by setLoad; it is never read from the JSON.
     */
    private String load;
    private String comment;
    private String comment_id;
    private String comments_counts;
    private String userName;
    /**
     * Each list holds at most one item: here the post object, and below the activity_by_user
     * object.
     */
    private ArrayList<MusicItemModelPost> musicItemModels;
    private ArrayList<ActivityByUserModel> activity_by_user_ModelList;

    public FeedModel(String response) {
        super(response);
        init(jsonObject);
    }

    public FeedModel(JSONObject jsonObject) {
        // The object is serialized to text so the base class can reparse it for the error fields;
        // init then reads the original object.
        super(jsonObject.toString());
        init(jsonObject);
    }

    public FeedModel(String userName, String load) {
        super(userName);
        this.load = load;
    }

    private void init(JSONObject item) {
        // The lists are created before the null check, so after init they are empty rather than
        // null, even when the response did not parse.
        musicItemModels = new ArrayList<>();
        activity_by_user_ModelList = new ArrayList<>();
        if (item != null) {
            try {
                this.activity_by_msisdn = item.optString("activity_by_msisdn", "");
                this.activity_type = item.optString("activity_type", "");
                this.create_timestamp = item.optString("create_timestamp", "");
                this.comment = item.optString("comment", "");
                this.comment_id = item.optString("comment_id", "");
                // The comment count stays a string, and absent keys give empty strings.
                this.comments_counts = item.optString("comments_counts", "");

                try {
                    // Each nested object is read in its own try, so a missing or malformed post
                    // does not stop the acting user from being read.
                    JSONObject object = item.getJSONObject("post");
                    musicItemModels.add(new MusicItemModelPost(object));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject obj = item.getJSONObject("activity_by_user");
                    activity_by_user_ModelList.add(new ActivityByUserModel(obj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getComments_counts() {
        return comments_counts;
    }

    public void setComments_counts(String comments_counts) {
        this.comments_counts = comments_counts;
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

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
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

    public ArrayList<MusicItemModelPost> getMusicItemModels() {
        return musicItemModels;
    }

    public void setMusicItemModels(ArrayList<MusicItemModelPost> musicItemModels) {
        this.musicItemModels = musicItemModels;
    }

    public ArrayList<ActivityByUserModel> getActivity_by_user_ModelList() {
        return activity_by_user_ModelList;
    }

    public void setActivity_by_user_ModelList(ArrayList<ActivityByUserModel> activity_by_user_ModelList) {
        this.activity_by_user_ModelList = activity_by_user_ModelList;
    }
}
