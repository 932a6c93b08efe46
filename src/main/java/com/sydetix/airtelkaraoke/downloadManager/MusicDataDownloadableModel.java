/*
 * Pairs one song's MusicItemModel with the files to fetch for it, and remembers the last overall
 * percentage sent for that song.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import com.sydetix.airtelkaraoke.model.MusicItemModel;

import java.util.ArrayList;

public class MusicDataDownloadableModel {
    private MusicItemModel songId;
    private ArrayList<FileDataModel> fileDataModels;

    public ArrayList<FileDataModel> getFileDataModels() {
        return fileDataModels;
    }

    public void setFileDataModels(ArrayList<FileDataModel> fileDataModels) {
        this.fileDataModels = fileDataModels;
    }

    public MusicDataDownloadableModel(MusicItemModel songId, ArrayList<FileDataModel> fileDataModels) {
        this.songId = songId;
        this.fileDataModels = fileDataModels;
    }

    public MusicItemModel getSongData() {
        return songId;
    }

    public void setSongData(MusicItemModel songId) {
        this.songId = songId;
    }

    /**
     * Starts at 0; DownloadingService compares each new figure with it so that repeats are not
     * rebroadcast.
     */
    private int lastProgress;

    public int getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }
}
