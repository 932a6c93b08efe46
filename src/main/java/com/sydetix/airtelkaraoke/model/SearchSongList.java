/*
 * Read-only holder for one song search result: the constructor copies eighteen named keys from a
 * JSON object into string fields, and the getters return them unchanged. There are no setters, so
 * nothing can alter a field after construction. A missing key yields an empty string, while a null
 * JSON object leaves every field null.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchSongList implements Serializable {
    private String category_code;
    private String singer_name;
    private String song_name;
    private String song_code;
    private String album_name;
    private String category_name;
    private String genre;
    /**
     * The like count stays a string, so any numeric use needs parsing by the caller.
     */
    private String user_likes;
    private String region;
    /**
     * The date is kept as the server's text, with no parsing or format check here.
     */
    private String song_date;
    private String category_status;
    private String url_thumbnail;
    private String url_play;
    private String metadata_url;
    private String play_backtrack_url;
    /**
     * Kept as raw text, not a boolean, so callers must compare the string themselves.
     */
    private String isUnlocked;
    private String is_like_vision;
    /**
     * Holds whatever the lyrics key carries; no validation or decoding happens in this class.
     */
    private String lyrics;

    public String getSong_code() {
        return song_code;
    }

    public String getSong_name() {
        return song_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getCategory_name() {

        return category_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public String getUser_likes() {
        return user_likes;
    }

    public String getRegion() {
        return region;
    }

    public String getGenre() {
        return genre;
    }

    public String getSong_date() {
        return song_date;
    }

    public String getCategory_status() {
        return category_status;
    }

    public String getUrl_thumbnail() {
        return url_thumbnail;
    }

    public String getUrl_play() {
        return url_play;
    }

    public String getMetadata_url() {
        return metadata_url;
    }

    public String getIsUnlocked() {
        return isUnlocked;
    }

    public String getIs_like_vision() {
        return is_like_vision;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getPlay_backtrack_url() {
        return play_backtrack_url;
    }

    /**
     * optString never throws, so construction succeeds for any object, even one with none of these
     * keys. For example, {"song_name":"X"} gives song_name "X" and empty strings for the other
     * seventeen fields.
     */
    public SearchSongList(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.category_code = jsonObject.optString("category_code");
            this.singer_name = jsonObject.optString("singer_name");
            this.song_name = jsonObject.optString("song_name");
            this.song_code = jsonObject.optString("song_code");
            this.album_name = jsonObject.optString("album_name");
            this.category_name = jsonObject.optString("category_name");
            this.genre = jsonObject.optString("genre");
            this.user_likes = jsonObject.optString("user_likes");
            this.region = jsonObject.optString("region");
            this.song_date = jsonObject.optString("song_date");
            this.category_status = jsonObject.optString("category_status");
            this.url_thumbnail = jsonObject.optString("url_thumbnail");
            this.url_play = jsonObject.optString("url_play");
            this.metadata_url = jsonObject.optString("metadata_url");
            this.play_backtrack_url = jsonObject.optString("play_backtrack_url");
            this.isUnlocked = jsonObject.optString("isUnlocked");
            this.is_like_vision = jsonObject.optString("is_like_vision");
            this.lyrics = jsonObject.optString("lyrics");
        }

    }
}
