/*
 * Downloads a song's files into the app directory with no UI and reports progress, completion and
 * failure through a DownloadListener; DownloadingService drives it. downloadFiles calls
 * downloadFile once per entry. Files already on disk complete at once, and the rest are queued on
 * one lazily created ThinDownloadManager held by this singleton. Per-file percentages go into a
 * shared array that getActualProgress turns into one figure. Completion is decided by counting
 * finished files rather than by that percentage.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DownloadManager2 {
    /**
     * Created on the first request that must be fetched and reused afterwards; downloadFiles hands
     * it back so callers can control the queued requests.
     */
    private ThinDownloadManager downloadManager;
    private ArrayList<SongRelatedFiles> filesArrayList = new ArrayList<>();
/**
 * Lazily created single instance; unlike DownloadManager, this class has no way to clear it.
 */
private static DownloadManager2       manager;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        if (manager == null) {
            manager = new DownloadManager2();
        }
        return manager;
    }
    public void saveFileData(HashMap<String, String> data) {
        ArrayList<String> paths = SensibolUtility.getPathList(data);
        if (filesArrayList == null) {
            filesArrayList = new ArrayList<>();
        }
        for (String path : paths) {
            new SongRelatedFiles(path);
        }
    }

    public ThinDownloadManager downloadFiles(final Context context, ArrayList<FileDataModel> fileDataModels, final DownloadListener downloadListener) {
        final float progressFactor = 100.0f / fileDataModels.size();
        // One 0-100 slot per file, indexed by the position indexOf returns.
        final int[] progressUpdated = new int[fileDataModels.size()];
        final ArrayList<FileDataModel> fileDataModelsUpdated = new ArrayList<>();
        // With an empty list nothing is queued and no listener method is called. Files already on
        // disk complete synchronously inside this loop.
        for (final FileDataModel fileDataModel : fileDataModels) {
            final int i = fileDataModels.indexOf(fileDataModel);
            downloadFile(context, fileDataModel, i, new FileDownloadListener() {
                @Override
                public void onfileDownloadComplete(int pos, FileDataModel fileDataModel) {
                    int progress;
                    progressUpdated[pos] = 100;
                    // Completion is counted on this list. With three files, the third completion
                    // triggers onDownloadCmplete and the first two only report progress.
                    fileDataModelsUpdated.add(fileDataModel);
                    progress = getActualProgress(progressUpdated, progressFactor);
                    // Completion is reported once every requested file has finished.
                    if(fileDataModelsUpdated.size() < progressUpdated.length){
                    downloadListener.onDownloadProgressUpdate(progress);
                    }else{
                        downloadListener.onDownloadCmplete("Success", fileDataModelsUpdated);
                    }
                }

                @Override
                public void onfileDownloadFailled(int pos, String errorMessage) {
                    // Every failure is passed on as it arrives; nothing here cancels the files
                    // still downloading.
                    downloadListener.onDownloadFailled(errorMessage);
                }

                @Override
                public void onFileDownloadProgress(int pos, int progress) {
                    progressUpdated[pos] = progress;
                    progress = getActualProgress(progressUpdated, progressFactor);
                    downloadListener.onDownloadProgressUpdate(progress);
                }
            });
        }
        // Still null if no request has yet been queued on this instance, for example when every
        // file already existed on first use.
        return  downloadManager;
    }

    // Each file contributes its own percentage weighted by factor to the overall progress
    public int getActualProgress(int[] progressUpdated, float factor) {
        // With two files the factor is 50, so slots of 100 and 40 give 50 + 20 = 70.
        float sum = 0;
        for (int i : progressUpdated) {
            sum = sum + i * ((float) factor) / 100;
        }
        return (int) sum;
    }

    public boolean isExisting(Uri uri)
    {
        // Destination URIs here are plain absolute paths, so the string form is used directly as a
        // file path.
        File file = new File(uri.toString());
        return file.exists();
    }

    private int downloadFile(final Context context, final FileDataModel fileDataModel, final int pos, final FileDownloadListener fileDownloadListener) {
        Uri downloadUri = Uri.parse(fileDataModel.getUrl());

        // The target is the app directory plus the file name; an existing file there skips the
        // download.
        final Uri destinationUri = Uri.parse(getBaseUI(context) + "/" + fileDataModel.getFileName());
        if(isExisting(destinationUri)){
            fileDataModel.setFileLocalPath(destinationUri.toString());
            fileDownloadListener.onfileDownloadComplete(pos, fileDataModel);
            // -1 means no request was queued; the completion callback has already run.
            return  -1;
        }
        if(downloadManager==null)
        {
            downloadManager = new ThinDownloadManager();
        }

        // A request the library rejects with IllegalArgumentException returns -1 and is reported
        // as a failure.
        try {
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .addCustomHeader("Auth-Token", "YourTokenApiKey")
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadContext(context)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {
                            fileDataModel.setFileLocalPath(destinationUri.toString());
                            fileDownloadListener.onfileDownloadComplete(pos, fileDataModel);
                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            fileDownloadListener.onfileDownloadFailled(pos, errorMessage);
                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                            // The percentage is recomputed from the byte counts and truncated; 512
                            // of 2048 bytes gives 25.
                            fileDownloadListener.onFileDownloadProgress(pos, (int) ((downloadedBytes * 100.0f) / totalBytes));
                        }
                    });

            // Request id assigned by the library.
            return downloadManager.add(downloadRequest);
        }catch (IllegalArgumentException ex)
        {
         fileDownloadListener.onfileDownloadFailled(pos, ex.getMessage());
         return -1;
        }

    }





    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Directory that every download is saved into directly.
     */
    public String getBaseUI(Context context) {
        return SensibolUtility.getApplicationDir(context).getAbsolutePath();
    }

    /**
     * Per-file callbacks carrying the file's list position.
     */
    private interface FileDownloadListener {
        void onfileDownloadComplete(int pos,FileDataModel fileDataModel);

        void onfileDownloadFailled(int pos, String errorMessage);

        void onFileDownloadProgress(int pos, int progress);
    }

    /**
     * A file path with its creation time in milliseconds.
     */
    private class SongRelatedFiles {
        private String filePath;
        private long timestamp;

        public SongRelatedFiles(String filePath) {
            this.filePath = filePath;
            timestamp = Calendar.getInstance().getTimeInMillis();
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setCurrentTimestamp() {
            timestamp = Calendar.getInstance().getTimeInMillis();
        }
    }
}
