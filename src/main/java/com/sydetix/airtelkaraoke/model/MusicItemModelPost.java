/*
 * Models a user post of a song, parsed from JSON into strings for post code, title, counts, owner
 * number, date and media URLs, two Boolean flags and a list of FeedUser singers. Only the
 * one-argument JSON constructor reads pt_id, comment count, lyrics, duration, score, sharing,
 * visibility and category type. The two- and three-argument forms skip those and store a bookmark
 * tag, and the three-argument form also stores an object type. A no-argument and a load-only
 * constructor leave everything else null. compareTo orders posts against MusicItemModel objects by
 * the sort choice selected in ModelManager.
 */
package com.sydetix.airtelkaraoke.model;

import android.support.annotation.NonNull;

import com.sydetix.airtelkaraoke.util.JSON_KEYS;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicItemModelPost implements JSON_KEYS, Comparable<MusicItemModel>, Serializable {
    private String load;
    private String recId;
    private String post_code;
    private String post_title;
    private String plays_count;
    private String love_count;
    private String duet_type;
    private String msisdn;
    private String inserted_date;
    private String post_type;
    private String join_count;
    private String other_user_media_url;

    /**
     * Boxed Boolean: null until a JSON constructor sets it, so unboxing it on an instance from the
     * no-argument or load-only constructor throws NullPointerException.
     */
    private Boolean video_available;

    /**
     * Null unless a JSON constructor found a "singers" array; getSingerCount treats null as zero.
     */
    private ArrayList<FeedUser> singers;

    public String getByBookmark() {
        return byBookmark;
    }

    public void setByBookmark(String byBookmark) {
        this.byBookmark = byBookmark;
    }

    /**
     * Set only by the constructors that take a bookmark argument.
     */
    private String byBookmark;

    public String getOther_user_media_url() {
        return other_user_media_url;
    }

    public void setOther_user_media_url(String other_user_media_url) {
        this.other_user_media_url = other_user_media_url;
    }

    public String getComments_counts() {
        return comments_counts;
    }

    public void setComments_counts(String comments_counts) {
        this.comments_counts = comments_counts;
    }

    private String comments_counts;

    private String uniquePlayerId;
    private CategoryTabModel.CAT_TYPE cat_type;

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    /**
     * Joins the creation timestamp with post_code, e.g. "123" and "P7" give "123P7"; on an
     * instance from the no-argument or load-only constructor both parts are null and the result is
     * "nullnull".
     */
    public String getUniquePlayerId() {
        return uniquePlayerId + post_code;
    }

    public void setUniquePlayerId(String uniquePlayerId) {
        this.uniquePlayerId = uniquePlayerId;
    }

    /**
     * jObj must not be null, since the first optString call would throw NullPointerException.
     * comments_counts and other_user_media_url default explicitly to "" when their keys are
     * missing.
     */
    public MusicItemModelPost(JSONObject jObj) {
        recId = jObj.optString("pt_id");
        comments_counts = jObj.optString("comments_counts", "");
        lyrics = jObj.optString("lyrics");
        post_duration = jObj.optString("post_duration");
        post_score = jObj.optString("post_score");
        shared_post = jObj.optString("shared_post");
        post_visible_type = jObj.optString("post_visible_type");
        metadata_url = jObj.optString("metadata_url");
        play_backtrack_url = jObj.optString("play_backtrack_url");
        url_play = jObj.optString("url_play");
        url_thumbnail = jObj.optString("url_thumbnail");
        song_name = jObj.optString("song_name");
        song_code = jObj.optString("song_code");
        post_code = jObj.optString("post_code");
        post_title = jObj.optString("post_title");
        plays_count = jObj.optString("plays_count");
        love_count = jObj.optString("love_count");
        duet_type = jObj.optString("duet_type");
        cat_type = CategoryTabModel.CAT_TYPE.getCatTypeByKey(jObj.optString("category_type"));
        msisdn = jObj.optString("msisdn");
        inserted_date = jObj.optString("inserted_date");
        post_type = jObj.optString("post_type");
        join_count = jObj.optString("join_count");
        other_user_media_url = jObj.optString("other_user_media_url", "");
        // The match ignores case here, so "YES" counts as available; the other two JSON
        // constructors use equals, where "YES" yields false.
        video_available = jObj.optString("video_available").equalsIgnoreCase("yes");
        // loved is true only when "liked" reads "love" in any case; every other value, including a
        // missing key, gives false.
        loved = jObj.optString("liked").equalsIgnoreCase("love");
        uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();
        // The list is built only when "singers" is a JSON array. Each entry goes through
        // getJSONObject, which throws JSONException for a non-object element; that exception is
        // printed and the entry skipped, so the list can be shorter than the array.
        JSONArray singersArray = jObj.optJSONArray("singers");
        if (singersArray != null) {
            if (singers == null) {
                singers = new ArrayList<>();
            }
            singers.clear();
            for (int i = 0; i < singersArray.length(); i++) {
                try {
                    singers.add(new FeedUser(singersArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same non-null precondition on jObj. Reads the core post and song fields, but not pt_id,
     * comment count, lyrics, duration, score, sharing, visibility or category type, and stores the
     * caller's bookmark tag.
     */
    public MusicItemModelPost(JSONObject jObj, String bookmark) {
        byBookmark = bookmark;
        metadata_url = jObj.optString("metadata_url");
        play_backtrack_url = jObj.optString("play_backtrack_url");
        url_play = jObj.optString("url_play");
        url_thumbnail = jObj.optString("url_thumbnail");
        song_name = jObj.optString("song_name");
        song_code = jObj.optString("song_code");
        post_code = jObj.optString("post_code");
        post_title = jObj.optString("post_title");
        plays_count = jObj.optString("plays_count");
        love_count = jObj.optString("love_count");
        duet_type = jObj.optString("duet_type");
        msisdn = jObj.optString("msisdn");
        inserted_date = jObj.optString("inserted_date");
        post_type = jObj.optString("post_type");
        join_count = jObj.optString("join_count");
        other_user_media_url = jObj.optString("other_user_media_url");
        video_available = jObj.optString("video_available").equals("yes");
        loved = jObj.optString("liked").equalsIgnoreCase("love");
        uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();
        JSONArray singersArray = jObj.optJSONArray("singers");
        if (singersArray != null) {
            if (singers == null) {
                singers = new ArrayList<>();
            }
            singers.clear();
            for (int i = 0; i < singersArray.length(); i++) {
                try {
                    singers.add(new FeedUser(singersArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Leaves every field null, including the Boolean flags and singers.
     */
    public MusicItemModelPost() {

    }

    /**
     * Every branch compares song names. SONG_AZ and any option not listed use this.song_name
     * directly and throw on null, while ARTIST_AZ and RELEVANT prefix "" so a null name compares
     * as "null". Order is case-sensitive, so "Zed" sorts before "abc".
     */
    @Override
    public int compareTo(@NonNull MusicItemModel mMusicItemModel) {
        switch (ModelManager.getInstance().getCategoryListModel().getSelectedSortingModel().getSortBy()) {
            case SONG_AZ:
                return this.song_name.compareTo(mMusicItemModel.getSong_name());

            case ARTIST_AZ:
                return ("" + this.getSong_name()).compareTo("" + mMusicItemModel.getSong_name());

            case RELEVANT:
                return ("" + this.getSong_name()).compareTo("" + mMusicItemModel.getSong_name());

        }
        return this.song_name.compareTo(mMusicItemModel.getSong_name());
    }

    /**
     * Zero when no singers array was parsed, otherwise the number of FeedUser entries actually
     * added, which excludes skipped elements.
     */
    public int getSingerCount() {

        if (singers == null) {
            return 0;
        }

        return singers.size();
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    /**
     * Set only by the three-argument JSON constructor or the setter.
     */
    private String object_type;

    public Boolean getLoved() {
        return loved;
    }

    public void setLoved(Boolean loved) {
        this.loved = loved;
    }

    /**
     * Boxed like video_available, so it is null on instances not built from JSON and unboxing it
     * then throws.
     */
    private Boolean loved;

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    private String metadata_url;
    private String play_backtrack_url;
    private String url_play;
    private String url_thumbnail;
    private String song_name;
    private String song_code;
    private String lyrics;

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    /**
     * Placeholder holding only the load marker; all other fields, uniquePlayerId included, stay
     * null.
     */
    public MusicItemModelPost(String load) {
        this.load = load;
    }

    /**
     * Reads the same keys as the two-argument bookmark constructor and also stores the caller's
     * object_type; cat_type is not read here.
     */
    public MusicItemModelPost(JSONObject jObj, String object_type, String bookmarks) {
        byBookmark = bookmarks;
        metadata_url = jObj.optString("metadata_url");
        play_backtrack_url = jObj.optString("play_backtrack_url");
        url_play = jObj.optString("url_play");
        url_thumbnail = jObj.optString("url_thumbnail");
        song_name = jObj.optString("song_name");
        song_code = jObj.optString("song_code");
        post_code = jObj.optString("post_code");
        post_title = jObj.optString("post_title");
        plays_count = jObj.optString("plays_count");
        love_count = jObj.optString("love_count");
        duet_type = jObj.optString("duet_type");
        msisdn = jObj.optString("msisdn");
        inserted_date = jObj.optString("inserted_date");
        post_type = jObj.optString("post_type");
        join_count = jObj.optString("join_count");
        other_user_media_url = jObj.optString("other_user_media_url", "");
        video_available = jObj.optString("video_available").equals("yes");
        loved = jObj.optString("liked").equalsIgnoreCase("love");

        this.object_type = object_type;
        uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();

        JSONArray singersArray = jObj.optJSONArray("singers");

        if (singersArray != null) {

            if (singers == null)
                singers = new ArrayList<>();
            singers.clear();

            for (int i = 0; i < singersArray.length(); i++) {
                try {
                    // optJSONObject returns null for a non-object element instead of throwing, so
                    // that null is passed to FeedUser; the broad catch prints and skips any
                    // exception raised there.
                    singers.add(new FeedUser(singersArray.optJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public String getSong_code() {
        return song_code;
    }

    public void setSong_code(String song_code) {
        this.song_code = song_code;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getUrl_thumbnail() {
        return url_thumbnail;
    }

    public void setUrl_thumbnail(String url_thumbnail) {
        this.url_thumbnail = url_thumbnail;
    }

    public String getMetadata_url() {
        return metadata_url;
    }

    public void setMetadata_url(String metadata_url) {
        this.metadata_url = metadata_url;
    }

    public String getUrl_play() {
        return url_play;
    }

    public void setUrl_play(String url_play) {
        this.url_play = url_play;
    }

    public String getPlay_backtrack_url() {
        return play_backtrack_url;
    }

    public void setPlay_backtrack_url(String play_backtrack_url) {
        this.play_backtrack_url = play_backtrack_url;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPlays_count() {
        return plays_count;
    }

    public void setPlays_count(String plays_count) {
        this.plays_count = plays_count;
    }

    public String getLove_count() {
        return love_count;
    }

    public void setLove_count(String love_count) {
        this.love_count = love_count;
    }

    /**
     * A null post_type becomes the text "null" and so is not public; the match ignores case, so
     * "PUBLIC" counts.
     */
    public boolean isPublic() {
        return ("" + post_type).equalsIgnoreCase("public");
    }

    public String getDuet_type() {
        return duet_type;
    }

    public void setDuet_type(String duet_type) {
        this.duet_type = duet_type;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getInserted_date() {
        return inserted_date;
    }

    public void setInserted_date(String inserted_date) {
        this.inserted_date = inserted_date;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public Boolean getVideo_available() {
        return video_available;
    }

    public void setVideo_available(Boolean video_available) {
        this.video_available = video_available;
    }

    public ArrayList<FeedUser> getSingers() {
        return singers;
    }

    public void setSingers(ArrayList<FeedUser> singers) {
        this.singers = singers;
    }

    public String getPost_visible_type() {
        return post_visible_type;
    }

    public void setPost_visible_type(String post_visible_type) {
        this.post_visible_type = post_visible_type;
    }

    public String getShared_post() {
        return shared_post;
    }

    public void setShared_post(String shared_post) {
        this.shared_post = shared_post;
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

    /**
     * These four fields are filled only by the one-argument JSON constructor; every other
     * constructor leaves them null.
     */
    private String post_duration;
    private String post_visible_type;
    private String shared_post;
    private String post_score;

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }


    /**
     * Same rule as MusicItemModel.isAbleToRecord: both the metadata and backtrack URLs must pass
     * Utility.isNotNULL.
     */
    public boolean isAbleToRecord() {
        return Utility.isNotNULL(metadata_url) && Utility.isNotNULL(play_backtrack_url);
    }
}
