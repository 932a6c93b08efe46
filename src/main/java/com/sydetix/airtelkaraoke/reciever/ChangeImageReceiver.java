package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes an image change broadcast to the listener. With a null listener, broadcasts are ignored.
 */
public class ChangeImageReceiver extends BroadcastReceiver {

    private IchangeImageListener ichangeImageListener;

    /**
     * @param ichangeImageListener listener to notify about image update
     */
    public ChangeImageReceiver(IchangeImageListener ichangeImageListener) {
        this.ichangeImageListener = ichangeImageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ichangeImageListener != null) {
            // Either extra is null when the sender did not include it.
            ichangeImageListener.onChnageImage(intent.getStringExtra("update_image_url"), intent.getStringExtra("post_code"));
        }
    }

    /**
     * interface to notify about image update.
     */
    public interface IchangeImageListener {
        /**
         * method to notify about image update
         *
         * @param postCode
         * @param imageUrl
         */
        void onChnageImage(String postCode, String imageUrl);
    }
}
