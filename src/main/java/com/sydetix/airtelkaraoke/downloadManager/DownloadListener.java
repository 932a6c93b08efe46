/*
 * Callbacks through which a multi-file download reports progress, success with the finished files,
 * or failure.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import java.util.ArrayList;

public interface DownloadListener {
    void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels);
    void onDownloadFailled(String msg);
    void onDownloadProgressUpdate(int progress);
}
