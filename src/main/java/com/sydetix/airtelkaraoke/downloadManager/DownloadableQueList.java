/*
 * Holds the process-wide queue of songs waiting to download, in arrival order. The head is the
 * song in progress: getNextDownloadingModel reads it without removing it, and
 * onDownloadingCompleted takes it out once its download ends. Lookups match songs by song code,
 * while removal matches by object identity.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import java.util.ArrayList;

public class DownloadableQueList {
    private static DownloadableQueList mInstance;
    ArrayList<MusicDataDownloadableModel> musicDataDownloadableModels;

    private DownloadableQueList() {
        musicDataDownloadableModels = new ArrayList<>();

    }

    public static DownloadableQueList getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadableQueList();
        }
        return mInstance;
    }

    /**
     * Returns true only when the list was empty before this add, meaning the new item is now the
     * head and nothing else is downloading.
     */
    public boolean addMusicDataTodownload(MusicDataDownloadableModel dataDownloadableModel) {
        musicDataDownloadableModels.add(dataDownloadableModel);
        if (musicDataDownloadableModels.size() == 1) {
            return  true;
        }
        return  false;
    }

    public boolean hasInDownloadingList(String songCode) {
        for (MusicDataDownloadableModel dataDownloadableModel : musicDataDownloadableModels) {
            // Prefixing with an empty string turns a null code into the text null, so the
            // comparison never throws on a null code; case is ignored.
            if (("" + songCode).equalsIgnoreCase("" + dataDownloadableModel.getSongData().getSong_code())) {
                return  true;
            }

        }
        return  false;
    }

    public boolean isInTopToDownload(String songCode) {
        if(musicDataDownloadableModels.size()>0)
        {
            return ("" + songCode).equalsIgnoreCase("" + musicDataDownloadableModels.get(0).getSongData().getSong_code());
        }
        return  false;
        }

    public void onDownloadingCompleted(MusicDataDownloadableModel musicDataDownloadableModel) {
        // MusicDataDownloadableModel does not override equals, so only the very same object is
        // removed.
        if (musicDataDownloadableModels.contains(musicDataDownloadableModel)) {
            musicDataDownloadableModels.remove(musicDataDownloadableModel);
        }
    }

    public MusicDataDownloadableModel getNextDownloadingModel() {
        if (hasNextDownloadingModel()) {
            return musicDataDownloadableModels.get(0);
        }
        return  null;
    }

    public boolean hasNextDownloadingModel() {
        return musicDataDownloadableModels.size() != 0;
    }

    public int size(){
        return  musicDataDownloadableModels.size();
    }
}
