package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a comment count broadcast to the listener. With a null listener, broadcasts are ignored.
 */
public class CommentReceiver extends BroadcastReceiver {

    private CommentCountListener commentCountListener;

    /**
     * Receiver for the comment count broadcast
     *
     * @param commentCountListener listener to notify
     */
    public CommentReceiver(CommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (commentCountListener != null) {
            // The count arrives as a String extra and is passed on unparsed. It is null if absent.
            commentCountListener.commentCount(intent.getStringExtra("numberOfComment"), intent.getStringExtra("post_code"));
        }
    }

    /**
     * interface  to listen comment count call back
     */
    public interface CommentCountListener {
        /**
         * method to notify about the comment count
         *
         * @param numberOfComment
         * @param postCode
         */
        void commentCount(String numberOfComment, String postCode);
    }
}
