/*
 * Stores the install referrer from the incoming intent, asks Utility to submit the referral, and
 * shows the code in a toast.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.Utility;

public class InstallReffralReciever extends BroadcastReceiver {

    public InstallReffralReciever() {

    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String referrer = intent.getStringExtra("referrer");

        // Appending "" turns a missing extra into the text "null", so a string is always stored.
        // It is saved before submitRefferal is called.
        StoreManager.getInstance(context).savePreferences("REFFERER", referrer + "");
        Utility.submitRefferal(context);
        Toast.makeText(context, "Refferal Code:" + referrer, Toast.LENGTH_LONG).show();
    }
}
