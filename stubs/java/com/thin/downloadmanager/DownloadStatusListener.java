// Stand-in for ThinDownloadManager's DownloadStatusListener: what a download reports, on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    /** errorCode is the HTTP status of a refused request, or -1 for an I/O error. */
    void onDownloadFailed(int id, int errorCode, String errorMessage);

    /** Sent only when the server gives the length, so totalBytes is above zero. */
    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
