/*
 * Walks the follow button on user rows through the app's screens against the stub server, then
 * checks both the button's text and the server's follow set. tapFollowingOfKarim brings each
 * unfollow test to the same point: the home activity paused and stopped, the following list open,
 * and the confirmation dialog showing. It sets the fields home, following and button, which those
 * tests read afterwards, so it has to run first. follows reads server.follows under the same lock
 * the tests take when they change server data.
 */
package com.sydetix.airtelkaraoke;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.sydetix.airtelkaraoke.ProfileTest.row;
import static com.sydetix.airtelkaraoke.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow and unfollow, here from one's following list; unfollowing asks first (unfollowlayout). */
public class FollowTest extends AppTest {

    /**
     * Both are msisdn keys in the follow set, whose entries are written "follower|followed".
     */
    private static final String KARIM = "9000000003";
    private static final String RAHIM = "9000000002";

    /**
     * Kept as a controller rather than the bare activity so that a test can restart and resume
     * home after the following list closes, and watch its counts reload.
     */
    private ActivityController<ScrollingActivity> home;
    /**
     * Both fields are set by tapFollowingOfKarim and stay valid for the rest of the test that
     * called it.
     */
    private FollowingFollowerActivity following;
    private TextView button;

    /** Signed in, tab 4, then "following": its one row (karim) and that row's Following button, tapped. */
    private Dialog tapFollowingOfKarim() throws Exception {
        signIn(USER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts the home activity itself, so the test waits for that intent and then
        // builds ScrollingActivity from it.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(ScrollingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        ScrollingActivity activity = home.get();
        ((TabLayout) activity.findViewById(R.id.tabLayoutbottom)).getTabAt(4).select();
        // A count starting with "1 " shows the profile has loaded exactly one followed user, the
        // single row that the list below is expected to hold.
        await(() -> text(activity.findViewById(R.id.tv_followings)).startsWith("1 "));
        activity.findViewById(R.id.tv_followings).performClick();
        following = next(activity, FollowingFollowerActivity.class);
        // Home goes to the background behind the following list, as it would on a device; the
        // first test brings it back later.
        home.pause().stop();
        View karim = row((RecyclerView) following.findViewById(R.id.recycleView), 0, 1);
        assertEquals("Karim Ahmed", text(karim.findViewById(R.id.user_name)));
        button = karim.findViewById(R.id.text_isfollowing);
        assertEquals(following.getString(R.string.txt_following), text(button));
        button.performClick();
        // Tapping Following does not unfollow straight away: it opens a dialog naming the user,
        // and that dialog is returned to the caller.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(text(ask.findViewById(R.id.dialog_user)).endsWith("Karim Ahmed"));
        return ask;
    }

    /**
     * For example, follows(USER, KARIM) looks for USER + "|9000000003" in the server's set.
     */
    private boolean follows(String a, String b) {
        synchronized (server) {
            return server.follows.contains(a + "|" + b);
        }
    }

    @Test
    public void confirmedUnfollowChangesButtonAndProfileCounts() throws Exception {
        // Clicking dialog_user confirms the unfollow.
        tapFollowingOfKarim().findViewById(R.id.dialog_user).performClick();
        await(() -> !follows(USER, KARIM));
        // The server change is not enough on its own: the row's button must be visible again and
        // read Follow.
        await(() -> button.getVisibility() == View.VISIBLE && text(button).equals(following.getString(R.string.txt_follow)));

        following.finish();
        // Restarting home makes it load the profile again, so the following count must drop from
        // "1 " to "0 ".
        home.restart().start().resume();
        await(() -> text(home.get().findViewById(R.id.tv_followings)).startsWith("0 "));
    }

    @Test
    public void confirmedUnfollowOfflineBringsTheButtonBack() throws Exception {
        Dialog ask = tapFollowingOfKarim();
        // The connection drops only after the dialog is up, so the confirm request fails and not
        // the tap that opened the dialog.
        goOffline();
        ask.findViewById(R.id.dialog_user).performClick();
        await(() -> button.getVisibility() == View.VISIBLE);
        // After the failed request the button returns while the server still has the follow.
        assertTrue(follows(USER, KARIM));
    }

    @Test
    public void followAndUnfollowOnTwoRowsBeforeTheRepliesEachChangeTheirOwnRow() throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(4).select();
        // Two followers must load before the test opens that list and takes its rows 0 and 1.
        await(() -> text(home.findViewById(R.id.tv_followers)).startsWith("2 "));
        home.findViewById(R.id.tv_followers).performClick();
        FollowingFollowerActivity followers = next(home, FollowingFollowerActivity.class);
        RecyclerView rows = followers.findViewById(R.id.recycleView);
        TextView rahim = row(rows, 0, 2).findViewById(R.id.text_isfollowing);
        TextView karim = row(rows, 1, 2).findViewById(R.id.text_isfollowing);
        // Both taps happen before any reply comes back. Rahim's Follow is sent at once, while
        // Karim's Following opens the dialog that is confirmed next.
        rahim.performClick();
        karim.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user).performClick();
        await(() -> follows(USER, RAHIM) && !follows(USER, KARIM));
        // Each row has to end with its own result, Following for rahim and Follow for karim, and
        // not take the other's.
        await(() -> text(rahim).equals(home.getString(R.string.txt_following)) && text(karim).equals(home.getString(R.string.txt_follow)));
    }

    @Test
    public void cancelledUnfollowKeepsFollowing() throws Exception {
        // The dialog is cancelled rather than confirmed, so no request goes out and the button and
        // the follow both stay as they were.
        tapFollowingOfKarim().cancel();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(following.getString(R.string.txt_following), text(button));
        assertTrue(follows(USER, KARIM));
    }
}
