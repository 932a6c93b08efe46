package com.sydetix.airtelkaraoke.downloadManager;

import java.io.Serializable;

/**
 * One file to download: its URL, the file name to save it under, the song it belongs to, whether
 * it is the media (true) or the metadata (false), and where it was saved.
 */
public class FileDataModel implements Serializable {

    private final String url;
    private final String fileName;
    private final String songId;
    private final boolean media;
    private String fileLocalPath;

    public FileDataModel(String url, String fileName, String songId, boolean media) {
        this.url = url;
        this.fileName = fileName;
        this.songId = songId;
        this.media = media;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSongId() {
        return songId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
