/*
 * On each broadcast it receives, it checks whether a network is available and tells the one bound
 * listener that the device is online or offline.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import commonutils.Util;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The field is static, so a listener bound before the system creates this receiver is still
     * reached, and each bind replaces the one before.
     */
    private static ConnectivityListener mListener;

    public ConnectivityReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        if (Util.isNetworkAvailable(context)) {
            Log.i("NET", "Internet Connected");
            if (mListener != null) {
                mListener.internetConnected();
            }
        } else {
            Log.i("NET", "Internet not connected");
            if (mListener != null) {
                mListener.internetNotConnected();
            }
        }
    }

    public static void bindConnectivityListener(ConnectivityListener listener) {
        mListener = listener;
    }

}
