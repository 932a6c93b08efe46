package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener which post was removed from the queue. With a null listener, broadcasts are
 * ignored.
 */
public class RemovePostReciever extends BroadcastReceiver {

    private PostRemoveListener postRemoveListener;

    /**
     * it notifies when the any recordings removes from queue list
     *
     * @param postRemoveListener recorrding removed listener
     */
    public RemovePostReciever(PostRemoveListener postRemoveListener) {
        this.postRemoveListener = postRemoveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (postRemoveListener != null) {
            // The post code is null when the extra is missing.
            postRemoveListener.onRemovePost(intent.getStringExtra("post_code"));
        }
    }

    /**
     * interface to listen when a recording is removed from queue.
     */
    public interface PostRemoveListener {

        /**
         * method to notify post removal
         *
         * @param postCode
         */
        void onRemovePost(String postCode);
    }
}
