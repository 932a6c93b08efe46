/*
 * Opens bottom tab 3 for a signed-in user and checks its activity list: pages arriving as the list
 * end shows, finding rows by action text, and the screens those rows open. notificationsTab leaves
 * home set, so the tests can read the intents it starts. row scrolls through every adapter
 * position because only bound rows have views, and the pages may fill the list in either order.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.NotificationActivityFragment;
import com.sydetix.airtelkaraoke.fragment.NotificationFragment;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: tab 3 lists what others did to one's posts and profile, page by page. */
public class NotificationsTest extends AppTest {

    /** A fresh process: paging not yet ended by an earlier test. */
    @Before
    public void freshPaging() {
        // loadingMore is static, so a value left by another test would carry over; it is set back
        // to true before each test.
        NotificationActivityFragment.loadingMore = true;
    }

    private ScrollingActivity home;

    /** The activity list of tab 3, for the signed-in msisdn. */
    private View notificationsTab(String msisdn) throws Exception {
        signIn(msisdn);
        home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(3).select();
        Fragment tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationFragment).findFirst().get();
        // The fragment's view and list appear only after the tab is selected, so they are awaited.
        await(() -> tab.getView() != null && tab.getView().findViewById(R.id.recycleData) != null);
        // The invites tab stays closed with the duet feature.
        assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        return tab.getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first row of the given action (and user, if given): the two pages may arrive in either order. */
    private static View row(RecyclerView list, String action, String user) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int position = i;
            list.scrollToPosition(position);
            // Waits until pending adapter updates are applied and the position is bound before its
            // texts are read.
            await(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // A row matches on its feed_comment text, and on its feed_user text only when a user
            // is given.
            if (action.equals(text(row, R.id.feed_comment)) && (user == null || user.equals(text(row, R.id.feed_user)))) {
                return row;
            }
        }
        // Reached only when no position matches, which fails the test and names the missing
        // action.
        throw new AssertionError("no " + action + " row");
    }

    @Test
    public void othersActionsArePagedAndRowsOpenProfileOrComments() throws Exception {
        synchronized (server) {
            // Seven more comments by rahim on asha's first post: 12 notifications, two pages.
            String post = server.posts.values().stream().filter(p -> p.owner.equals(USER)).findFirst().get().code;
            for (int i = 0; i < 7; i++) {
                KaraokeServer.Activity a = new KaraokeServer.Activity();
                a.type = "COMMENT";
                a.by = "9000000002";
                a.target = USER;
                a.postCode = post;
                a.comment = "Encore " + i;
                a.time = System.currentTimeMillis();
                server.activities.add(0, a);
            }
        }
        View tab = notificationsTab(USER);
        RecyclerView list = tab.findViewById(R.id.recycleData);
        // Pages of 10 follow one another as the end of the list shows; the empty third ends them.
        await(() -> {
            // Scrolling to the end inside the condition means each poll shows the list end and
            // asks for the next page; the wait ends at 12, which is 10 plus 2.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        });

        View follow = row(list, "FOLLOW", "Rahim Uddin");
        // The row's profile picture opens OtherUserInfoActivity with the other user's msisdn in
        // "otherusermsisdn".
        follow.findViewById(R.id.feed_user_profile).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("9000000002", profile.getStringExtra("otherusermsisdn"));

        View comment = row(list, "COMMENT", null);
        assertEquals("Morning Light", text(comment, R.id.tv_song_title));
        // follow_user on a comment row opens CommentFeedActivity, which gets the post as the
        // "MUSIC_MODEL" extra.
        comment.findViewById(R.id.follow_user).performClick();
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(CommentFeedActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("Morning Light", ((MusicItemModelPost) comments.getSerializableExtra("MUSIC_MODEL")).getSong_name());
    }

    @Test
    public void userWithoutNotificationsSeesNoData() throws Exception {
        View tab = notificationsTab("9000000002");
        TextView error = tab.findViewById(R.id.errorView);
        // For a user with no activity, the error view shows the no_data string and the list is
        // hidden.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.no_data), error.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.recycleData).getVisibility());
    }
}
