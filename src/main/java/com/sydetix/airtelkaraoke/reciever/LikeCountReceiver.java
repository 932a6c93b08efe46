/*
 * Passes a broadcast like count and post code, both read as string extras, to the listener given
 * at construction.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LikeCountReceiver extends BroadcastReceiver {

    private LikeCountListener likeCountListener;

    /**
     * Receiver for the like count broadcast
     *
     * @param likeCountListener listener to notify
     */
    public LikeCountReceiver(LikeCountListener likeCountListener) {
        this.likeCountListener = likeCountListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (likeCountListener != null) {
            // Both extras are forwarded unparsed. An absent extra arrives as null, and a null
            // listener makes the broadcast a no-op.
            likeCountListener.onLikeCountUp(intent.getStringExtra("love_count"), intent.getStringExtra("post_code"));
        }
    }

    public interface LikeCountListener {
        void onLikeCountUp(String loveCount, String postCode);
    }
}
