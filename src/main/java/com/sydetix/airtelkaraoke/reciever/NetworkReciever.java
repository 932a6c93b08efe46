/*
 * Reacts to connectivity broadcasts. When offline it shows a toast. When online it sends an app
 * UI-refresh broadcast and starts at most one pending recording upload.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.RecordingModel;

public class NetworkReciever extends BroadcastReceiver {

    public NetworkReciever() {
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!isOnline(context)) {
            // new Handler() binds to the looper of the thread running onReceive, so the toast is
            // posted to run on that thread after this call returns.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "Connectivity problem please check.", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // The UI refresh is broadcast before the upload is started. Any failure to send it is
            // swallowed, so the upload step still runs.
            callingBroadcastReceiver(context);
            checkForNext(context);
        }

    }

    private void callingBroadcastReceiver(Context context) {
        Intent intent = new Intent("spice.UPDATE_UI_FRAGMENT");
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    // Starts the upload of the first recording that is neither uploaded nor in progress
    private void checkForNext(Context context) {

        // Walks the recordings held by the ModelManager singleton in list order. An empty list
        // starts nothing.
        for (RecordingModel models : ModelManager.getInstance().getRecordingListModel().getRecordingModels()) {

            if (!models.isUploaded() && !models.isUploadingStarted()) {

                try {
                    Intent intent = new Intent(context, UploadingService.class);

                    Bundle bundl = new Bundle();
                    bundl.putSerializable("RECORDING_DATA", models);
                    intent.putExtras(bundl);

                    context.startService(intent);
                } catch (Throwable e) {
                }
                // Stops after the first candidate even if startService threw, so one connectivity
                // change starts at most one upload.
                break;
            }

        }

    }

    /**
     * Counts as online only when an active network exists and reports itself connected. A
     * connecting network reads as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
