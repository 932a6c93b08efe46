/*
 * Runs as a started service that works through the download queue one song at a time. Each start
 * takes the head of DownloadableQueList and passes its files to DownloadManager2. The callbacks
 * broadcast DOWNLOADING_UPDATE intents and update the progress and completion notifications. When
 * a song succeeds or fails, they remove it from the queue and start the next one. Progress
 * broadcasts are sent only when the figure changes.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sydetix.airtelkaraoke.notifications.DownloadCompleteNotification;
import com.sydetix.airtelkaraoke.notifications.DownloadProgressNotification;

import java.util.ArrayList;

public class DownloadingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkForNextDownload();
        // Asks the system to recreate the service after it is killed; the intent is not read here,
        // so a null intent on restart makes no difference.
        return START_STICKY;
    }

    private void checkForNextDownload() {
        final MusicDataDownloadableModel musicDataDownloadableModel = DownloadableQueList.getInstance().getNextDownloadingModel();
        // An empty queue leaves the service idle until a later start command looks again.
        if (musicDataDownloadableModel != null) {

            DownloadManager2.getInstance().downloadFiles(DownloadingService.this, musicDataDownloadableModel.getFileDataModels(), new DownloadListener() {
                @Override
                public void onDownloadCmplete(String msg, ArrayList<FileDataModel> fileDataModels) {
                    Intent i = new Intent("DOWNLOADING_UPDATE");
                    i.putExtra("IS_DOWNLOADING_COMPLETE", true);
                    i.putExtra("IS_DOWNLOADING_PROGRESS", false);
                    // The list goes in as a Serializable extra, which DownloadpdateReciever reads
                    // back with getSerializableExtra.
                    i.putExtra("DOWNLOADDED_DATA", fileDataModels);
                    i.putExtra("DOWNLOADDED_SONG_ID", musicDataDownloadableModel.getSongData().getSong_code());
                    DownloadingService.this.sendBroadcast(i);
                    DownloadCompleteNotification.notify(DownloadingService.this, "You are ready to sing " + musicDataDownloadableModel.getSongData().getSong_name(), 0);
                    DownloadProgressNotification.cancel(DownloadingService.this);
                    // Removal must come before the recursive call, or the same head would be
                    // fetched again.
                    DownloadableQueList.getInstance().onDownloadingCompleted(musicDataDownloadableModel);
                    checkForNextDownload();

                }

                @Override
                public void onDownloadFailled(String msg) {
                    Intent i = new Intent("DOWNLOADING_UPDATE");
                    i.putExtra("IS_DOWNLOADING_ERROR", true);
                    i.putExtra("IS_DOWNLOADING_PROGRESS", false);
                    i.putExtra("IS_DOWNLOADING_COMPLETE", false);
                    i.putExtra("DOWNLOADDED_SONG_ID", musicDataDownloadableModel.getSongData().getSong_code());
                    DownloadingService.this.sendBroadcast(i);
                    DownloadProgressNotification.cancel(DownloadingService.this);
                    DownloadCompleteNotification.notify(DownloadingService.this, "Downloading Error", 0);
                    DownloadableQueList.getInstance().onDownloadingCompleted(musicDataDownloadableModel);
                    checkForNextDownload();

                }

                @Override
                public void onDownloadProgressUpdate(int progress) {
                    // lastProgress starts at 0, so a first update of 0 is skipped and each later
                    // figure is sent only once.
                    if (progress != musicDataDownloadableModel.getLastProgress()) {
                        Intent i = new Intent("DOWNLOADING_UPDATE");
                        i.putExtra("IS_DOWNLOADING_PROGRESS", true);
                        i.putExtra("DOWNLOAD_PROGRESS", progress);
                        i.putExtra("DOWNLOADDED_SONG_ID", musicDataDownloadableModel.getSongData().getSong_code());
                        musicDataDownloadableModel.setLastProgress(progress);
                        // The progress notification replaces any completion notice still showing.
                        DownloadCompleteNotification.cancel(DownloadingService.this);
                        DownloadProgressNotification.notify(DownloadingService.this, musicDataDownloadableModel.getSongData().getSong_code() + "..." + progress + " %", progress);
                        DownloadingService.this.sendBroadcast(i);
                    }
                }
            });
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
