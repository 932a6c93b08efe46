package com.sydetix.airtelkaraoke.model;

/**
 * A song by artist, album and genre, the keys that TabPagerAdapter.isContainSame compares.
 */
public class MusicModel {

    private String artist;
    private String album_id;
    private String gener;

    public String getArtist() {
        return artist;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getGener() {
        return gener;
    }
}
