/*
 * Likes the newest recording from the listen tab's latest list. It then checks that the love count
 * in that list and in the feed both reach the server's count. A second test removes the post on
 * the server first and expects a refusal toast with the count unchanged. openLatest sets home and
 * recordings, which the tests read afterwards.
 */
package com.sydetix.airtelkaraoke;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.FeedFragment;
import com.sydetix.airtelkaraoke.fragment.ListenFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Liking a post; the server's count reaches the other lists. */
public class LikePostTest extends AppTest {

    private ScrollingActivity home;
    private RecyclerView recordings;

    /** The listen tab's latest recordings, newest first: karim's unliked duet p1004 leads. */
    private void openLatest() throws Exception {
        Fragment latest = tabCategory(1, ListenFragment.class, 0);
        home = (ScrollingActivity) latest.getActivity();
        recordings = latest.getView().findViewById(R.id.recycleData);
        await(() -> recordings.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * Returns null while the row is unbound, so awaits on it just keep polling.
     */
    private static String loves(RecyclerView list, int row) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_love_count)).getText().toString();
    }

    @Test
    public void likeFromAListReachesTheFeed() throws Exception {
        openLatest();
        // A one-element array lets the await lambda read a value assigned inside the loop, since
        // lambdas only capture effectively final locals.
        ViewPager[] feedPages = new ViewPager[1];
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof FeedFragment) feedPages[0] = f.getView().findViewById(R.id.view_pager);
        await(() -> feedPages[0].getAdapter() != null);
        RecyclerView feed = ((FragmentPagerAdapter) feedPages[0].getAdapter()).getItem(0).getView().findViewById(R.id.recycleData);
        // The feed of people asha follows shows karim's p1004 third.
        await(() -> feed.getAdapter().getItemCount() == 4);
        // The feed row is scrolled into view and must read "0" before the like, so the later "1"
        // can only come from this like.
        feed.scrollToPosition(2);
        await(() -> "0".equals(loves(feed, 2)));

        recordings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_love).performClick();
        // Both lists have to show 1, and the server has to hold the like under "user|post".
        await(() -> "1".equals(loves(feed, 2)) && "1".equals(loves(recordings, 0)));
        assertTrue(server.likes.contains(USER + "|p1004"));
    }

    @Test
    public void likeOfARemovedPostIsRefused() throws Exception {
        openLatest();
        synchronized (server) {
            // The post is removed after the list has loaded, so the row still shows it when it is
            // tapped.
            server.posts.remove("p1004");
        }
        recordings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_love).performClick();
        await(() -> "This recording is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like leaves the row's count where it was.
        assertEquals("0", loves(recordings, 0));
    }
}
