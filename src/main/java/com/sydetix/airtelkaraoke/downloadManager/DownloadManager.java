/*
 * Downloads a list of files into the app directory behind a cancellable progress dialog and
 * reports back through a DownloadListener. downloadFiles shows the dialog and calls downloadFile
 * once per entry. Each file either completes at once, when it already exists on disk, or is queued
 * on the single lazily created ThinDownloadManager that this singleton keeps. Per-file callbacks
 * write into a shared percentage array, and getActualProgress folds that array into one overall
 * figure. Closing the dialog in any way cancels every request queued on that downloader.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.Utility;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DownloadManager {
    /**
     * Created on the first download that must really be fetched and then reused, so the dialog
     * listeners can cancel all requests queued through this instance.
     */
    private ThinDownloadManager downloadManager;
    private ArrayList<SongRelatedFiles> filesArrayList = new ArrayList<>();
/**
 * Single shared instance; removeManager clears it, so the next getInstance builds a fresh one
 * without a downloader.
 */
private static DownloadManager manager;

    private DownloadManager() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same one afterwards.
     */
    public static DownloadManager getInstance() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }

    public static void removeManager() {
        manager = null;
    }

    /**
     * Builds a SongRelatedFiles entry, stamped with the current time, for each path
     * SensibolUtility derives from the map.
     */
    public void saveFileData(HashMap<String, String> data) {
        ArrayList<String> paths = SensibolUtility.getPathList(data);
        if (filesArrayList == null) {
            filesArrayList = new ArrayList<>();
        }
        for (String path : paths) {
            new SongRelatedFiles(path);
        }
    }

    public void downloadFiles(final Context context, ArrayList<FileDataModel> fileDataModels, final DownloadListener downloadListener) {
        // Each file weighs an equal share of 100; with four files, each counts for 25 points.
        final float progressFactor = 100.0f / fileDataModels.size();
        // Holds each file's own 0-100 percentage by list position; every callback rewrites its
        // slot and recomputes the total from the whole array.
        final int[] progressUpdated = new int[fileDataModels.size()];
        final ArrayList<FileDataModel> fileDataModelsUpdated = new ArrayList<>();
        final ProgressDialog progressDialog=Utility.getProgressDialog(context,"Preparing...");
        progressDialog.setCancelable(true);
        // A back press cancels the dialog and with it every request on the shared downloader;
        // touches outside the dialog are ignored.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                if(downloadManager!=null) {
                    downloadManager.cancelAll();
                }
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        // Dismissing also runs after success or after the first failure, so any request still
        // queued is cancelled then as well.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if(downloadManager!=null)
                {
                    downloadManager.cancelAll();
                }
            }
        });
        progressDialog.show();
        // With an empty list nothing starts and no listener method is called. A file already on
        // disk reports completion before downloadFile returns, so the callbacks below can run
        // inside this loop.
        for (final FileDataModel fileDataModel : fileDataModels) {
            // The position found by indexOf picks the slot this file writes to in progressUpdated.
            final int i = fileDataModels.indexOf(fileDataModel);
            downloadFile(context, fileDataModel, i, new FileDownloadListener() {
                @Override
                public void onfileDownloadComplete(int pos, FileDataModel fileDataModel) {
                    int progress;
                    // A finished file counts as a full 100, whatever its last byte-based report
                    // was.
                    progressUpdated[pos] = 100;
                    fileDataModelsUpdated.add(fileDataModel);
                    progress = getActualProgress(progressUpdated, progressFactor);
                    // The total is truncated, and float rounding can leave all files finished
                    // at 99 rather than 100. Completion is therefore taken as 99 or more.
                    if(progress<99){
                    progressDialog.setMessage("Preparing..."+progress+"%");
                    downloadListener.onDownloadProgressUpdate(progress);
                    }else{
                        downloadListener.onDownloadCmplete("Success", fileDataModelsUpdated);
                        progressDialog.setMessage("Completed...");
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onfileDownloadFailled(int pos, String errorMessage) {
                    // Only the first failure, while the dialog is showing, raises the alert and
                    // tells the DownloadListener.
                    if(progressDialog !=null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                        Utility.showAlertDialog(context,"Downloading Failled... Please try again Later.",null);
                        downloadListener.onDownloadFailled(errorMessage);
                    }
                }

                @Override
                public void onFileDownloadProgress(int pos, int progress) {
                    // Byte-based progress for one file; the figure passed on is the weighted sum
                    // over all slots.
                    progressUpdated[pos] = progress;
                    progress = getActualProgress(progressUpdated, progressFactor);
                    downloadListener.onDownloadProgressUpdate(progress);
                    progressDialog.setMessage("Processing..." + progress+"%");
                }
            });
        }
    }

    // Each file contributes its own percentage weighted by factor to the overall progress
    public int getActualProgress(int[] progressUpdated, float factor) {
        // Example with three files and a factor of about 33.33: slots of 100, 50 and 0 give a sum
        // at or just under 50 because of float error, and the cast drops the fraction, giving 49
        // or 50.
        float sum = 0;
        for (int i : progressUpdated) {
            sum = sum + i * ((float) factor) / 100;
        }
        return (int) sum;
    }

    public boolean isExisting(Uri uri)
    {
        // The destination URI is parsed from a plain absolute path with no scheme, so its string
        // form is that path again.
        File file = new File(uri.toString());
        return file.exists();
    }

    private int downloadFile(final Context context, final FileDataModel fileDataModel, final int pos, final FileDownloadListener fileDownloadListener) {
        Uri downloadUri = Uri.parse(fileDataModel.getUrl());
        // The target is the app directory plus the file name, so a file of the same name already
        // there counts as downloaded.
        final Uri destinationUri = Uri.parse(getBaseUI(context) + "/" + fileDataModel.getFileName());
        if(isExisting(destinationUri)){
            fileDataModel.setFileLocalPath(destinationUri.toString());
            fileDownloadListener.onfileDownloadComplete(pos, fileDataModel);
            // -1 marks that no request was queued; the completion callback has already run.
            return  -1;
        }
        // The downloader is created only when a file actually has to be fetched.
        if(downloadManager==null)
        {
            downloadManager = new ThinDownloadManager();
        }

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
                        // The percentage is recomputed from the byte counts and truncated, rather
                        // than taken from the library's progress argument; 512 of 2048 bytes gives
                        // 25.
                        fileDownloadListener.onFileDownloadProgress(pos, (int) ((downloadedBytes * 100.0f) / totalBytes));
                    }
                });

        // Returns the request id the library assigns.
        return  downloadManager.add(downloadRequest);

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
     * Absolute path of the directory SensibolUtility reports for this context; every download is
     * saved directly inside it.
     */
    public String getBaseUI(Context context) {
        return SensibolUtility.getApplicationDir(context).getAbsolutePath();
    }

    /**
     * Per-file callbacks that carry the file's list position, so the caller can update that file's
     * slot.
     */
    private interface FileDownloadListener {
        void onfileDownloadComplete(int pos,FileDataModel fileDataModel);

        void onfileDownloadFailled(int pos, String errorMessage);

        void onFileDownloadProgress(int pos, int progress);
    }

    /**
     * A file path stamped with the time in milliseconds at creation; setCurrentTimestamp restamps
     * it.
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
