/*
 * Drives the post menu from two places, the more icon on a feed row and the more icon of the
 * player's big container, and checks each choice against the server's recorded state or against
 * what the app starts or broadcasts. The feed test toggles favourite and bookmark on row 0, and
 * each step waits until server.favourites or server.bookmarks reflects it before the next menu
 * opens. The player tests first play p1001, then use the menu for song info, edit and delete, or
 * remove the post on the server beforehand to get the server's refusal message.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The post menu, on a feed row (post_favnbkmrk) and in the player; p1001 is asha's own post. */
public class PostMenuTest extends AppTest {

    /**
     * Key format of server.favourites and server.bookmarks: the acting user, a bar, then the post
     * code.
     */
    private static final String MINE = USER + "|p1001";

    @Test
    public void feedRowMenuFavouritesAndBookmarks() throws Exception {
        RecyclerView rows = feedRows();
        rowMenu(rows, "Favorite");
        await(() -> server.favourites.contains(MINE));
        // anyMatch looks through every broadcast sent so far, not only the latest one, so an
        // earlier unrelated broadcast does not hide spice.FAV_POST.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "spice.FAV_POST".equals(i.getAction())));
        // The same menu now has to offer Unfavorite in place of Favorite, so tapping this label
        // also shows that the app took in the favourite.
        rowMenu(rows, "Unfavorite");
        await(() -> !server.favourites.contains(MINE));
        rowMenu(rows, "Bookmark Invite");
        await(() -> server.bookmarks.contains(MINE));
        rowMenu(rows, "Unbookmark Invite");
        await(() -> !server.bookmarks.contains(MINE));
    }

    /** Opens row 0's menu (its items come from post_favnbkmrk) and taps item. */
    private void rowMenu(RecyclerView rows, String item) throws Exception {
        // Back at the top, so that showing the menu does not scroll the row away under it; the last
        // action's reply has been handled (its progress dialog is gone), so no rebind of the list
        // detaches the row before the menu's own reply anchors the menu to it.
        rows.scrollToPosition(0);
        // All four conditions must hold in the same poll. The null check comes first because
        // getLatestDialog is null before any dialog has been shown.
        await(() -> (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested() && rows.getChildAt(0).getTop() == 0);
        // The more icon is looked up on the child at index 0, which the scroll and wait above make
        // the row at adapter position 0.
        rows.getChildAt(0).findViewById(R.id.img_more).performClick();
        tapText(item);
    }

    @Test
    public void playerMenuShowsSongInfoEditsAndRemovesOwnPost() throws Exception {
        RecyclerView rows = feedRows();
        // p1001 is played, so the player's more icon acts on that post.
        playFirstRow(rows, "p1001");
        // The list's context is the hosting activity, so the cast yields the home screen that
        // holds the player.
        ScrollingActivity home = (ScrollingActivity) rows.getContext();

        home.findViewById(R.id.image_more_in_big_container).performClick();
        tapText("Song Info");
        SingInfoActivity info = next(home, SingInfoActivity.class);
        // Song Info plays the song's own track rather than the post's media. The /appapi/ part of
        // the base URL becomes /files/, and the song code gains _play.wav, so a code c yields
        // .../files/c_play.wav.
        String original = server.baseUrl().replace("/appapi/", "/files/") + server.posts.get("p1001").songCode + "_play.wav";
        assertEquals(original, ((JcPlayerView) info.findViewById(R.id.jcplayer)).getCurrentAudio().getPath());
        String words = ((TextView) info.findViewById(R.id.song_content_formp3)).getText().toString();
        // The lyrics view must hold the song's lines joined by newlines. trim allows for
        // whitespace around them.
        assertEquals(String.join("\n", server.songs.get(server.posts.get("p1001").songCode).lines), words.trim());
        info.findViewById(R.id.follow_user).performClick();
        assertEquals(SingUnlockedActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.image_more_in_big_container).performClick();
        tapText("Edit");
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomizeAfterSoloDuetCompleted.class.getName(), edit.getComponent().getClassName());
        // The edit intent marks itself with an editinfo extra whose value is that same string.
        assertEquals("editinfo", edit.getStringExtra("editinfo"));

        home.findViewById(R.id.image_more_in_big_container).performClick();
        tapText("Delete");
        // The delete is confirmed in two ways: by a broadcast that carries p1001 as post_code, and
        // then by the server no longer holding that post.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "spice.REMOVE_POST".equals(i.getAction())
                && "p1001".equals(i.getStringExtra("post_code"))));
        assertFalse(server.posts.containsKey("p1001"));
    }

    @Test
    public void favouriteOfAPostRemovedMeanwhileShowsTheServerMessage() throws Exception {
        RecyclerView rows = feedRows();
        playFirstRow(rows, "p1001");
        // Synchronized on server, as the other tests here do whenever they change its maps.
        synchronized (server) {
            server.posts.remove("p1001");
        }
        ((ScrollingActivity) rows.getContext()).findViewById(R.id.image_more_in_big_container).performClick();
        tapText("Favorite");
        // The menu still offers Favorite, but the server refuses it. The app shows the reply's
        // message as a toast, and no favourite is recorded.
        await(() -> "This recording is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.favourites.contains(MINE));
    }
}
