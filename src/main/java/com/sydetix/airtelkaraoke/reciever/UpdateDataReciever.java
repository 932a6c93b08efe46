/*
 * Keeps the UpdateListen passed to its constructor. Receiving a broadcast runs no code, so the
 * listener is not called from here.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateDataReciever extends BroadcastReceiver {

    private UpdateListen updateListen;

    public UpdateDataReciever(UpdateListen c) {
        updateListen = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }


    public interface UpdateListen {

        void dataSetUpdated();
    }
}
