package com.sydetix.airtelkaraoke;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.model.ModelManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The playback notification of a post played from the feed (asha's p1001, "Morning Light"). */
public class PlaybackNotificationTest extends AppTest {

    private Notification shown() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Plays p1001 from the feed and returns the intent that tapping its notification starts. */
    private Intent notificationTap() throws Exception {
        playFirstRow(feedRows(), "p1001");
        await(() -> shown() != null);
        assertEquals("Morning Light", shown().extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(shown().contentIntent).getSavedIntent();
    }

    @Test
    public void notificationPausesResumesReopensThePlayerAndGoesWithIt() throws Exception {
        Intent tap = notificationTap();
        shown().actions[0].actionIntent.send();
        await(() -> "Play".equals(shown().actions[0].title.toString()));
        shown().actions[0].actionIntent.send();
        await(() -> "Pause".equals(shown().actions[0].title.toString()));
        ScrollingActivity reopened = Robolectric.buildActivity(ScrollingActivity.class, tap).setup().get();
        JcPlayerView player = reopened.findViewById(R.id.jcplayer);
        String media = server.baseUrl().replace("/appapi/", "/files/") + server.posts.get("p1001").media;
        await(() -> player.isPlaying() && media.equals(player.getCurrentAudio().getPath()));
        reopened.onBackPressed(); // collapses the player
        reopened.onBackPressed(); // stops it, on the home tab
        await(() -> shown() == null);
        assertFalse(player.isPlaying());
    }

    @Test
    public void tapAfterTheAppWasClosedGoesThroughTheLauncher() throws Exception {
        Intent tap = notificationTap();
        // A new process: the app holds no launch data. (Finishing in onCreate, the screen goes no further.)
        ReflectionHelpers.setStaticField(ModelManager.class, "modelManager", null);
        ScrollingActivity reopened = Robolectric.buildActivity(ScrollingActivity.class, tap).create().get();
        assertTrue(reopened.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }
}
