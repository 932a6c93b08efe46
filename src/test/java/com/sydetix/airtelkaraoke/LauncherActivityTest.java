/*
 * Starts LauncherActivity in three situations: no stored number, a signed-in known user, and a
 * number the server rejects. It checks where each one lands: login, home with bottom tab 2
 * selected, or an alert whose negative button opens login and finishes the launcher.
 */
package com.sydetix.airtelkaraoke;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start of the app: the README's way to run it. */
public class LauncherActivityTest extends AppTest {

    @Test
    public void withoutStoredNumberOpensLogin() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        next(launcher, LoginActivity.class);
    }

    @Test
    public void signedInUserReachesHomeTab() throws Exception {
        signIn(USER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ScrollingActivity home = next(launcher, ScrollingActivity.class);
        TabLayout tabs = home.findViewById(R.id.tabLayoutbottom);
        // Home opens on the bottom tab at index 2.
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void unknownNumberOffersReLogin() throws Exception {
        signIn("9111111111");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher does not move on for this number; it shows an alert and waits.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(launcher, LoginActivity.class);
        // Choosing re-login also closes the launcher, so Back does not return to it.
        assertTrue(launcher.isFinishing());
    }
}
