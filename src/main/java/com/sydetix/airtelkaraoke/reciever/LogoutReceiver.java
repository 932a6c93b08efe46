/*
 * Turns any received broadcast into a logout call on the listener given at construction.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogoutReceiver extends BroadcastReceiver {

    private LogoutListener logoutListener;

    public LogoutReceiver(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No null check here, so this receiver must be built with a non-null listener.
        logoutListener.logoutFromApp();
    }


    public interface LogoutListener {
        void logoutFromApp();
    }
}
