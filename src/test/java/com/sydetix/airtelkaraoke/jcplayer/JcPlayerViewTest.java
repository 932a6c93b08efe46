/*
 * Plays a generated silent WAV file through JcPlayerView and follows it through pause and resume.
 * ShadowMediaPlayer is told the file's duration and hands the test every player the view creates,
 * so the one player's data source and state can be checked. A listener records the view's start,
 * stop and pause callbacks in order. Idling the main looper after initPlaylist and continueAudio
 * lets posted work run before each check.
 */
package com.sydetix.airtelkaraoke.jcplayer;

import android.app.Application;
import android.os.Looper;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JcPlayerViewTest {

    @Test
    public void playsPausesAndResumesTheItemThroughTheServiceAndReportsIt() throws Exception {
        File wav = File.createTempFile("song", ".wav");
        wav.deleteOnExit();
        writeSilentWav(wav);
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay, so preparation
        // completes as soon as the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final List<ShadowMediaPlayer> mediaPlayers = new ArrayList<>();
        // Collects the shadow of each MediaPlayer the view creates; exactly one is expected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayers.add(shadow));

        Application app = RuntimeEnvironment.getApplication();
        JcPlayerView view = new JcPlayerView(app);
        final List<String> events = new ArrayList<>();
        view.setPlayerViewListener(new PlayerViewListener() {
            @Override
            public void onStartPlaying() {
                events.add("start");
            }

            @Override
            public void onStopPlaying() {
                events.add("stop");
            }

            @Override
            public void onPauseMusic() {
                events.add("pause");
            }
        });
        // The local file path is passed as the audio's URL.
        JcAudio song = JcAudio.createFromURL("Song", wav.getAbsolutePath(), false, "", "post1");

        view.initPlaylist(Collections.singletonList(song), new SimpleExoPlayerView(app, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mediaPlayers.size());
        ShadowMediaPlayer mediaPlayer = mediaPlayers.get(0);
        assertEquals(DataSource.toDataSource(wav.getAbsolutePath()), mediaPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer.getState());
        assertTrue(view.isPlaying());
        assertEquals(song, view.getCurrentAudio());
        assertEquals(Collections.singletonList("start"), events);

        view.pauseAudio();
        assertEquals(ShadowMediaPlayer.State.PAUSED, mediaPlayer.getState());
        assertFalse(view.isPlaying());

        view.continueAudio();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, mediaPlayer.getState());
        assertTrue(view.isPlaying());
        // Resuming fires onStartPlaying again, and pausing never triggers onStopPlaying.
        assertEquals(List.of("start", "pause", "start"), events);
    }

    /** 0.1 s of silence, 8 kHz 8-bit mono PCM. */
    private static void writeSilentWav(File file) throws Exception {
        // At 8000 samples per second, 800 samples make the 0.1 s of the file.
        int samples = 800;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte little-endian RIFF/WAVE header: RIFF size of 36 plus the data bytes, a
        // 16-byte fmt chunk with PCM format 1, one channel, 8000 Hz, a byte rate of 8000 (one byte
        // per sample), block align 1 and 8 bits per sample, then the data chunk length.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned, so 0x80 is the zero level and the file is silence.
            b.put((byte) 0x80);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
