package com.sydetix.airtelkaraoke;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sydetix.airtelkaraoke.fragment.NotificationActivityFragment;
import com.sydetix.airtelkaraoke.fragment.NotificationInviteFragment;
import com.sydetix.airtelkaraoke.model.ModelManager;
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

import commonutils.DataManager;
import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the app runs under Robolectric against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** A seed user of the server stand-in. */
    protected static final String USER = "9000000001";

    protected KaraokeServer server;
    protected Application app;

    @Before
    public void startServer() {
        // Each test starts like a fresh process: the app's singletons hold nothing from the last one.
        ReflectionHelpers.setStaticField(ModelManager.class, "modelManager", null);
        ReflectionHelpers.setStaticField(StoreManager.class, "storeManager", null);
        ReflectionHelpers.setStaticField(DataManager.class, "dataManager", null);
        AppConfig.comefromRecSuccess = false;
        NotificationActivityFragment.loadingMore = true;
        NotificationInviteFragment.loadingMore = true;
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

    /** Makes USER a paid subscriber with recordings left, in the stand-in's state (its billing answers unpaid). */
    protected void payUser() {
        synchronized (server) {
            KaraokeServer.User u = server.users.get(USER);
            u.status = "Active";
            u.recordingLimit = 5;
        }
    }

    /** Takes the device off every network, as when the connection drops. */
    protected void goOffline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Starts signed in as USER, turns the home tab's category pager to page index and returns that page once its view is made. */
    protected android.support.v4.app.Fragment homeCategory(int index) throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        android.support.v4.app.Fragment tab = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof com.sydetix.airtelkaraoke.fragment.HomeFragment) tab = f;
        android.support.v4.view.ViewPager pages = tab.getView().findViewById(R.id.view_pager);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > index);
        pages.setCurrentItem(index);
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        await(() -> page.getView() != null);
        return page;
    }

    /** Starts signed in as USER, selects bottom tab tab (a tabType fragment) and returns page index of its category pager once its view is made. */
    protected android.support.v4.app.Fragment tabCategory(int tab, Class<?> tabType, int index) throws Exception {
        signIn(USER);
        ScrollingActivity home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        ((android.support.design.widget.TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(tab).select();
        android.support.v4.view.ViewPager[] pages = new android.support.v4.view.ViewPager[1];
        await(() -> {
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
                if (tabType.isInstance(f) && f.getView() != null) pages[0] = f.getView().findViewById(R.id.view_pager);
            return pages[0] != null && pages[0].getAdapter() != null && pages[0].getAdapter().getCount() > index;
        });
        pages[0].setCurrentItem(index);
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pages[0].getAdapter()).getItem(index);
        await(() -> page.getView() != null);
        return page;
    }

    /**
     * Sings solo the first song of the home song list songs (the user must be paid): its take, as the singing
     * screens leave it (an audio file of the song), goes back to SingUnlockedActivity, which hands it on to the
     * save screen returned here.
     */
    protected CustomizeAfterSoloDuetCompleted soloTake(android.support.v7.widget.RecyclerView songs) throws Exception {
        songs.getChildAt(0).findViewById(R.id.img_sing).performClick();
        SingUnlockedActivity sing = next((Activity) songs.getContext(), SingUnlockedActivity.class);
        sing.findViewById(R.id.img_solo).performClick();
        await(() -> shadowOf(sing).peekNextStartedActivity() != null);
        Intent singing = shadowOf(sing).getNextStartedActivity();
        assertEquals(com.sydetix.karaoke_sdk.VideoSingingActivity.class.getName(), singing.getComponent().getClassName());
        DataManager.getInstance().setVideoEnabled(false);
        String song = DataManager.getInstance().getSong_id();
        java.nio.file.Files.copy(server.dir.resolve(song + "_play.wav"), commonutils.FileUtil.getAudioRecordingFile(app, song, false).toPath());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(app,
                android.net.Uri.parse(DataManager.getInstance().getOutputAudiofile().getPath())), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "16000");
        shadowOf(sing).receiveResult(singing, 5, new Intent().putExtra("score", 72.5));
        return next(sing, CustomizeAfterSoloDuetCompleted.class);
    }

    /**
     * Starts signed in as USER, opens the feed tab's first category (posts by followed singers) and returns its list
     * once row 0 is laid out: that row is karim's comment on asha's post p1001.
     */
    protected android.support.v7.widget.RecyclerView feedRows() throws Exception {
        android.support.v4.app.Fragment following = tabCategory(0, com.sydetix.airtelkaraoke.fragment.FeedFragment.class, 0);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.support.v7.widget.RecyclerView rows = following.getView().findViewById(R.id.recycleData);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    /** Taps row 0 of feedRows() to play its post (postCode; 10 minutes long for MediaPlayer) and waits until it plays. */
    protected com.sydetix.airtelkaraoke.jcplayer.JcPlayerView playFirstRow(android.support.v7.widget.RecyclerView rows, String postCode) throws Exception {
        String media = server.baseUrl().replace("/appapi/", "/files/") + server.posts.get(postCode).media;
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(media),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_view_of_squareimg_playerframe).performClick();
        com.sydetix.airtelkaraoke.jcplayer.JcPlayerView player = ((Activity) rows.getContext()).findViewById(R.id.jcplayer);
        await(() -> player.isPlaying() && media.equals(player.getCurrentAudio().getPath()));
        return player;
    }

    /** Waits for a shown view that matches in any window (screens, popups, dialogs) and returns it. */
    @SuppressWarnings("unchecked")
    protected static android.view.View shownView(java.util.function.Predicate<android.view.View> match) throws Exception {
        android.view.View[] found = new android.view.View[1];
        await(() -> {
            java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(
                    (java.util.List<android.view.View>) ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews"));
            while (found[0] == null && !views.isEmpty()) {
                android.view.View v = views.poll();
                if (v.isShown() && match.test(v)) found[0] = v;
                if (v instanceof android.view.ViewGroup)
                    for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the shown text with this text in any window, e.g. an item of a popup menu. */
    protected static void tapText(String text) throws Exception {
        shownView(v -> v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())).performClick();
    }

    /** The texts of the notifications shown, one a line. */
    protected String notifications() {
        StringBuilder all = new StringBuilder();
        for (android.service.notification.StatusBarNotification n
                : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getActiveNotifications())
            all.append(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        return all.toString();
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
