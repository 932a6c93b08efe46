/*
 * Shows and clears the one ongoing progress notification of a song download, under its own tag
 * with id 0, so it never replaces the download-complete notification.
 */
package com.sydetix.airtelkaraoke.notifications;

import android.content.Context;

import com.sydetix.airtelkaraoke.R;

/**
 * The ongoing notification of the song download in progress, with its percentage as a bar.
 */
public class DownloadProgressNotification {

    private static final String NOTIFICATION_TAG = "DownloadProgress";

    public static void notify(Context context, String message, int progress) {
        // setProgress uses a maximum of 100, so progress is a percentage, and 40 fills the bar to
        // 40%. setOnlyAlertOnce keeps repeated updates silent. setOngoing stops the user from
        // swiping the notification away, so cancel must remove it.
        NotificationChannels.manager(context).notify(NOTIFICATION_TAG, 0, NotificationChannels.builder(context)
                .setSmallIcon(R.drawable.ic_file_download)
                .setContentText(message)
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());
    }

    public static void cancel(Context context) {
        NotificationChannels.manager(context).cancel(NOTIFICATION_TAG, 0);
    }
}
