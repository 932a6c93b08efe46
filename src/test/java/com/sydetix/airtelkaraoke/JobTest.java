package com.sydetix.airtelkaraoke;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the jobs' tests: the app runs under Robolectric against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** A seed user of the server stand-in. */
    protected static final String USER = "9000000001";

    protected KaraokeServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = KaraokeServer.start(0);
        AppConfig.BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The networks carry the type names that a phone reports (Robolectric leaves them null).
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the number as the signed-in user, as sign-in does. */
    protected void signIn(String msisdn) {
        StoreManager.getInstance(app).savePreferences("USER_MODEL_KEY_DATA", msisdn);
    }

    /** Runs the main looper, its delayed tasks included, until done holds (10 s at most). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("not done in time", done.call());
    }

    /** Waits for the activity that from starts next, checks its class, and builds it. */
    protected <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
