/*
 * Checks that system broadcasts sent to the app reach its manifest receivers. An install-referrer
 * broadcast must get the referrer to the test server, and a connectivity broadcast while offline
 * must only show a toast. Every test begins with one unuploaded recording in the model.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The receivers declared in the manifest, reached by the system's broadcasts. */
public class BackgroundReceiversTest extends AppTest {

    private final RecordingModel pending = new RecordingModel();

    /** A recording made offline and not uploaded yet. */
    @Before
    public void recordOffline() {
        // With this recording pending, networkLostOnlyWarns shows that losing the network still
        // starts no service.
        ModelManager.getInstance().getRecordingListModel().addRecording(pending);
    }

    @Test
    public void installReferrerIsSentToTheServer() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "friend42"));
        // The wait ends when the stored REFFERER preference reads as empty; the server's first
        // referral must then hold the referrer at index 1.
        await(() -> "".equals(StoreManager.getInstance(app).getPrefByKey("REFFERER")));
        // Reads the server's list under its lock, as payUser does when it changes server state.
        synchronized (server) {
            assertEquals("friend42", server.referrals.get(0)[1]);
        }
    }

    @Test
    public void networkLostOnlyWarns() throws Exception {
        goOffline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the looper's pending tasks so the receiver's toast exists before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connectivity problem please check.", ShadowToast.getTextOfLatestToast());
        // Null means the receiver started no service, even with a recording pending.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
