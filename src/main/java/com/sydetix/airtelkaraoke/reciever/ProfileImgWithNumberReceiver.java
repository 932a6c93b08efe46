/*
 * Sends an image URL and a msisdn, read as string extras of a received broadcast, to the listener
 * given at construction.
 */
package com.sydetix.airtelkaraoke.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileImgWithNumberReceiver extends BroadcastReceiver {

    private IchangeProfileImgWithNumberListener ichangeProfileImgWithNumberListener;

    public ProfileImgWithNumberReceiver(IchangeProfileImgWithNumberListener changeProfileImgWithNumberListener) {
        this.ichangeProfileImgWithNumberListener = changeProfileImgWithNumberListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ichangeProfileImgWithNumberListener != null) {
            // The URL comes from the same "update_image_url" key that ChangeImageReceiver reads.
            // Missing extras are passed on as null.
            ichangeProfileImgWithNumberListener.onChnageProfileImg(intent.getStringExtra("update_image_url"), intent.getStringExtra("msisdn"));
        }

    }


    public interface IchangeProfileImgWithNumberListener {
        void onChnageProfileImg(String url, String msisdn);
    }
}
