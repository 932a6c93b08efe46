/*
 * Holds one song entry built from a JSON object: text fields come from optString, and two flags
 * are derived from string values. Afterwards the values are read and replaced through plain
 * getters and setters. The constructor is the only place JSON is read, and no value is checked or
 * converted beyond the two flag tests.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.util.JSON_KEYS;

import org.json.JSONObject;

public class HomeSongList implements JSON_KEYS {

  /**
   * Every text field keeps the server value as a string, including count-like values such as user
   * likes and plays. optString without a default falls back to "" for a missing key, so after a
   * parse from a non-null object none of these fields is null.
   */
  private String singerName, albumName, userLikes, genre, favorite, region, songDate, categoryStatus, metadataUrl, categoryName, categoryCode, playBackMediaUrl, plays, otherUserMedia;
  /**
   * isLoved is never read from JSON, so it stays false until setLoved is called; the other two
   * flags are set by the constructor.
   */
  private boolean isUnlocked, isLoved, showLikeVision;
  private String uploadedBy, uploadedById;
  private String lyrics;

  public HomeSongList(JSONObject jsonObject) {
    try {
      // Several fields take keys that differ from their names: otherUserMedia reads
      // other_user_media_url here, and playBackMediaUrl below reads play_backtrack_url.
      otherUserMedia = jsonObject.optString("other_user_media_url");
      categoryName = jsonObject.optString("category_name");
      categoryCode = jsonObject.optString("category_code");
      singerName = jsonObject.optString("singer_name");
      albumName = jsonObject.optString("album_name");
      userLikes = jsonObject.optString("user_likes");
      genre = jsonObject.optString("genre");
      region = jsonObject.optString("region");
      songDate = jsonObject.optString("song_date");
      categoryStatus = jsonObject.optString("category_status");
      metadataUrl = jsonObject.optString("metadata_url");
      playBackMediaUrl = jsonObject.optString("play_backtrack_url");
      plays = jsonObject.optString("plays");
      favorite = jsonObject.optString("favorite");
      // The flag is true only when the value's text equals "true" ignoring case. A JSON boolean
      // true or the string "TRUE" gives true, while a missing key (read as "") or "1" gives false.
      isUnlocked = jsonObject.optString("isUnlocked", "").equalsIgnoreCase("true");
      uploadedBy = jsonObject.optString("uploaded_by_name");
      uploadedById = jsonObject.optString("uploaded_by_id");
      // Uses the same test as isUnlocked, applied to the is_like_vision key.
      showLikeVision = jsonObject.optString("is_like_vision", "").equalsIgnoreCase("true");
      lyrics = jsonObject.optString("lyrics");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getOtherUserMedia() {
    return otherUserMedia;
  }

  public void setOtherUserMedia(String otherUserMedia) {
    this.otherUserMedia = otherUserMedia;
  }

  public String getLyrics() {
    return lyrics;
  }

  public void setLyrics(String lyrics) {
    this.lyrics = lyrics;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getCategoryCode() {
    return categoryCode;
  }

  public void setCategoryCode(String categoryCode) {
    this.categoryCode = categoryCode;
  }

  public String getSingerName() {
    return singerName;
  }

  public void setSingerName(String singerName) {
    this.singerName = singerName;
  }

  public String getAlbumName() {
    return albumName;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public String getUserLikes() {
    return userLikes;
  }

  public void setUserLikes(String userLikes) {
    this.userLikes = userLikes;
  }

  public String getGenre() {
    return genre;
  }

  public void setGenre(String genre) {
    this.genre = genre;
  }

  public String getPlays() {
    return plays;
  }

  public void setPlays(String plays) {
    this.plays = plays;
  }

  public String getFavorite() {
    return favorite;
  }

  public void setFavorite(String favorite) {
    this.favorite = favorite;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getSongDate() {
    return songDate;
  }

  public void setSongDate(String songDate) {
    this.songDate = songDate;
  }

  public String getCategoryStatus() {
    return categoryStatus;
  }

  public void setCategoryStatus(String categoryStatus) {
    this.categoryStatus = categoryStatus;
  }

  public String getMetadataUrl() {
    return metadataUrl;
  }

  public void setMetadataUrl(String metadataUrl) {
    this.metadataUrl = metadataUrl;
  }

  public String getPlayBackMediaUrl() {
    return playBackMediaUrl;
  }

  public void setPlayBackMediaUrl(String playBackMediaUrl) {
    this.playBackMediaUrl = playBackMediaUrl;
  }

  /**
   * Setters here change only this object; nothing is written back to any JSON.
   */
  public boolean isUnlocked() {
    return isUnlocked;
  }

  public void setUnlocked(boolean unlocked) {
    isUnlocked = unlocked;
  }

  public boolean isLoved() {
    return isLoved;
  }

  public void setLoved(boolean loved) {
    isLoved = loved;
  }

  public String getUploadedBy() {
    return uploadedBy;
  }

  public void setUploadedBy(String uploadedBy) {
    this.uploadedBy = uploadedBy;
  }

  public String getUploadedById() {
    return uploadedById;
  }

  public void setUploadedById(String uploadedById) {
    this.uploadedById = uploadedById;
  }

  public boolean isShowLikeVision() {
    return showLikeVision;
  }

  public void setShowLikeVision(boolean showLikeVision) {
    this.showLikeVision = showLikeVision;
  }
}
