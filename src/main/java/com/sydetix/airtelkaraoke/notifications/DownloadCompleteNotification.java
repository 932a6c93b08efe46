package com.sydetix.airtelkaraoke.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sydetix.airtelkaraoke.LauncherActivity;
import com.sydetix.airtelkaraoke.R;

/**
 * Tells that a song download ended (ready to sing, or failed); tapping it opens the app.
 */
public class DownloadCompleteNotification {

    private static final String NOTIFICATION_TAG = "DownloadComplete";

    /**
     * number is shown as the notification's count when it is above 0.
     */
    public static void notify(Context context, String message, int number) {
        NotificationChannels.manager(context).notify(NOTIFICATION_TAG, 0, NotificationChannels.builder(context)
                .setSmallIcon(R.drawable.ic_file_download)
                .setContentText(message)
                .setNumber(number)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, LauncherActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }

    public static void cancel(Context context) {
        NotificationChannels.manager(context).cancel(NOTIFICATION_TAG, 0);
    }
}
