/*
 * Checks profile screens against the server's seeded users, follows and posts. It covers the
 * signed-in user's own tab, the followers list opened from it, another account's page with its
 * follow button, and the prompt for an empty first name. ownProfile signs in, goes through
 * LauncherActivity to the home screen, selects tab 4, and waits on the followers label so that
 * later assertions see filled counts. The static helpers text, shows and row read a TextView,
 * search a view tree for text, and wait until a list holds an exact row count before returning one
 * row's view.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.fragment.RegistrationProfileDialog;
import com.sydetix.airtelkaraoke.model.ModelManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One's own profile (tab 4) and another user's, with their followers and following. */
public class ProfileTest extends AppTest {

    /**
     * The other account used by these tests, keyed this way in server.users and server.follows.
     */
    private static final String RAHIM = "9000000002";

    /** A signed-in start, then the profile tab (4) once profile_data has filled the header. */
    private ScrollingActivity ownProfile() throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(4).select();
        // endsWith ignores the number in front, so this wait passes whatever count arrives.
        // Callers assert the exact counts.
        await(() -> text(home.findViewById(R.id.tv_followers)).endsWith(home.getString(R.string.txt_followers)));
        return home;
    }

    /**
     * The cast is unchecked, so a view that is not a TextView makes this throw ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Whether a TextView under root shows text. */
    static boolean shows(View root, String text) {
        // The search is depth-first. A match on root returns at once; otherwise each child subtree
        // is tried in order until one matches. contains accepts partial text, so "Light" matches a
        // view showing "Morning Light".
        if (root instanceof TextView && text(root).contains(text)) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The row views of a list once it holds count rows. */
    static View row(RecyclerView list, int position, int count) throws Exception {
        // Both parts must hold together. The adapter must have exactly count items, and position
        // must have a bound holder, which RecyclerView returns only for laid-out rows. Any other
        // row count keeps the wait going.
        await(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ownProfileShowsCountsPostsAndFollowers() throws Exception {
        // The recordings list's reply (request 112) landed before the profile's pages were built.
        ModelManager.getInstance().setProfileSubCategoryListModel("{\"channel_list\":[]}");
        ScrollingActivity home = ownProfile();
        // The expected text is the count, a space, then the localized label. The counts come from
        // the server's seeded follows.
        assertEquals("2 " + home.getString(R.string.txt_followers), text(home.findViewById(R.id.tv_followers)));
        assertEquals("1 " + home.getString(R.string.txt_following), text(home.findViewById(R.id.tv_followings)));
        // Only the profile fragment's own view is searched, so the title showing elsewhere on the
        // home screen does not count.
        View profile = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get().getView();
        await(() -> shows(profile, "Morning Light"));

        home.findViewById(R.id.tv_followers).performClick();
        FollowingFollowerActivity followers = next(home, FollowingFollowerActivity.class);
        RecyclerView rows = followers.findViewById(R.id.recycleView);
        // Followers are expected in a fixed order, position 0 and then 1, with each row waited for
        // while the list holds two rows.
        assertEquals("Rahim Uddin", text(row(rows, 0, 2).findViewById(R.id.user_name)));
        assertEquals("Karim Ahmed", text(row(rows, 1, 2).findViewById(R.id.user_name)));
    }

    @Test
    public void emptyFirstNameAsksForProfileDetails() throws Exception {
        synchronized (server) {
            // The name is changed before ownProfile, so the profile the app loads already carries
            // the empty first name.
            server.users.get(USER).firstName = "";
        }
        ScrollingActivity home = ownProfile();
        // The fragment is looked up by its tag. instanceof is false on null while the dialog is
        // not yet added, so await keeps polling.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("RegistrationProfileDialog") instanceof RegistrationProfileDialog);
    }

    @Test
    public void otherUsersProfileFollowAndFollowers() throws Exception {
        ScrollingActivity home = ownProfile();
        home.findViewById(R.id.tv_followers).performClick();
        FollowingFollowerActivity followers = next(home, FollowingFollowerActivity.class);
        // Row 0 is the RAHIM account, as the assertions on server.follows below confirm. Its
        // profile control opens that user's page.
        row((RecyclerView) followers.findViewById(R.id.recycleView), 0, 2).findViewById(R.id.follow_user_profile).performClick();

        OtherUserInfoActivity rahim = next(followers, OtherUserInfoActivity.class);
        // A following count starting with "1 " marks that this account's profile has loaded. Its
        // followers are then asserted as 0, before the follow below.
        await(() -> text(rahim.findViewById(R.id.tv_followings)).startsWith("1 "));
        assertEquals("0 " + rahim.getString(R.string.txt_followers), text(rahim.findViewById(R.id.tv_followers)));
        View profile = rahim.findViewById(R.id.profile_container);
        await(() -> shows(profile, "River Song"));

        TextView follow = rahim.findViewById(R.id.is_follow);
        // While USER does not follow this account, the button shows the follow string in upper
        // case.
        assertEquals(rahim.getString(R.string.txt_follow).toUpperCase(), text(follow));
        follow.performClick();
        // After the follow request, the label switches to the upper-cased following string, and
        // server.follows then holds the pair USER|RAHIM, read under the server lock.
        await(() -> text(follow).equals(rahim.getString(R.string.txt_following).toUpperCase()));
        synchronized (server) {
            assertTrue(server.follows.contains(USER + "|" + RAHIM));
        }

        rahim.findViewById(R.id.tv_followers).performClick();
        FollowingFollowerActivity hisFollowers = next(rahim, FollowingFollowerActivity.class);
        // This account's followers list now has exactly one row, the signed-in user, put there by
        // the follow above.
        assertEquals("Asha Rahman", text(row(hisFollowers.findViewById(R.id.recycleView), 0, 1).findViewById(R.id.user_name)));

        // Back on one's own profile tab, the followers are one's own again.
        home.findViewById(R.id.tv_followers).performClick();
        // Opened from the home screen again, the followers list must show USER's own two rows, not
        // those of the account just viewed.
        FollowingFollowerActivity mine = next(home, FollowingFollowerActivity.class);
        assertEquals("Rahim Uddin", text(row(mine.findViewById(R.id.recycleView), 0, 2).findViewById(R.id.user_name)));
    }

    @Test
    public void followOfRemovedUserShowsServerMessage() throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        // The page is opened directly with the otherusermsisdn extra, without going through a
        // followers row.
        OtherUserInfoActivity rahim = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent(home, OtherUserInfoActivity.class).putExtra("otherusermsisdn", RAHIM)).setup().get();
        await(() -> text(rahim.findViewById(R.id.tv_followings)).startsWith("1 "));
        synchronized (server) {
            // The account is removed after its page has loaded, so the follow tap reaches a server
            // that no longer knows it.
            server.users.remove(RAHIM);
        }
        rahim.findViewById(R.id.is_follow).performClick();
        await(() -> "No such singer".equals(ShadowToast.getTextOfLatestToast()));
        // The refused follow leaves the button on its follow label.
        assertEquals(rahim.getString(R.string.txt_follow).toUpperCase(), text(rahim.findViewById(R.id.is_follow)));
    }
}
