/*
 * Turns a received broadcast into a play/pause toggle call on the listener, ignoring the intent's
 * contents.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayPauseReciever extends BroadcastReceiver {
    NotificationPlayPauseListener notificationPlayPauseListener;

    /**
     * To notify play/pause button press
     * @param notificationPlayPauseListener
     */
    public PlayPauseReciever(NotificationPlayPauseListener notificationPlayPauseListener) {
        this.notificationPlayPauseListener = notificationPlayPauseListener;

    }

    /**
     * A receiver built with this constructor has no listener, so its onReceive does nothing until
     * a listener is assigned to the package-visible field.
     */
    public PlayPauseReciever() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationPlayPauseListener != null) {
            notificationPlayPauseListener.onNotificationPlayPauseToggle();
        }
    }


    public interface NotificationPlayPauseListener {
        void onNotificationPlayPauseToggle();
    }
}
