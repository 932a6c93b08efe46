/*
 * Holds the details of one song upload in a single shared instance, so separate steps can fill in
 * fields through the setters and a later step can read them all back. Nothing resets the fields:
 * values stay from one upload to the next until a setter overwrites them. Apart from getInstance
 * and getPost_type, every method just stores or returns a field.
 */
package com.sydetix.airtelkaraoke.model;

public class MusicFileUpload {

    /**
     * Created on the first getInstance call and never replaced after that; no method clears it.
     */
    private static MusicFileUpload musicFileUpload;
    private String song_name;
    private String post_score;
    private String post_duration;
    private String song_image;
    private String msisdn;
    /**
     * Category of the upload, as the CAT_TYPE enum nested in CategoryTabModel rather than a string
     * like the other fields.
     */
    private CategoryTabModel.CAT_TYPE cat_type;
    private String invite_followers;
    /**
     * Stored and returned as one opaque string; this class neither builds nor reads its contents.
     */
    private String allRequestParams;
    private String song_code;
    private String part_sung;
    private String post_type;
    private String post_title;
    private String post_visible_type;
    private String backtrackUrl;
    private String metadataUrl;
    private String duet_type;
    private String video_available;
    private String song_post_id;
    private String media_file;
    private String refId;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private MusicFileUpload() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * so all callers share one set of upload fields.
     */
    public static MusicFileUpload getInstance() {
        if (musicFileUpload == null)
            musicFileUpload = new MusicFileUpload();
        return musicFileUpload;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getPost_score() {
        return post_score;
    }

    public void setPost_score(String post_score) {
        this.post_score = post_score;
    }

    public String getPost_duration() {
        return post_duration;
    }

    public void setPost_duration(String post_duration) {
        this.post_duration = post_duration;
    }

    public String getSong_image() {
        return song_image;
    }

    public void setSong_image(String song_image) {
        this.song_image = song_image;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSong_code() {
        return song_code;
    }

    public void setSong_code(String song_code) {
        this.song_code = song_code;
    }

    /**
     * Appending "" turns the field into text even when it was never set. A null post_type comes
     * back as the four-character string "null" instead of null, so a caller's null check here
     * never matches.
     */
    public String getPost_type() {
        return post_type + "";
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }


    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_visible_type() {
        return post_visible_type;
    }

    public void setPost_visible_type(String post_visible_type) {
        this.post_visible_type = post_visible_type;
    }

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public String getPart_sung() {
        return part_sung;
    }

    public void setPart_sung(String part_sung) {
        this.part_sung = part_sung;
    }
    public String getDuet_type() {
        return duet_type;
    }

    public void setDuet_type(String duet_type) {
        this.duet_type = duet_type;
    }

    public String getVideo_available() {
        return video_available;
    }

    public void setVideo_available(String video_available) {
        this.video_available = video_available;
    }

    public String getSong_post_id() {
        return song_post_id;
    }

    public void setSong_post_id(String song_post_id) {
        this.song_post_id = song_post_id;
    }

    /**
     * Like the other fields, this keeps whatever the previous upload set until a new value is
     * stored.
     */
    public String getInvite_followers() {
        return invite_followers;
    }

    public void setInvite_followers(String invite_followers) {
        this.invite_followers = invite_followers;
    }

    public String getMedia_file() {
        return media_file;
    }

    public void setMedia_file(String media_file) {
        this.media_file = media_file;
    }

    public String getAllRequestParams() {
        return allRequestParams;
    }

    public void setAllRequestParams(String allRequestParams) {
        this.allRequestParams = allRequestParams;
    }
}
