package com.sydetix.airtelkaraoke.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sydetix.airtelkaraoke.LauncherActivity;
import com.sydetix.airtelkaraoke.R;

/**
 * Tells that a recording was uploaded. Each upload gets its own notification (by id); tapping it
 * opens the shared post's link, which SongDetailActivity handles, or the app when there is none.
 */
public class CompleteNotification {

    private static final String NOTIFICATION_TAG = "UploadComplete";

    public static void notify(Context context, String message, int id, String sharedPostUrl) {
        Intent open = TextUtils.isEmpty(sharedPostUrl)
                ? new Intent(context, LauncherActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(sharedPostUrl)).setPackage(context.getPackageName());
        NotificationChannels.manager(context).notify(NOTIFICATION_TAG, id, NotificationChannels.builder(context)
                .setSmallIcon(R.drawable.upload_icon)
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
