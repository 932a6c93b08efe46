/*
 * Opens the home tab's first song category and drives its song list, the preview player and the
 * banner slider against the stub server, with Robolectric's media player shadows in place of
 * playback. openHome records every ShadowMediaPlayer created into players. A test therefore
 * registers media info for a URL before opening the tab, and then finds the app's player as
 * players.get(0). file turns a name into the server's files URL, which is what the app plays or
 * opens.
 */
package com.sydetix.airtelkaraoke;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.HamdNaadMusicFragment;
import com.sydetix.airtelkaraoke.fragment.MusicFragment;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's song categories, paging, a song's preview and a banner. */
// A phone-sized screen: on Robolectric's default one the song list gets a few pixels under the banner and tabs.
@Config(qualifiers = "w360dp-h780dp")
public class HomeTabTest extends AppTest {

    /**
     * Filled in order of creation by the listener that openHome sets.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private ScrollingActivity home;
    private ViewPager pages;
    private RecyclerView songs;

    /** Starts signed in and waits for the first category's songs on the home tab. */
    private void openHome() throws Exception {
        // The listener is set before the tab opens so that the very first player is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MusicFragment first = (MusicFragment) homeCategory(0);
        // Frames only when the clock moves: the player's endless ripple animation would otherwise run the clock on.
        ShadowChoreographer.setPaused(true);
        home = (ScrollingActivity) first.getActivity();
        // The category fragment's view is a direct child of the category ViewPager, so its parent
        // gives the pager.
        pages = (ViewPager) first.getView().getParent();
        songs = first.getView().findViewById(R.id.recycleData);
        await(() -> songs.getChildCount() > 0);
    }

    private String file(String name) {
        // The API base path's "/appapi/" segment becomes "/files/", so "s103_play.wav" resolves
        // under the files path.
        return server.baseUrl().replace("/appapi/", "/files/") + name;
    }

    @Test
    public void categoriesPageAndPreviewAndBanner() throws Exception {
        // Under the server's lock, ten songs s110 to s119 ("Tune 10" to "Tune 19") are added to
        // category c1, bringing it to 13.
        synchronized (server) {
            for (int i = 10; i < 20; i++) {
                KaraokeServer.Song s = new KaraokeServer.Song();
                s.code = "s1" + i;
                s.name = "Tune " + i;
                s.album = s.singer = s.genre = s.region = s.date = "x";
                s.categoryId = "c1";
                server.songs.put(s.code, s);
            }
        }
        // The preview's URL is registered with a 5000 ms duration and a preparation delay of 0, so
        // it becomes ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file("s103_play.wav")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        openHome();
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2) instanceof HamdNaadMusicFragment);
        // 13 songs: the first 10 come with the categories, scrolling to the end asks for the rest.
        assertEquals(10, songs.getAdapter().getItemCount());
        // Position 9 is the last of the first 10 rows; showing it makes the list ask for the next
        // page.
        songs.scrollToPosition(9);
        await(() -> songs.getAdapter().getItemCount() == 13);

        songs.scrollToPosition(0);
        // After jumping back, row 0 has to be bound again before its views can be read.
        await(() -> songs.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(0);
        assertEquals("City Lights", ((TextView) row.itemView.findViewById(R.id.tv_song_title)).getText().toString());
        row.itemView.findViewById(R.id.img_icon).performClick();
        JcPlayerView player = home.findViewById(R.id.jcplayer);
        // The first player the app creates must reach STARTED, with the preview's URL as its data
        // source.
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(file("s103_play.wav")), players.get(0).getDataSource());
        assertTrue(player.isPlaying());

        ViewPager banners = home.findViewById(R.id.img_slider);
        await(() -> banners.getChildCount() > 0);
        // The slider keeps neighbouring pages as children too. Only the child whose left edge
        // equals the pager's scroll offset is on screen, so only that one is clicked.
        int shown = banners.getCurrentItem();
        for (int i = 0; i < banners.getChildCount(); i++)
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) banners.getChildAt(i).findViewById(R.id.imageView).performClick();
        BrowserActivity browser = next(home, BrowserActivity.class);
        // Banner 0 opens help.html and any other opens faq.html; the URL travels in the
        // "web_links" extra.
        assertEquals(file(shown == 0 ? "help.html" : "faq.html"), browser.getIntent().getStringExtra("web_links"));
    }

    @Test
    public void songWhoseStreamFailsStopsThePlayer() throws Exception {
        // The song never gets ready: the stream fails while loading (a file missing on the server).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file("s103_play.wav")), new ShadowMediaPlayer.MediaInfo(5000, -1));
        openHome();
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_icon).performClick();
        // The pause icon shows the app treats the song as playing while it is still loading.
        await(() -> !players.isEmpty() && icon(songs, 0) == android.R.drawable.ic_media_pause);
        // The error listener is fired by hand as an I/O failure of the stream.
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        await(() -> icon(songs, 0) == android.R.drawable.ic_media_play);
        assertFalse(((JcPlayerView) home.findViewById(R.id.jcplayer)).isPlaying());
    }

    /**
     * Returns 0 while the row is unbound, so awaits keep polling instead of failing. Otherwise it
     * returns the resource the icon's drawable was created from.
     */
    private static int icon(RecyclerView list, int row) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? 0 : shadowOf(((ImageView) holder.itemView.findViewById(R.id.play_pause_icon)).getDrawable()).getCreatedFromResId();
    }
}
