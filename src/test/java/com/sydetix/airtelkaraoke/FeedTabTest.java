/*
 * Checks feed posts through the app against the test server. One test marks p1001 as a video
 * before the feed loads. It then checks the row's title, the video player, the player's comment
 * list and the play count. The other test removes p1001 after its row is shown. It then checks
 * that tapping the row gives a toast and starts no playback.
 */
package com.sydetix.airtelkaraoke;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The feed tab's categories and posts, and playing a post with its comments. */
public class FeedTabTest extends AppTest {

    @Test
    public void tappedVideoPostPlaysWithItsComments() throws Exception {
        // Set under the lock before feedRows, so the feed reply already carries the video flag.
        synchronized (server) {
            server.posts.get("p1001").video = "yes";
        }
        RecyclerView rows = feedRows();
        // The following category lists 4 posts, with p1001's song on row 0.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Morning Light", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_song_title)).getText().toString());

        playFirstRow(rows, "p1001");
        ScrollingActivity home = (ScrollingActivity) rows.getContext();
        View video = home.findViewById(R.id.player_slider_layout);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNotNull(ReflectionHelpers.getField(video, "player"));
        // The player's own comment list (a tab's fragment may hold another view with this id).
        RecyclerView comments = ReflectionHelpers.getField(home, "recyclerView");
        await(() -> comments.getAdapter().getItemCount() == 1);
        // 13 is the play count the server must hold after this one play.
        assertEquals(13, server.posts.get("p1001").plays);
    }

    @Test
    public void postRemovedMeanwhileIsRefused() throws Exception {
        RecyclerView rows = feedRows();
        synchronized (server) {
            // Removed after the row is laid out, so the feed still shows the post while the server
            // no longer has it.
            server.posts.remove("p1001");
        }
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_view_of_squareimg_playerframe).performClick();
        await(() -> "This recording is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The refused post must leave the player stopped.
        assertFalse(((JcPlayerView) ((ScrollingActivity) rows.getContext()).findViewById(R.id.jcplayer)).isPlaying());
    }
}
