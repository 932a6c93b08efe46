/*
 * Tests the toolbar search screen and its see-all list against the server's songs, posts and
 * follows. openSearch signs in, reaches the home screen through LauncherActivity, fires the search
 * menu action and returns the Search activity it starts. The main test checks the mixed result
 * list by view type, then uses its singer, song and see-all rows. The see-all list is reused to
 * check that only the last typed word's results remain, that paging continues for a new word, and
 * that the search screen's receivers balance across pause, resume and destroy.
 */
package com.sydetix.airtelkaraoke;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the toolbar's search, its sections, "see all" and what the rows do. */
public class SearchTest extends AppTest {

    private Search openSearch() throws Exception {
        signIn(USER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ScrollingActivity home = next(launcher, ScrollingActivity.class);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The options menu is rebuilt so the toolbar holds the search item before it is triggered.
        home.invalidateOptionsMenu();
        // performIdentifierAction returns true only when the item was found and its action
        // performed.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        return next(home, Search.class);
    }

    private static List<Integer> types(RecyclerView rv) {
        List<Integer> types = new ArrayList<>();
        // One view type per adapter position, in order, so the assertion pins both the kinds of
        // sections and their order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) types.add(rv.getAdapter().getItemViewType(i));
        return types;
    }

    /** The row at position, brought on screen. */
    private static View row(RecyclerView rv, int position) throws Exception {
        // Scrolling first lets RecyclerView bind the row. A position with no laid-out holder
        // returns null.
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typedWordListsSectionsWhoseRowsFollowSingAndSeeAllPlaysLikesShares() throws Exception {
        Search search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("ri");
        RecyclerView rv = search.findViewById(R.id.rv_search);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // 3 songs (River Song, Rina's and Qari's), the singer karim, rahim's River Song recording.
        assertEquals(Arrays.asList(1, 1, 1, 2, 3), types(rv));

        // The user follows karim (seed): the singer row asks before it unfollows him.
        row(rv, 3).findViewById(R.id.txt_img_follow_un_follow).performClick();
        // The follow tap opens a confirm dialog, and its dialog_user view confirms the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user).performClick();
        await(() -> !server.follows.contains(USER + "|9000000003"));

        // Row 0 has type 1 and is a song row. Its sing button starts SingUnlockedActivity.
        row(rv, 0).findViewById(R.id.button_sing).performClick();
        Intent sing = shadowOf(search).getNextStartedActivity();
        assertEquals(SingUnlockedActivity.class.getName(), sing.getComponent().getClassName());

        // Row 4 has type 3 and is the recordings section. Its see-all opens the single-section
        // list.
        row(rv, 4).findViewById(R.id.txt_recording_see_all).performClick();
        SingleComponentSearchActivity all = next(search, SingleComponentSearchActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_search);
        await(() -> list.getAdapter().getItemCount() == 1);
        KaraokeServer.Post post = server.posts.values().stream().filter(p -> p.songCode.equals("s102")).findFirst().get();
        // "appapi/" is replaced by "files/" in the base URL, and the post's media name is
        // appended, so .../appapi/ becomes .../files/ followed by that name.
        String url = server.baseUrl().replace("appapi/", "files/") + post.media;
        // ShadowMediaPlayer can prepare a data source only if media info for it has been
        // registered. Here the info gives a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        row(list, 0).findViewById(R.id.img_icon).performClick();
        JcPlayerView player = all.findViewById(R.id.jcplayer);
        await(player::isPlaying);
        assertEquals(url, player.getCurrentAudio().getPath());

        all.findViewById(R.id.image_likes_in_big_container).performClick();
        await(() -> server.likes.contains(USER + "|" + post.code));
        // The like reaches this list's row, and the list keeps its own results.
        String likes = "" + server.likes.stream().filter(l -> l.endsWith("|" + post.code)).count();
        await(() -> list.findViewHolderForAdapterPosition(0) != null && likes.equals(((TextView) list
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_love_count)).getText().toString()));
        // Still one row: the like's refresh must not replace this list's results.
        assertEquals(1, list.getAdapter().getItemCount());
        all.findViewById(R.id.image_share_in_big_container).performClick();
        Intent share = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with share_post= and the post's token.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share_post=" + post.token));
    }

    /** Searches "ri" and opens "see all" of its recordings, once their one row is listed. */
    private SingleComponentSearchActivity seeAllRecordingsOfRi() throws Exception {
        Search search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("ri");
        RecyclerView rv = search.findViewById(R.id.rv_search);
        // Exactly 5 rows: the three songs, the singer and the recordings section, as in the first
        // test.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        row(rv, 4).findViewById(R.id.txt_recording_see_all).performClick();
        SingleComponentSearchActivity all = next(search, SingleComponentSearchActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_search);
        await(() -> list.getAdapter().getItemCount() == 1);
        return all;
    }

    @Test
    public void wordsTypedBeforeTheRepliesShowOnlyTheLastWordsResults() throws Exception {
        SingleComponentSearchActivity all = seeAllRecordingsOfRi();
        RecyclerView list = all.findViewById(R.id.rv_search);
        // The second word is sent once the first reply waits to be handled; both are handled in turn.
        EditText word = all.findViewById(R.id.et_search);
        word.setText("riv");
        // Each word is left 500 ms, so the first reply can arrive before the second word is typed.
        Thread.sleep(500);
        word.setText("rivx");
        Thread.sleep(500);
        // The list must end up empty, the result for rivx, even though the riv reply came back
        // first.
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void newWordAfterAShortLastPageLoadsItsNextPage() throws Exception {
        SingleComponentSearchActivity all = seeAllRecordingsOfRi();
        RecyclerView list = all.findViewById(R.id.rv_search);
        // The first post in map order supplies the owner, song and media for the twelve new posts.
        KaraokeServer.Post seed = server.posts.values().iterator().next();
        synchronized (server) {
            // Adds twelve posts with codes pd0 to pd11, titles "Dawn 0" to "Dawn 11" and their own
            // tokens.
            for (int i = 0; i < 12; i++) {
                KaraokeServer.Post p = new KaraokeServer.Post();
                p.code = "pd" + i;
                p.owner = seed.owner;
                p.songCode = seed.songCode;
                p.title = "Dawn " + i;
                p.media = seed.media;
                p.token = "dawn" + i;
                server.posts.put(p.code, p);
            }
        }
        ((EditText) all.findViewById(R.id.et_search)).setText("dawn");
        // The first page shows 10 of the 12 posts. Scrolling to position 9, the last loaded row,
        // must make the list load the remaining 2, for 12 rows in all.
        await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void closedSearchLeavesNoReceiverBehind() throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        // The receiver count before search opens, which the count must return to once the search
        // screen is destroyed.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        home.invalidateOptionsMenu();
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        // The controller is built from the intent the menu action started, so the lifecycle can be
        // driven step by step.
        ActivityController<Search> search = Robolectric.buildActivity(Search.class, shadowOf(home).getNextStartedActivity()).setup();
        int open = shadowOf(app).getRegisteredReceivers().size();
        // Each resume keeps one registration a receiver.
        search.pause().resume();
        // A pause followed by a resume must leave the receiver count unchanged.
        assertEquals(open, shadowOf(app).getRegisteredReceivers().size());
        search.pause().stop().destroy();
        // After destroy, the count must be back to the baseline taken before search opened.
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void wordWithoutMatchesShowsTheServersMessage() throws Exception {
        Search search = openSearch();
        EditText word = search.findViewById(R.id.et_search);
        word.setText("ri");
        RecyclerView rv = search.findViewById(R.id.rv_search);
        // A first word is searched so that the adapter exists before the word with no matches is
        // typed.
        await(() -> rv.getAdapter() != null);
        word.setText("xyzzy");
        TextView message = search.findViewById(R.id.txt_msg);
        // The message quotes the word in double quotes.
        await(() -> message.getText().toString().equals("Nothing found for \"xyzzy\""));
        // With no matches, the result list is hidden with GONE.
        assertEquals(View.GONE, rv.getVisibility());
    }
}
