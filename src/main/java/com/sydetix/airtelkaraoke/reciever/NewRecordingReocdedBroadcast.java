package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener that a recording was added to the queue. With a null listener, broadcasts are
 * ignored.
 */
public class NewRecordingReocdedBroadcast extends BroadcastReceiver {

    private RecordingAddedListener recordingAddedListener;

    /**
     * constructor
     *
     * @param recordingAddedListener
     */
    public NewRecordingReocdedBroadcast(RecordingAddedListener recordingAddedListener) {
        this.recordingAddedListener = recordingAddedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (recordingAddedListener != null) {

            // The intent's extras are not read. Only the arrival of the broadcast matters.
            recordingAddedListener.onNewRecAvailable();

        }
    }

    /**
     * interface to listen new recording added to queue
     */
    public interface RecordingAddedListener {
        /**
         * Method to call when new recording is added
         */
        void onNewRecAvailable();
    }

}
