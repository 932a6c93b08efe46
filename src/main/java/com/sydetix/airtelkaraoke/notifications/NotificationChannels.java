package com.sydetix.airtelkaraoke.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sydetix.airtelkaraoke.R;

/**
 * The one channel of the download and upload notifications (needed from SDK 26 on) and a builder
 * on it titled with the app's name.
 */
final class NotificationChannels {

    private static final String CHANNEL_ID = "downloads_uploads";

    private NotificationChannels() {
    }

    static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static NotificationCompat.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes nothing.
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Downloads and uploads", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name));
    }
}
