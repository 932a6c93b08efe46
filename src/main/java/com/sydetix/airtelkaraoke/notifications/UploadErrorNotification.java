package com.sydetix.airtelkaraoke.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sydetix.airtelkaraoke.LauncherActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.model.RecordingModel;

/**
 * Tells that a recording's upload failed; tapping it opens the app, where My Recordings offers
 * the upload again.
 */
public class UploadErrorNotification {

    private static final String NOTIFICATION_TAG = "UploadError";

    /**
     * number is shown as the notification's count when it is above 0.
     */
    public static void notify(Context context, RecordingModel recordingModel, int number) {
        NotificationChannels.manager(context).notify(NOTIFICATION_TAG, 0, NotificationChannels.builder(context)
                .setSmallIcon(R.drawable.upload_icon)
                .setContentText("Uploading failed: " + recordingModel.getSongName())
                .setNumber(number)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, LauncherActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
