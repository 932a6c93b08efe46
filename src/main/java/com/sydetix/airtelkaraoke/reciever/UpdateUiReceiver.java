/*
 * Forwards any received broadcast, whatever its extras, to the listener given at construction as a
 * single UI-refresh call.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateUiReceiver extends BroadcastReceiver {

    private UiUpdaterListener uiUpdaterListener;

    /**
     * Constructor
     *
     * @param uiUpdaterListener
     */
    public UpdateUiReceiver(UiUpdaterListener uiUpdaterListener) {
        this.uiUpdaterListener = uiUpdaterListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (uiUpdaterListener != null) {
            // A null listener makes this receiver a no-op. The intent's action and extras are not
            // checked before the callback.
            uiUpdaterListener.updateUiFragment();

        }
    }

    public interface UiUpdaterListener {
        void updateUiFragment();
    }

}
