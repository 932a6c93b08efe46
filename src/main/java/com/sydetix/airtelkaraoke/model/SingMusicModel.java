/*
 * Bundles what the singing screen needs for one song: names, code, metadata and backing-track
 * URLs, thumbnail, lyrics and category type. The constructor is private, so instances come only
 * from the four static factories, each copying fields from a different source model. The factories
 * differ in where the singer name, lyrics and thumbnail text come from. setLyrics turns its
 * argument into a string by concatenation, so every factory stores non-null lyrics.
 */
package com.sydetix.airtelkaraoke.model;

import java.io.Serializable;

public class SingMusicModel implements Serializable {

    private String songName;
    private String songCode;
    private String singerName;
    private String metadataUrl;
    private String playBackMediaUrl;
    private String url_thumbnil;
    private String lyrics;
    private CategoryTabModel.CAT_TYPE cat_type;
    /**
     * Receives a category name in the first factory but the thumbnail URL in the other three.
     */
    private String thumbnail_txt;

    /**
     * Private, so the field mapping stays in the factories below.
     */
    private SingMusicModel() {
    }

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    public String getGetThumbnail_txt() {
        return thumbnail_txt;
    }

    public void setGetThumbnail_txt(String thumbnail_txt) {
        this.thumbnail_txt = thumbnail_txt;
    }

    public static SingMusicModel getSingModelFromMusicItemModel(MusicItemModel musicItemModel) {
        SingMusicModel singModel = new SingMusicModel();
        singModel.setSongName(musicItemModel.getSong_name());
        singModel.setSongCode(musicItemModel.getSong_code());
        singModel.setSingerName(musicItemModel.getSinger_name());
        singModel.setMetadataUrl(musicItemModel.getMetadata_url());
        singModel.setPlayBackMediaUrl(musicItemModel.getPlay_backtrack_url());
        singModel.setUrl_thumbnil(musicItemModel.getUrl_thumbnail());
        singModel.setLyrics(musicItemModel.getLyrics());
        singModel.setCat_type(musicItemModel.getCat_type());
        // String concatenation turns a null category name into the text "null" instead of storing
        // null.
        singModel.setGetThumbnail_txt("" + musicItemModel.getCategory_name());
        return singModel;

    }

    public static SingMusicModel getSingModelFromMusicItemModelPost(MusicItemModelPost musicItemModelPost) {
        SingMusicModel singModel = new SingMusicModel();
        singModel.setSongName(musicItemModelPost.getSong_name());
        singModel.setSongCode(musicItemModelPost.getSong_code());
        // Takes only the first singer; the list must hold at least one, since get(0) is called
        // without a size check.
        singModel.setSingerName(musicItemModelPost.getSingers().get(0).getUserName());
        singModel.setMetadataUrl(musicItemModelPost.getMetadata_url());
        singModel.setPlayBackMediaUrl(musicItemModelPost.getPlay_backtrack_url());
        singModel.setUrl_thumbnil(musicItemModelPost.getUrl_thumbnail());
        singModel.setLyrics(musicItemModelPost.getLyrics());
        singModel.setCat_type(musicItemModelPost.getCat_type());
        singModel.setGetThumbnail_txt(musicItemModelPost.getUrl_thumbnail());
        return singModel;

    }

    public static SingMusicModel getSingModelFromSongDetailModel(SongDetail songDetail) {
        SingMusicModel singModel = new SingMusicModel();
        singModel.setSongName(songDetail.getSong_name());
        singModel.setSongCode(songDetail.getSong_code());
        // Same first-singer rule as the post factory: an empty singer list makes get(0) throw.
        singModel.setSingerName(songDetail.getSingers().get(0).getUserName());
        singModel.setMetadataUrl(songDetail.getMetadata_url());
        singModel.setPlayBackMediaUrl(songDetail.getPlay_backtrack_url());
        singModel.setUrl_thumbnil(songDetail.getUrl_thumbnail());
        // Lyrics are set empty here rather than read from the song detail.
        singModel.setLyrics("");
        singModel.setCat_type(songDetail.getCat_type());
        singModel.setGetThumbnail_txt(songDetail.getUrl_thumbnail());
        return singModel;

    }

    public static SingMusicModel getSingModelFromRecordingModel(RecordingModel recordingModel) {

        SingMusicModel singModel = new SingMusicModel();
        singModel.setSongName(recordingModel.getSongName());
        singModel.setSongCode(recordingModel.getRecSongCode());
        // When ModelManager holds no user model, the singer name stays null; otherwise the
        // recording is credited to that user's name.
        if (ModelManager.getInstance().getUserModel() != null) {
            singModel.setSingerName(ModelManager.getInstance().getUserModel().getUserName());
        }
        singModel.setMetadataUrl(recordingModel.getMetadata_url());
        singModel.setPlayBackMediaUrl(recordingModel.getPlay_backtrack_url());
        singModel.setUrl_thumbnil(recordingModel.getThumbUrl());
        // The lyrics field receives getLyricsUrl() for recordings.
        singModel.setLyrics(recordingModel.getLyricsUrl());
        singModel.setCat_type(recordingModel.getCat_type());
        singModel.setGetThumbnail_txt(recordingModel.getThumbUrl());

        return singModel;


    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongCode() {
        return songCode;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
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

    public String getUrl_thumbnil() {
        return url_thumbnil;
    }

    public void setUrl_thumbnil(String url_thumbnil) {
        this.url_thumbnil = url_thumbnil;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        // Appending "" turns null into text: setLyrics(null) stores the four-character string
        // "null", while setLyrics("abc") stores "abc".
        this.lyrics = lyrics + "";
    }
}
