/*
 * Models one song entry built from a server JSON object, holding its URLs, names, category and
 * metadata as strings plus in-memory download status. The one-argument constructor fills every
 * field, stamps a time-based player id and asks Utility for stored download progress. The
 * two-argument constructor skips the thumbnail, the category type and the progress lookup, and
 * records an object type instead. Sorting comes from three static comparators or from compareTo,
 * which, like getComparableHeaderString, reads the sort choice currently selected in the
 * ModelManager singleton, so both must run while that choice is unchanged for a list to stay
 * consistent.
 */
package com.sydetix.airtelkaraoke.model;

import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.util.JSON_KEYS;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

import org.json.JSONObject;

public class MusicItemModel implements JSON_KEYS, Comparable<MusicItemModel>, Serializable {

    private String url_play;
    private String url_thumbnail;
    private String tiny_url_thumbnail;
    private String song_name;
    private String song_code;
    private String album_name;
    private String category_name;
    private String category_code;
    private CategoryTabModel.CAT_TYPE cat_type;
    private String singer_name;
    private String genre;
    private String user_likes;
    private String region;
    private String song_date;
    private String category_status;
    private String metadata_url;
    private String play_backtrack_url;
    private String isUnlocked;
    private String is_like_vision;
    private String lyrics;
    private String uniquePlayerId;
    private String object_type;

    /**
     * Starts as an empty list so callers can add comments without a null check; homeSongLists and
     * singers, by contrast, stay null until their setters run.
     */
    private ArrayList<CommentModel> commentModels = new ArrayList<>();
    private ArrayList<HomeSongList> homeSongLists;
    private ArrayList<FeedUser> singers;

    /**
     * Case-insensitive ascending order by song name, done by upper-casing both sides; a null song
     * name, possible only through setSong_name since the JSON constructors use optString, throws
     * NullPointerException.
     */
    public static Comparator<MusicItemModel> SongNameComparator = new Comparator<MusicItemModel>() {
        @Override
        public int compare(MusicItemModel lhs, MusicItemModel rhs) {
            return  lhs.getSong_name().toUpperCase().compareTo(rhs.getSong_name().toUpperCase());
        }
    };

    /**
     * Same case-insensitive scheme applied to singer_name, with the same NullPointerException on a
     * null name.
     */
    public static Comparator<MusicItemModel> ArtistNameComparator = new Comparator<MusicItemModel>() {
        @Override
        public int compare(MusicItemModel lhs, MusicItemModel rhs) {
            return  lhs.getSinger_name().toUpperCase().compareTo(rhs.getSinger_name().toUpperCase());
        }
    };

    /**
     * Descending order by song_date as plain strings: the arguments are swapped so greater strings
     * come first, and the "" prefix turns a null date into the text "null" instead of throwing.
     * Values are compared character by character, not parsed, so "9" ranks above "10".
     */
    public static  Comparator<MusicItemModel> MostRecentComparator  = new Comparator<MusicItemModel>() {
        @Override
        public int compare(MusicItemModel lhs, MusicItemModel rhs) {
            return  ("" + rhs.getSong_date()).compareTo("" + lhs.getSong_date());
        }
    };

    /**
     * Per-instance download status; the one-argument constructor sets downProgress and may set
     * isDownloadingCompleted, and the other flags change only through their setters.
     */
    private ArrayList<MoreActionList.MoreAction> moreActionListArrayListForSongDetail;
    private boolean isDownloadingError = false;
    private boolean isDownloadingCompleted = false;
    private boolean isAddedInDownloading = false;
    private int downProgress = 0;

    public String getTiny_url_thumbnail() {
        return tiny_url_thumbnail;
    }

    public void setTiny_url_thumbnail(String tiny_url_thumbnail) {
        this.tiny_url_thumbnail = tiny_url_thumbnail;
    }

    public CategoryTabModel.CAT_TYPE getCat_type() {
        return cat_type;
    }

    public void setCat_type(CategoryTabModel.CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    /**
     * Concatenates the creation timestamp with the song code, e.g. stamp "123" and code "S9" give
     * "123S9", so two objects for the same song built in different milliseconds get different ids;
     * if the JSON was null the stamp is never set and the result starts with "null".
     */
    public String getUniquePlayerId() {
        return uniquePlayerId + song_code;
    }

    public void setUniquePlayerId(String uniquePlayerId) {
        this.uniquePlayerId = uniquePlayerId;
    }

    public void setShortENUM(CategoryListModel.SORT_BY SORT_BY) {

    }

    /**
     * The key depends on the sort option selected in ModelManager at call time. SONG_AZ and any
     * option not listed use case-sensitive String order, so "Banana" sorts before "apple" because
     * 'B' is 66 and 'a' is 97, unlike SongNameComparator; these paths also throw on a null song
     * name. ARTIST_AZ and RELEVANT prefix "" so null singer or album names compare as "null".
     */
    public int compareTo(MusicItemModel mMusicItemModel) {
        switch (ModelManager.getInstance().getCategoryListModel().getSelectedSortingModel().getSortBy()) {
            case SONG_AZ:
                return this.song_name.compareTo(mMusicItemModel.getSong_name());

            case ARTIST_AZ:
                return ("" + this.getSinger_name()).compareTo("" + mMusicItemModel.getSinger_name());

            case RELEVANT:
                return ("" + this.getAlbum_name()).compareTo("" + mMusicItemModel.getAlbum_name());

        }
        return this.song_name.compareTo(mMusicItemModel.getSong_name());
    }

    /**
     * Returns the same field compareTo sorts by under the current option, so a list sorted with
     * compareTo can group its section headers on this string; RELEVANT maps to the album name.
     */
    public String getComparableHeaderString() {
        switch (ModelManager.getInstance().getCategoryListModel().getSelectedSortingModel().getSortBy()) {

            case SONG_AZ:
                return this.song_name;
            case ARTIST_AZ:
                return getSinger_name();
            case RELEVANT:
                return getAlbum_name();
        }
        return this.song_name;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public ArrayList<CommentModel> getCommentModels() {
        return commentModels;
    }

    public void setCommentModels(ArrayList<CommentModel> commentModels) {
        this.commentModels = commentModels;
    }

    public String getUrl_play() {
        return url_play;
    }

    public void setUrl_play(String url_play) {
        this.url_play = url_play;
    }

    public ArrayList<HomeSongList> getHomeSongLists() {
        return homeSongLists;
    }

    public void setHomeSongLists(ArrayList<HomeSongList> homeSongLists) {
        this.homeSongLists = homeSongLists;
    }

    public ArrayList<FeedUser> getSingers() {
        return singers;
    }

    public void setSingers(ArrayList<FeedUser> singers) {
        this.singers = singers;
    }

    public String getUrl_thumbnail() {
        return url_thumbnail;
    }

    public void setUrl_thumbnail(String url_thumbnail) {
        this.url_thumbnail = url_thumbnail;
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

    public ArrayList<MoreActionList.MoreAction> getMoreActionListArrayListForSongDetail() {
        return moreActionListArrayListForSongDetail;
    }

    public void setMoreActionListArrayListForSongDetail(ArrayList<MoreActionList.MoreAction> moreActionListArrayListForSongDetail) {
        this.moreActionListArrayListForSongDetail = moreActionListArrayListForSongDetail;
    }

    /**
     * A null jObj leaves every field at its default: null strings and cat_type, an empty comment
     * list, progress 0 and all flags false.
     */
    public MusicItemModel(JSONObject jObj) {
        if (jObj != null) {
            url_play = jObj.optString("url_play");
            url_thumbnail = jObj.optString("url_thumbnail");
            // The JSON key read here is "tiny_thumbnail", which differs from the field name.
            tiny_url_thumbnail = jObj.optString("tiny_thumbnail");
            song_name = jObj.optString("song_name");
            song_code = jObj.optString("song_code");
            album_name = jObj.optString("album_name");
            category_name = jObj.optString("category_name");
            category_code = jObj.optString("category_code");
            // The category type is resolved through CAT_TYPE.getCatTypeByKey from the raw
            // "category_type" text.
            cat_type = CategoryTabModel.CAT_TYPE.getCatTypeByKey("" + jObj.optString("category_type"));
            singer_name = jObj.optString("singer_name");
            genre = jObj.optString("genre");
            user_likes = jObj.optString("user_likes");
            region = jObj.optString("region");
            song_date = jObj.optString("song_date");
            category_status = jObj.optString("category_status");
            metadata_url = jObj.optString("metadata_url");
            play_backtrack_url = jObj.optString("play_backtrack_url");
            isUnlocked = jObj.optString("isUnlocked");
            is_like_vision = jObj.optString("is_like_vision");
            lyrics = jObj.optString("lyrics");
            // Millisecond clock value kept as text; getUniquePlayerId appends song_code to it.
            uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();
            // Runs after all fields are filled, so the progress helper receives a fully populated
            // item; a result of exactly 100 marks the download complete, and any other value
            // leaves the flag false.
            downProgress = Utility.getFilesProgressList(SpiceApp.getInstance(),MusicItemModel.this);
            if(downProgress == 100){
                setDownloadingCompleted(true);
            }
        }
    }

    /**
     * Reads the same keys as the one-argument constructor except "tiny_thumbnail" and
     * "category_type", so tiny_url_thumbnail and cat_type stay null. It never queries download
     * progress, so downProgress is 0 and completion is false, and it stores the caller's
     * object_type, which the other constructor leaves null.
     */
    public MusicItemModel(JSONObject jObj, String object_type) {

        if (jObj != null) {
            url_play = jObj.optString("url_play");
            url_thumbnail = jObj.optString("url_thumbnail");
            song_name = jObj.optString("song_name");
            song_code = jObj.optString("song_code");
            album_name = jObj.optString("album_name");
            category_name = jObj.optString("category_name");
            category_code = jObj.optString("category_code");
            singer_name = jObj.optString("singer_name");
            genre = jObj.optString("genre");
            user_likes = jObj.optString("user_likes");
            region = jObj.optString("region");
            song_date = jObj.optString("song_date");
            category_status = jObj.optString("category_status");
            metadata_url = jObj.optString("metadata_url");
            play_backtrack_url = jObj.optString("play_backtrack_url");
            isUnlocked = jObj.optString("isUnlocked");
            is_like_vision = jObj.optString("is_like_vision");
            lyrics = jObj.optString("lyrics");
            uniquePlayerId = "" + Calendar.getInstance().getTimeInMillis();
            this.object_type = object_type;
        }

    }

    public boolean isDownloadingError() {
        return isDownloadingError;
    }

    public void setDownloadingError(boolean downloadingError) {
        isDownloadingError = downloadingError;
    }

    public boolean isDownloadingCompleted() {
        return isDownloadingCompleted;
    }

    public void setDownloadingCompleted(boolean downloadingCompleted) {
        isDownloadingCompleted = downloadingCompleted;
    }

    public boolean isAddedInDownloading() {
        return isAddedInDownloading;
    }

    public void setAddedInDownloading(boolean addedInDownloading) {
        isAddedInDownloading = addedInDownloading;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    /**
     * Recording needs both the metadata URL and the backtrack URL to pass Utility.isNotNULL;
     * either one failing makes the item unrecordable.
     */
    public boolean isAbleToRecord() {
        return Utility.isNotNULL(metadata_url) && Utility.isNotNULL(play_backtrack_url);
    }
}
