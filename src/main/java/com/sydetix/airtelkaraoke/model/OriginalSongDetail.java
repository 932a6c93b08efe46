/*
 * Holds the details of one song, parsed from a JSON response whose "song" object supplies every
 * field. The constructor passes the text to BaseResponseModel, then parsingSongInfo reads each key
 * in order with getString, derives cat_type from category_name, and seeds uniquePlayerId with the
 * current time in milliseconds. uniquePlayerId is stored without the song code: the getter appends
 * song_code and the setter strips it, so a value read and written back returns to the same stored
 * prefix. isAbleToRecord reports whether both the metadata and backtrack URLs were received.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.Utility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginalSongDetail extends BaseResponseModel {
    /**
     * Stores only the time-based prefix; song_code is kept separately and joined on every read.
     */
    private String uniquePlayerId;

    public String getUniquePlayerId() {
        // For a stored prefix "123" and song_code "S9" this returns "123S9".
        return uniquePlayerId + song_code;
    }

    public void setUniquePlayerId(String uniquePlayerId) {
        // strip the song code that getUniquePlayerId() appends
        if(uniquePlayerId.endsWith(song_code))
        {
         // String.replace drops every occurrence of song_code in the value, so with song_code
         // "S9", passing "123S9" stores "123" and the getter again returns "123S9".
         this.uniquePlayerId=uniquePlayerId.replace(song_code,"");
        }
        else
        {
        // A value not ending in song_code is stored whole, so the getter will return it with
        // song_code appended once more.
        this.uniquePlayerId = uniquePlayerId;
        }
    }

    private String song_name;
    private String song_code ;
    private String album_name;
    private String category_name;
    /**
     * Derived from category_name through CategoryTabModel.CAT_TYPE.getCatTypeByKey rather than
     * read from a key of its own.
     */
    private CategoryTabModel.CAT_TYPE cat_type;
    private String category_code;
    private String singer_name;
    private String genre;
    private String user_likes;
    private String region;
    private String song_date;
    private String category_status;
    private String url_thumbnail;
    private String url_play;
    private String metadata_url;
    private String play_backtrack_url;
    private String isUnlocked;
    private String is_like_vision;
    private String lyrics;

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_code() {
        return song_code;
    }

    public void setSong_code(String song_code) {
        this.song_code = song_code;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getUser_likes() {
        return user_likes;
    }

    public void setUser_likes(String user_likes) {
        this.user_likes = user_likes;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSong_date() {
        return song_date;
    }

    public void setSong_date(String song_date) {
        this.song_date = song_date;
    }

    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }

    public String getUrl_thumbnail() {
        return url_thumbnail;
    }

    public void setUrl_thumbnail(String url_thumbnail) {
        this.url_thumbnail = url_thumbnail;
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

    public String getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(String isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public String getIs_like_vision() {
        return is_like_vision;
    }

    public void setIs_like_vision(String is_like_vision) {
        this.is_like_vision = is_like_vision;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public OriginalSongDetail(String rawData) {
        super(rawData);
        parsingSongInfo(rawData);

    }

    private void parsingSongInfo(String rawData) {

        try {
            // rawData is parsed a second time here, separately from the superclass constructor.
            JSONObject mainObj = new JSONObject(rawData);
            // getJSONObject throws if "song" is missing or is not an object, and the catch below
            // then leaves every field null.
            JSONObject json = mainObj.getJSONObject("song");
            if(json != null) {
                // getString throws on the first missing key, so every field after it keeps null; a
                // response lacking "genre", for example, leaves genre through lyrics and
                // uniquePlayerId unset.
                song_name = json.getString("song_name");
                song_code = json.getString("song_code");
                album_name = json.getString("album_name");
                category_name = json.getString("category_name");
                cat_type= CategoryTabModel.CAT_TYPE.getCatTypeByKey(json.getString("category_name"));
                singer_name=json.getString("singer_name");
                genre=json.getString("genre");
                user_likes=json.getString("user_likes");
                region=json.getString("region");
                song_date=json.getString("song_date");
                category_status=json.getString("category_status");
                url_thumbnail=json.getString("url_thumbnail");
                url_play=json.getString("url_play");
                metadata_url=json.getString("metadata_url");
                play_backtrack_url =json.getString("play_backtrack_url");
                isUnlocked=json.getString("isUnlocked");
                is_like_vision=json.getString("is_like_vision");
                lyrics=json.getString("lyrics");
                // Assigned last, so it is set only when every key above was read; the millisecond
                // clock gives instances parsed in different milliseconds different prefixes.
                uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();
            }
        }catch (JSONException ex)
        {
            // Parse failures are only logged; the object is still constructed and the caller gets
            // no exception.
            ex.printStackTrace();
        }
    }

    /**
     * True only when metadata_url and play_backtrack_url both pass Utility.isNotNULL; a parse that
     * stopped before metadata_url leaves both null.
     */
    public boolean isAbleToRecord()
    {
        return Utility.isNotNULL(metadata_url) && Utility.isNotNULL(play_backtrack_url);
    }
}
