/*
 * Passes a follow or unfollow broadcast on to a listener given at construction, as two string
 * extras. Nothing happens when no listener was given.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FollowUnfollowReceiver extends BroadcastReceiver {

    private FollowUnfollowListener followUnfollowListener;

    /**
     * receiver constructor
     *
     * @param followUnfollowListener listener to notify about follow count
     */
    public FollowUnfollowReceiver(FollowUnfollowListener followUnfollowListener) {
        this.followUnfollowListener = followUnfollowListener;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (followUnfollowListener != null) {
            // A missing extra reaches the listener as null. The action text is passed as-is,
            // without checking its value.
            followUnfollowListener.followUnfollowAction(intent.getStringExtra("follow_unfollow_action"), intent.getStringExtra("msisdn"));

        }
    }

    public interface FollowUnfollowListener {
        void followUnfollowAction(String action, String msisdn);
    }
}
