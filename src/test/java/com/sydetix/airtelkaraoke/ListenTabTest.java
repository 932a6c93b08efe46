/*
 * Opens categories of the listen tab's recordings through tabCategory. One test plays the newest
 * recording and checks the player's source and the server's play count; the other makes one
 * category empty and checks its message. As on the home tab, media info is registered and a create
 * listener set before the tab opens, so the app's player is captured as players.get(0).
 */
package com.sydetix.airtelkaraoke;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.ListenFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The listen tab's categories of recordings, and playing one. */
public class ListenTabTest extends AppTest {

    @Test
    public void latestRecordingPlays() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String media = server.baseUrl().replace("/appapi/", "/files/") + "rec_p1004.wav";
        // The recording's URL is registered with a 6000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(6000, 0));
        Fragment latest = tabCategory(1, ListenFragment.class, 0);
        ShadowChoreographer.setPaused(true);
        RecyclerView recordings = latest.getView().findViewById(R.id.recycleData);
        // Four recordings must be listed, with the first one bound, before its views are read.
        await(() -> recordings.getAdapter().getItemCount() == 4 && recordings.findViewHolderForAdapterPosition(0) != null);
        View row = recordings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("City Lights", ((TextView) row.findViewById(R.id.tv_song_title)).getText().toString());

        // pause_view_layout is the row's play control.
        row.findViewById(R.id.pause_view_layout).performClick();
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(media), players.get(0).getDataSource());
        // The server's play count for p1004 must read 4 once playback has started.
        assertEquals(4, server.posts.get("p1004").plays);
    }

    @Test
    public void emptyCategorySaysSo() throws Exception {
        // The only recording by a singer asha does not follow turns private: nothing to recommend.
        synchronized (server) {
            // The change is made under the lock and before the tab opens, so the category is empty
            // from its first load.
            server.posts.get("p1002").visibility = "private";
        }
        Fragment recommended = tabCategory(1, ListenFragment.class, 2);
        TextView message = recommended.getView().findViewById(R.id.errorView);
        await(() -> message.getVisibility() == View.VISIBLE && message.getText().length() > 0);
        assertEquals("No Data Found !!", message.getText().toString());
    }
}
