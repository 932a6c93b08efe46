/*
 * Builds and posts the single playback notification for a JcAudio, or removes it. The constructor
 * keeps the application context and the NotificationManager. showNotification creates the channel
 * where the platform needs one and copies the item's title, play URL, thumbnail and song_post_id
 * into a MusicItemModel for the tap intent. It then posts everything under one fixed id, so each
 * call replaces the last one and cancelNotification removes it.
 */
package com.sydetix.airtelkaraoke.jcplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.model.MusicItemModel;

import org.json.JSONObject;

/**
 * The playback notification: the playing item's title and a play/pause button, which broadcasts
 * ACTION_PLAY_PAUSE (ScrollingActivity's PlayPauseReciever toggles its player on it). Tapping it
 * opens ScrollingActivity afresh with the item as the musiDataNotification extra, which that
 * screen plays. There is one such notification: any instance shows, replaces or cancels it.
 */
public class JcNotificationPlayer {

    /**
     * The play/pause receiver must filter on exactly this action.
     */
    public static final String ACTION_PLAY_PAUSE = "com.sydetix.airtelkaraoke.jcplayer.PLAY_PAUSE";

    private static final String CHANNEL_ID = "player";
    /**
     * Because the id is fixed, every notify overwrites the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager notificationManager;

    public JcNotificationPlayer(Context context) {
        // Keeping the application context means an instance never holds on to an activity.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(JcAudio audio, boolean playing) {
        // Channels exist only from API 26; on older devices NotificationCompat ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Only the four fields set below travel with the tap; song_post_id becomes the unique
        // player id that the opened screen matches on.
        MusicItemModel song = new MusicItemModel(new JSONObject(), null);
        song.setSong_name(audio.getTitle());
        song.setUrl_play(audio.getPath());
        song.setUrl_thumbnail(audio.getThumbUrl());
        song.setUniquePlayerId(audio.getSong_post_id());
        // NEW_TASK is required when starting an activity from a non-activity context, and
        // CLEAR_TASK makes ScrollingActivity start in a fresh task.
        Intent open = new Intent(context, ScrollingActivity.class)
                .putExtra("musiDataNotification", song)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setPackage limits the broadcast to this app's own receivers.
        Intent playPause = new Intent(ACTION_PLAY_PAUSE).setPackage(context.getPackageName());

        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so each call reuses
        // them with the newest item's extras; while playing, the notification cannot be swiped
        // away, and updates after the first make no sound.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music_note)
                .setContentTitle(audio.getTitle())
                .setContentText(context.getString(R.string.app_name))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play",
                        PendingIntent.getBroadcast(context, 0, playPause, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .build());
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
