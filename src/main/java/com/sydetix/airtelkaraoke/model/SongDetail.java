/*
 * Builds a post's detail from a JSON response string. The constructor passes the raw string to
 * BaseResponseModel, then reads the "post_detail" object into flat string fields, lists of
 * FeedUser and more-action entries, and a category type. The caller-supplied player id is stored
 * with any post_code part cut off, and getUniquePlayerId adds post_code back, so the returned id
 * ends in the post's code. Apart from parsing, isAbleToRecord is the only method with logic; the
 * rest are plain accessors.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDetail extends BaseResponseModel implements Serializable
{

    /**
     * These are filled by optString from "post_detail", so a key missing from the JSON gives an
     * empty string rather than null. They all stay null if "post_detail" is absent or the string
     * is not valid JSON.
     */
    private String song_code,song_name,url_thumbnail,metadata_url,url_play,
            play_backtrack_url,post_code,post_title,plays_count,love_count,post_score,duet_type,
            msisdn,inserted_date,post_type,comments_counts,liked,shared_post
            ,post_visible_type,comment_pic,comment_user,comment,
            other_user_media_url;
    /**
     * Holds only the part of the player id before post_code; getUniquePlayerId appends post_code
     * when it is read.
     */
    private String uniquePlayerId;

    /**
     * singers is created only when "singers" is present in the JSON, otherwise it stays null.
     * currentUser is created whenever "post_detail" is found and holds zero or one user.
     */
    private ArrayList<FeedUser> singers,currentUser;
    /**
     * Created only when "moreActionLst" is present, so its getter can return null.
     */
    private ArrayList<MoreActionList.MoreAction>moreActionListArrayListForSongDetail;

    public String getComment_user() {
        return comment_user;
    }

    public String getComment_pic() {
        return comment_pic;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Set to true only for the text "yes" in any letter case; any other value, including a missing
     * key, gives false.
     */
    private Boolean video_available;
    private CategoryTabModel.CAT_TYPE cat_type;

    /**
     * Parse failures are absorbed here. A JSONException from the outer parse is printed and leaves
     * the fields unset. A bad element inside "singers" or "moreActionLst" is printed and skipped,
     * so the rest of that list still loads.
     */
    public SongDetail(String jsonString,String uniquePlayerId) {
        super(jsonString);
        JSONObject jObjMain,jObjSong;

        try {
            jObjMain=new JSONObject(jsonString);
            jObjSong=jObjMain.optJSONObject("post_detail");
            JSONArray singersArray,moreActionList;
            JSONObject comment_jobj,userObj;
            if(jObjSong!=null) {
                song_code = jObjSong.optString("song_code");
                song_name = jObjSong.optString("song_name");
                url_thumbnail = jObjSong.optString("url_thumbnail");
                metadata_url = jObjSong.optString("metadata_url");
                url_play = jObjSong.optString("url_play");
                play_backtrack_url = jObjSong.optString("play_backtrack_url");
                post_code = jObjSong.optString("post_code");
                post_title = jObjSong.optString("post_title");
                plays_count = jObjSong.optString("plays_count");
                love_count = jObjSong.optString("love_count");
                // A missing score defaults to the text "0.0" instead of the empty string that the
                // other fields get.
                post_score = jObjSong.optString("post_score", "0.0");
                duet_type = jObjSong.optString("duet_type");
                msisdn = jObjSong.optString("msisdn");
                String catKey = jObjSong.optString("category_type");
                // The category key is resolved through CategoryTabModel.CAT_TYPE.getCatTypeByKey;
                // the raw key itself is not kept.
                cat_type = CategoryTabModel.CAT_TYPE.getCatTypeByKey(catKey);
                inserted_date = jObjSong.optString("inserted_date");
                post_type = jObjSong.optString("post_type");
                video_available = jObjSong.optString("video_available").equalsIgnoreCase("yes");
                comments_counts = jObjSong.optString("comments_counts");
                String likedKey = jObjSong.optString("liked");
                // Reduces the like state to two values: only "LOVE" in any case becomes "yes", and
                // everything else, a missing key included, becomes "no".
                liked = likedKey.equalsIgnoreCase("LOVE") ? "yes" : "no";
                shared_post = jObjSong.optString("shared_post");
                post_visible_type = jObjSong.optString("post_visible_type");
                other_user_media_url = jObjSong.optString("other_user_media_url", "");
                // Cuts the id at the first occurrence of post_code. For example, "feed_7P12" with
                // post_code "P12" is stored as "feed_7", and getUniquePlayerId returns
                // "feed_7P12". An id without the code, such as "feed_7", is kept whole and is also
                // read back as "feed_7P12".
                if (uniquePlayerId.contains(post_code)) {
                    this.uniquePlayerId = "" + uniquePlayerId.substring(0, uniquePlayerId.indexOf("" + post_code));
                } else {
                    this.uniquePlayerId = "" + uniquePlayerId;
                }

                singersArray = jObjSong.optJSONArray("singers");
                comment_jobj = jObjSong.optJSONObject("latest_comment");
                if (comment_jobj != null) {
                    userObj = comment_jobj.optJSONObject("user");
                    comment_pic = userObj.optString("user_profile_photo");
                    comment_user = userObj.optString("user_id");
                    comment = comment_jobj.optString("comment");
                }
                if (singersArray != null) {
                    // The null check followed by the clear means the list ends up holding only the
                    // singers from this response.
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
                if (currentUser == null) {
                    currentUser = new ArrayList<>();
                }
                currentUser.clear();
                // The current user is read from the top-level response, not from "post_detail",
                // but this happens only inside the "post_detail" branch.
                JSONObject current_user=jObjMain.optJSONObject("current_user");
                if (current_user != null){
                    currentUser.add(new FeedUser(current_user));
                }
                moreActionList=jObjSong.optJSONArray("moreActionLst");
                if(moreActionList!=null){
                    if(moreActionListArrayListForSongDetail==null){
                        moreActionListArrayListForSongDetail=new ArrayList<>();
                    }
                    // Entries are appended without clearing first, so the list keeps anything it
                    // already held.
                    for(int j=0;j<moreActionList.length();j++){
                        try {
                            moreActionListArrayListForSongDetail.add(new MoreActionList.MoreAction(moreActionList.getJSONObject(j)));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public ArrayList<FeedUser> getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(ArrayList<FeedUser> currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Rebuilds the full id by appending post_code to the stored prefix. If the prefix or the code
     * is null, string concatenation puts the text "null" in its place.
     */
    public String getUniquePlayerId() {
        return uniquePlayerId+post_code;
    }

    public String getPost_visible_type() {
        return post_visible_type;
    }

    public void setPost_visible_type(String post_visible_type) {
        this.post_visible_type = post_visible_type;
    }

    /**
     * Applies the same cut as the constructor, but only when Utility.isNotNULL accepts both the
     * new id and post_code. Otherwise the stored prefix is left unchanged.
     */
    public void setUniquePlayerId(String uniquePlayerId) {
        if(Utility.isNotNULL(uniquePlayerId)&&Utility.isNotNULL(post_code)){
            if((""+uniquePlayerId).contains(post_code)) {
                this.uniquePlayerId = uniquePlayerId.substring(0,uniquePlayerId.indexOf(post_code));
            }else{
                this.uniquePlayerId=uniquePlayerId;
            }

        }
    }

    public String getPost_score() {
        return post_score;
    }

    public void setPost_score(String post_score) {
        this.post_score = post_score;
    }


    public ArrayList<MoreActionList.MoreAction> getMoreActionListArrayListForSongDetail() {
        return moreActionListArrayListForSongDetail;
    }

    public void setMoreActionListArrayListForSongDetail(ArrayList<MoreActionList.MoreAction> moreActionListArrayListForSongDetail) {
        this.moreActionListArrayListForSongDetail = moreActionListArrayListForSongDetail;
    }

    public String getOther_user_media_url() {
        return other_user_media_url;
    }

    public void setOther_user_media_url(String other_user_media_url) {
        this.other_user_media_url = other_user_media_url;
    }

    public ArrayList<FeedUser> getSingers() {
        return singers;
    }

    public void setSingers(ArrayList<FeedUser> singers) {
        this.singers = singers;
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
        // Concatenating with the empty string turns a null post_type into the text "null", so this
        // getter never returns null.
        return ""+post_type;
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

    public String getComments_counts() {
        return comments_counts;
    }

    public void setComments_counts(String comments_counts) {
        this.comments_counts = comments_counts;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getShared_post() {
        return shared_post;
    }

    public void setShared_post(String shared_post) {
        this.shared_post = shared_post;
    }

    /**
     * Returns true only when both metadata_url and play_backtrack_url pass Utility.isNotNULL. Both
     * come from "post_detail", so a post missing either URL reports false.
     */
    public boolean isAbleToRecord() {
        return Utility.isNotNULL(metadata_url)&&Utility.isNotNULL(play_backtrack_url);
    }
}
