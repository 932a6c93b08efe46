package com.sydetix.airtelkaraoke.jcplayer;

import java.io.Serializable;

/**
 * One playlist item of the player: a title, the URL to play, whether it is a video, its thumbnail
 * URL and the id of the song or post it plays (song_post_id, what the screens match the current
 * item on). Each created item gets its own id.
 */
public class JcAudio implements Serializable {

    private static long nextId;

    private final long id;
    private final String title;
    private final String path;
    private final boolean video;
    private final String thumbUrl;
    private String song_post_id;

    private JcAudio(String title, String path, boolean video, String thumbUrl, String songPostId) {
        synchronized (JcAudio.class) {
            id = ++nextId;
        }
        this.title = title;
        this.path = path;
        this.video = video;
        this.thumbUrl = thumbUrl;
        this.song_post_id = songPostId;
    }

    public static JcAudio createFromURL(String title, String url, boolean isVideo, String thumbUrl, String songPostId) {
        return new JcAudio(title, url, isVideo, thumbUrl, songPostId);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSong_post_id() {
        return song_post_id;
    }

    public void setSong_post_id(String song_post_id) {
        this.song_post_id = song_post_id;
    }
}
