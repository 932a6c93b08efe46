/*
 * Turns DOWNLOADING_UPDATE broadcasts into calls on a DownloadRecievedListener, keyed by song
 * code. The flags are checked in a fixed order: progress, then completion, then added. Any intent
 * with none of them set is treated as a failure.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class DownloadpdateReciever extends BroadcastReceiver {

    DownloadRecievedListener broadcastListener;
    public DownloadpdateReciever(DownloadRecievedListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, every broadcast is ignored.
        if (broadcastListener != null) {
            if (intent.getBooleanExtra("IS_DOWNLOADING_PROGRESS", false)) {
                broadcastListener.onDownloadProgressUpdate(intent.getStringExtra("DOWNLOADDED_SONG_ID"), intent.getIntExtra("DOWNLOAD_PROGRESS", 0));
            } else if (intent.getBooleanExtra("IS_DOWNLOADING_COMPLETE", false)) {
                // Unchecked cast of the Serializable extra that the service stored as an
                // ArrayList.
                broadcastListener.onDownloadCmplete(intent.getStringExtra("DOWNLOADDED_SONG_ID"),(ArrayList<FileDataModel>)intent.getSerializableExtra("DOWNLOADDED_DATA"));
            } else if (intent.getBooleanExtra("IS_DOWNLOADING_ADDED", false)) {
                broadcastListener.onDownloadAdded(intent.getStringExtra("DOWNLOADDED_SONG_ID"));
            } else {
                // The message is whatever String extra sits under the error key, or null when
                // there is none.
                broadcastListener.onDownloadFailled(intent.getStringExtra("DOWNLOADDED_SONG_ID"), intent.getStringExtra("IS_DOWNLOADING_ERROR"));
            }
        }
    }

    public interface DownloadRecievedListener
    {
        void onDownloadProgressUpdate(String songCode,int progress);
        void onDownloadCmplete(String songCode,ArrayList<FileDataModel> fileDataModel);
        void onDownloadFailled(String songCode,String msg);
        void onDownloadAdded(String songCode);
    }
}
