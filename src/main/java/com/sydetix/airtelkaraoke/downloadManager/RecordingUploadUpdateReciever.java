/*
 * Forwards upload update broadcasts to a BroadcastListener by request id: intents with isError set
 * go to onProgressError, and all others go to onProgressChange.
 */
package com.sydetix.airtelkaraoke.downloadManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RecordingUploadUpdateReciever extends BroadcastReceiver {

    BroadcastListener broadcastListener;

    public RecordingUploadUpdateReciever(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, the broadcast is ignored.
        if (broadcastListener != null) {
            if (intent.getBooleanExtra("isError", false)) {
                // The empty-string prefix turns a missing reqId into the text null instead of
                // passing null on.
                broadcastListener.onProgressError("" + intent.getStringExtra("reqId"));
            } else {
                broadcastListener.onProgressChange("" + intent.getStringExtra("reqId"));
            }
        }
    }


    public interface BroadcastListener {
        void onProgressChange(String reqId);
        void onProgressError(String reqId);
    }
}
