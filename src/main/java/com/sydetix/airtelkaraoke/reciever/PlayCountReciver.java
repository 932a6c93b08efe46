package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a play count broadcast to the listener. With a null listener, broadcasts are ignored.
 */
public class PlayCountReciver extends BroadcastReceiver {

    private PlayCountListener playCountListener;

    /**
     * Receiver for the play count broadcast
     *
     * @param playCountListener
     */
    public PlayCountReciver(PlayCountListener playCountListener) {
        this.playCountListener = playCountListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (playCountListener != null) {
            // The count is passed as the raw "plays_count" String extra, or null when absent.
            playCountListener.onPlayCountUp(intent.getStringExtra("plays_count"), intent.getStringExtra("post_code"));
        }
    }

    /**
     * Interface for play count listener.
     */
    public interface PlayCountListener {


        /**
         * Method to update playcount plays in to any fragement.
         *
         * @param playCount
         * @param postCode
         */
        void onPlayCountUp(String playCount, String postCode);
    }

}
