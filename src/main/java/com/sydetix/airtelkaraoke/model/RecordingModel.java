/*
 * Holds one recording or post: local media and thumbnail paths, song and singer details,
 * visibility, duet settings, upload progress and like state. The JSONObject constructor and
 * toJsonObject map the fields to and from a flat JSON object. Most keys match the field names; the
 * exceptions are postType for post_visible_type, post_code for postCode and category_name for
 * cat_type. RecordingListModel persists lists of these models through that pair. The no-arg
 * constructor gives a clock-based recId plus the field defaults.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingModel implements Serializable {
    private String part_sung;
    private String duet_type;
    private String invite_followers;
    private String allRequestParams;
    private String post_title;
    private long recDuration;
    private boolean isVideo;
    /**
     * Boxed, so it stays null until set or loaded; while null, toJsonObject leaves its key out.
     */
    private Boolean recodedOrNot;

    /**
     * Identity used by RecordingListModel lookups and updates; when no id is supplied, it is the
     * current time in milliseconds as text.
     */
    private String recId;
    private String recSongId;
    private String recSongCode;
    private CategoryTabModel.CAT_TYPE cat_type;
    private String post_visible_type;
    private String songName;
    private String mediaPath;
    private String score;
    private Boolean liked;
    private String url_play;
    private String shared_post;
    private String postCode;
    private String thumbUrl;
    private String lyricsUrl;
    private String thumbnail_txt;
    /**
     * The no-arg constructor keeps this default, and the JSON constructor falls back to the same
     * value.
     */
    private String post_Sing_type = "solo";
    private boolean isUploaded, isUploadingError;
    private int uploadPercent;
    private boolean isUploadingStarted;
    /**
     * Stored as text; getLoveCountInt gives the numeric form.
     */
    private String love_count = "0";
    private String singer_name;
    private String singer_image;
    private String play_backtrack_url;
    private String metadata_url;

    /**
     * Case-insensitive. A null type becomes the text "null" and so reads as not public.
     */
    public boolean isPublic() {
        return ("" + post_visible_type).equalsIgnoreCase("public");
    }

    public String getShared_post() {
        return shared_post;
    }

    public void setShared_post(String shared_post) {
        this.shared_post = shared_post;
    }

    /**
     * Missing keys give "", false or 0. A missing post_Sing_type reads as "solo".
     */
    public RecordingModel(JSONObject jSONObject) {
        // CategoryTabModel turns the stored string into the enum; toJsonObject writes it back with
        // cat_type.toString().
        cat_type = CategoryTabModel.CAT_TYPE.getCatTypeByKey(jSONObject.optString("category_name"));
        singer_name = jSONObject.optString("singer_name");
        post_title = jSONObject.optString("post_title");
        thumbnail_txt = jSONObject.optString("thumbnail_txt");
        part_sung = jSONObject.optString("part_sung");
        duet_type = jSONObject.optString("duet_type");
        invite_followers = jSONObject.optString("invite_followers");
        allRequestParams = jSONObject.optString("allRequestParams");
        singer_image = jSONObject.optString("singer_image");
        play_backtrack_url = jSONObject.optString("play_backtrack_url");
        metadata_url = jSONObject.optString("metadata_url");
        // A recording stored without an id gets one from the clock, as the millisecond count in
        // decimal.
        recId = jSONObject.optString("recId", "" + Calendar.getInstance().getTimeInMillis());
        recSongId = jSONObject.optString("recSongId");
        // The JSON key postType feeds post_visible_type, the field behind isPublic and setPublic.
        post_visible_type = jSONObject.optString("postType");
        recSongCode = jSONObject.optString("recSongCode");
        mediaPath = jSONObject.optString("mediaPath");
        songName = jSONObject.optString("songName");
        love_count = jSONObject.optString("love_count", "0");
        post_Sing_type = jSONObject.optString("post_Sing_type", "solo");

        // Stored under the key post_code in JSON but held here as postCode.
        postCode = jSONObject.optString("post_code");

        isVideo = jSONObject.optBoolean("isVideo");
        // A missing key gives false, which is boxed into the Boolean field.
        liked = jSONObject.optBoolean("liked");
        url_play = jSONObject.optString("url_play");

        shared_post = jSONObject.optString("shared_post", "");

        score = jSONObject.optString("score");
        thumbUrl = jSONObject.optString("thumbUrl");

        recDuration = jSONObject.optLong("recDuration");

        lyricsUrl = jSONObject.optString("lyricsUrl");
        isUploaded = jSONObject.optBoolean("isUploaded");

        isUploadingError = jSONObject.optBoolean("isUploadingError");
        isUploadingStarted = jSONObject.optBoolean("isUploadingStarted");
        uploadPercent = jSONObject.optInt("uploadPercent");
        recodedOrNot = jSONObject.optBoolean("recodedOrNot");

        // Any started-upload flag in the stored JSON is cleared, so a freshly loaded record never
        // reports an upload as started.
        if (isUploadingStarted) {
            isUploadingStarted = false;
        }
    }

    /**
     * Sets only recId. Other fields keep their initialisers or null: post_Sing_type "solo",
     * love_count "0", and liked and recodedOrNot null.
     */
    public RecordingModel() {
        recId = "" + Calendar.getInstance().getTimeInMillis();
    }

    public String getRecId() {
        return recId;
    }

    /**
     * Appends postCode when it passes Utility.isNotNULL, otherwise recSongId. For example, recId
     * "100" with postCode "P7" gives "100P7"; with no post code and recSongId "S3" it gives
     * "100S3".
     */
    public String getRecSongUniqueId() {
        if (Utility.isNotNULL(postCode)) {
            return recId + postCode;
        }
        return recId + recSongId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getRecSongId() {
        return recSongId;
    }

    public void setRecSongId(String recSongId) {
        this.recSongId = recSongId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Anything not starting with "http" counts as local, including an empty string and null (read
     * as "null"). "https" links count as remote because they share the prefix. The check is
     * case-sensitive.
     */
    public boolean isLocalThumb() {
        return !("" + thumbUrl).startsWith("http");
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public String toString() {
        return toJsonObject().toString();
    }

    public long getRecDuration() {
        return recDuration;
    }

    /**
     * Takes text and parses it: "1500" stores 1500, while non-numeric or null text throws
     * NumberFormatException.
     */
    public void setRecDuration(String recDuration) {
        this.recDuration = Long.parseLong(recDuration);
    }

    public String getRecSongCode() {
        return recSongCode;
    }

    public void setRecSongCode(String recSongCode) {
        this.recSongCode = recSongCode;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public boolean isUploadingError() {
        return isUploadingError;
    }

    public void setUploadingError(boolean uploadingError) {
        isUploadingError = uploadingError;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public boolean isUploadingStarted() {
        return isUploadingStarted;
    }

    public void setUploadingStarted(boolean uploadingStarted) {
        isUploadingStarted = uploadingStarted;
    }

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public String getPost_visible_type() {
        return post_visible_type;
    }

    public String getPost_Sing_type() {
        return post_Sing_type;
    }

    public void setPost_visible_type(String post_visible_type) {
        this.post_visible_type = post_visible_type;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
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

    public String getInvite_followers() {
        return invite_followers;
    }

    public void setInvite_followers(String invite_followers) {
        this.invite_followers = invite_followers;
    }

    public String getAllRequestParams() {
        return allRequestParams;
    }

    public void setAllRequestParams(String allRequestParams) {
        this.allRequestParams = allRequestParams;
    }

    public void setPost_Sing_type(String post_Sing_type) {
        this.post_Sing_type = post_Sing_type;
    }

    public void setPostVisibleType(String postVisibleType) {
        this.post_visible_type = postVisibleType;
    }

    public String getLove_count() {
        return love_count;
    }

    /**
     * Returns 0 when love_count is null or not an integer. For example, "12" gives 12, while
     * "1.2k" or null gives 0.
     */
    public int getLoveCountInt() {
        int count = 0;
        try {
            count = Integer.parseInt(love_count);
        } catch (NumberFormatException e) {
            // not a number, treat as zero
        }
        return count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    /**
     * A JSONException on any put is logged, and the partly filled object is returned. Putting a
     * null value removes the key, so null fields such as an unset liked or recodedOrNot are left
     * out. When read back, those fields take the constructor's defaults.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recSongId", recSongId);
            jsonObject.put("post_title", post_title);
            jsonObject.put("part_sung", part_sung);
            jsonObject.put("duet_type", duet_type);
            jsonObject.put("invite_followers", invite_followers);
            jsonObject.put("allRequestParams", allRequestParams);
            jsonObject.put("postType", post_visible_type);
            jsonObject.put("recSongCode", recSongCode);
            jsonObject.put("songName", songName);
            jsonObject.put("mediaPath", mediaPath);
            jsonObject.put("love_count", love_count);

            jsonObject.put("liked", liked);
            jsonObject.put("isVideo", isVideo);
            jsonObject.put("score", score);
            jsonObject.put("recId", recId);
            jsonObject.put("url_play", url_play);

            jsonObject.put("shared_post", shared_post);
            jsonObject.put("post_code", postCode);
            jsonObject.put("post_Sing_type", post_Sing_type);
            jsonObject.put("recDuration", recDuration);
            jsonObject.put("lyricsUrl", lyricsUrl);
            jsonObject.put("thumbUrl", thumbUrl);

            jsonObject.put("thumbnail_txt", thumbnail_txt);
            jsonObject.put("isUploaded", isUploaded);
            jsonObject.put("isUploadingError", isUploadingError);
            jsonObject.put("isUploadingStarted", isUploadingStarted);
            jsonObject.put("uploadPercent", uploadPercent);
            jsonObject.put("recodedOrNot", recodedOrNot);
            // The null check writes an unset category as null, which drops the key, instead of
            // calling toString on null.
            jsonObject.put("category_name", cat_type == null ? null : cat_type.toString());
            jsonObject.put("singer_name", singer_name);
            jsonObject.put("singer_image", singer_image);
            jsonObject.put("play_backtrack_url", play_backtrack_url);
            jsonObject.put("metadata_url", metadata_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public boolean getRecodedOrNot() {
        return recodedOrNot;
    }

    public void setRecodedOrNot(Boolean recodedOrNot) {
        this.recodedOrNot = recodedOrNot;
    }

    public String getUrl_play() {
        return url_play;
    }

    public void setUrl_play(String url_play) {
        this.url_play = url_play;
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

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getSinger_image() {
        return singer_image;
    }

    public void setSinger_image(String singer_image) {
        this.singer_image = singer_image;
    }

    /**
     * Writes the exact word that isPublic tests for; the only other value it writes is "private".
     */
    public void setPublic(boolean isPublic) {
        post_visible_type = isPublic ? "public" : "private";

    }

    public String getThumbnail_txt() {
        return thumbnail_txt;
    }

    public void setThumbnail_txt(String thumbnail_txt) {
        this.thumbnail_txt = thumbnail_txt;
    }

    /**
     * Both the metadata URL and the backing-track URL must pass Utility.isNotNULL.
     */
    public boolean isAbleToRecord() {
        return Utility.isNotNULL(metadata_url) && Utility.isNotNULL(play_backtrack_url);
    }
}
