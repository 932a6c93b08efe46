/*
 * Forwards any received broadcast to the listener given at construction as a no-argument callback.
 * The intent is not read.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyForFavReceiver extends BroadcastReceiver {

    private NotifyFavListener notifyFavListener;

    /**
     * Receiver to notify about a fav entry
     *
     * @param notifyFavListener listener to notify
     */
    public NotifyForFavReceiver(NotifyFavListener notifyFavListener) {
        this.notifyFavListener = notifyFavListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener the broadcast is dropped.
        if (notifyFavListener != null) {
            notifyFavListener.onNotifyFav();
        }
    }

    public interface NotifyFavListener {
        void onNotifyFav();
    }
}
