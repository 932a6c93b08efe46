/*
 * Tests that a shared post link opens the post. The link is a VIEW intent on post_detail with post
 * p1003's share_post token, and it opens SongDetailActivity, plays the post's recording, shows its
 * title and comment list and updates the server's play count. A launcher push with action_type
 * SHARE and the same token in q reaches the same screen. The same link opened while signed out
 * sends the user to LauncherActivity and finishes.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shared post link, or a push about a post, opens the post and plays it. */
public class SharedPostTest extends AppTest {

    private Intent link() {
        // The token comes from the server's record for p1003, so the link matches what the server
        // resolves.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "post_detail?share_post=" + server.posts.get("p1003").token));
    }

    private static String title(SongDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_song_title_bottom)).getText().toString();
    }

    @Test
    public void linkAndPushOpenThePost() throws Exception {
        // The create listener collects each player's shadow in creation order, so the first player
        // can be inspected.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The recording's URL is the base URL with /appapi/ swapped for /files/, followed by
        // rec_p1003.wav.
        String media = server.baseUrl().replace("/appapi/", "/files/") + "rec_p1003.wav";
        // Registers a length of 6000 ms for that URL so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Choreographer frames are delivered only when the clock is driven.
        ShadowChoreographer.setPaused(true);
        signIn(USER);
        // The app's manifest resolves the link to SongDetailActivity.
        assertEquals(SongDetailActivity.class.getName(), link().resolveActivity(app.getPackageManager()).getClassName());
        SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, link()).setup().get();
        // Waits until the first created player has started.
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The player's source is the recording's URL.
        assertEquals(DataSource.toDataSource(media), players.get(0).getDataSource());
        assertEquals("Monsoon Evening", title(detail));
        RecyclerView comments = detail.findViewById(R.id.recycleView);
        // The post's comment list is expected to hold one entry.
        await(() -> comments.getAdapter().getItemCount() == 1);
        // The server's play count for p1003 is expected to read 21 after this open.
        assertEquals(21, server.posts.get("p1003").plays);

        // A push about the post carries the same key in "q" and goes through the launcher.
        Intent push = new Intent(app, LauncherActivity.class).putExtra("action_type", "SHARE")
                .putExtra("q", server.posts.get("p1003").token);
        // The push is given to the launcher, which must forward to SongDetailActivity.
        SongDetailActivity pushed = next(Robolectric.buildActivity(LauncherActivity.class, push).setup().get(), SongDetailActivity.class);
        // The title is awaited because the pushed screen loads the post asynchronously.
        await(() -> "Monsoon Evening".equals(title(pushed)));
    }

    @Test
    public void linkOpenedSignedOutGoesToTheLauncher() throws Exception {
        // No signIn here, so the screen finds no session.
        SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, link()).setup().get();
        // The screen starts LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The screen also finishes itself.
        assertTrue(detail.isFinishing());
    }
}
