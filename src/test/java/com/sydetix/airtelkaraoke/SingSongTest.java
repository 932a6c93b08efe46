/*
 * Tests the solo singing flow. openSongFromHome pays the user, lets any existing local file play
 * as a 16 s song and opens SingUnlockedActivity from the first home row. startSolo clicks solo and
 * captures the for-result intent, from which each test builds VideoSingingActivity by hand.
 * Results from SoloSingingActivity and AudioEffectsActivity are fed back to SingUnlockedActivity
 * with receiveResult, leading to CustomizeAfterSoloDuetCompleted and the MusicFileUpload
 * singleton. Other tests cover leaving the camera screen, a broken lyric file, the pause menu, the
 * minimum length, audio focus loss and an unopenable song file.
 */
package com.sydetix.airtelkaraoke;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.model.MusicFileUpload;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.util.SensibolUtility;

import com.sydetix.karaoke_sdk.AudioEffectsActivity;
import com.sydetix.karaoke_sdk.SoloSingingActivity;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import commonutils.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Singing a song: the solo take from a home row's sing button to the screen that publishes it. */
public class SingSongTest extends AppTest {

    @Test
    public void audioTakeIsReviewedAndSaved() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        ShadowActivity.IntentForResult take = startSolo(sing);
        VideoSingingActivity setup = Robolectric.buildActivity(VideoSingingActivity.class, take.intent).setup().get();
        // As in singAudio, toggleButton1 chooses the take without video.
        setup.findViewById(R.id.toggleButton1).performClick();
        setup.findViewById(R.id.btn_start).performClick();
        SoloSingingActivity solo = next(setup, SoloSingingActivity.class);
        // The song code comes from the musicData extra that SingUnlockedActivity was started with.
        String code = ((MusicItemModel) sing.getIntent().getSerializableExtra("musicData")).getSong_code();
        // The server's lyric lines for that song are what the screen should show in turn.
        String[] lines = server.songs.get(code).lines;
        TextView lyrics = solo.findViewById(R.id.textView_lyrics_without_video);
        // Waits for the first line, then for the second line replacing it, so the lyrics move as
        // the song plays.
        await(() -> lyrics.getText().toString().contains(lines[0]));
        await(() -> !lyrics.getText().toString().contains(lines[0]) && lyrics.getText().toString().contains(lines[1]));
        // The take then reaches AudioEffectsActivity with no further input.
        AudioEffectsActivity review = next(solo, AudioEffectsActivity.class);
        // The review's effect and vocal pages.
        assertEquals(2, ((TabLayout) review.findViewById(R.id.tabs)).getTabCount());
        // Saving sets result code 5 on the review screen.
        review.findViewById(R.id.fa_save).performClick();
        assertEquals(5, shadowOf(review).getResultCode());
        // The result is handed to sing under the original take intent, as the platform would
        // return it.
        shadowOf(sing).receiveResult(take.intent, 5, shadowOf(review).getResultIntent());
        next(sing, CustomizeAfterSoloDuetCompleted.class);
        MusicFileUpload upload = MusicFileUpload.getInstance();
        // The upload singleton holds the song code, no video and an existing media file.
        assertEquals(code, upload.getSong_code());
        assertEquals("no", upload.getVideo_available());
        assertTrue(new File(upload.getMedia_file()).isFile());
    }

    @Test
    public void videoTakeInTwoPartsIsMergedForReview() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        ShadowActivity.IntentForResult take = startSolo(sing);
        VideoSingingActivity setup = Robolectric.buildActivity(VideoSingingActivity.class, take.intent).setup().get();
        // Leaving toggleButton1 alone and picking the first camera effect makes this a video take.
        RecyclerView effects = setup.findViewById(R.id.recyleView_effects);
        await(() -> effects.getChildCount() > 0);
        effects.getChildAt(0).findViewById(R.id.iv_effect).performClick();
        setup.findViewById(R.id.btn_start).performClick();
        SoloSingingActivity solo = next(setup, SoloSingingActivity.class);
        TextView time = solo.findViewById(R.id.tv_song_time);
        // Waits until two seconds of the song have played before pausing.
        await(() -> time.getText().toString().equals("00:02"));
        solo.findViewById(R.id.iv_play).performClick();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView);
        // Menu entry 0 starts the review with the list of recorded clips.
        menu.performItemClick(null, 0, 0);
        await(() -> shadowOf(solo).peekNextStartedActivity() != null);
        Intent reviewIntent = shadowOf(solo).getNextStartedActivity();
        List<String> parts = reviewIntent.getStringArrayListExtra(SoloSingingActivity.VIDEO_CLIP_ARRAY);
        // Two clip paths are expected after the pause and finish.
        assertEquals(2, parts.size());
        // Robolectric's MediaMuxer writes the bare samples; each part gets an mp4 as a phone's muxer writes it.
        for (int i = 0; i < parts.size(); i++) {
            assertTrue(new File(parts.get(i)).isFile());
            // The parts get 3 and 4 frames, so the merged file must hold 3 + 4 = 7 samples.
            writeMp4(parts.get(i), 3 + i);
        }
        // The review is built from the recorded intent, since Robolectric does not launch it.
        AudioEffectsActivity review = Robolectric.buildActivity(AudioEffectsActivity.class, reviewIntent).setup().get();
        // The merge runs off the main thread; the player shows once it is done.
        await(() -> review.findViewById(R.id.layout_bottom_seekbar).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.fa_save).performClick();
        assertEquals(5, shadowOf(review).getResultCode());
        // The review's save result is handed back to sing as in the audio take.
        shadowOf(sing).receiveResult(take.intent, 5, shadowOf(review).getResultIntent());
        next(sing, CustomizeAfterSoloDuetCompleted.class);
        MusicFileUpload upload = MusicFileUpload.getInstance();
        assertEquals("yes", upload.getVideo_available());
        // The merged media's first track has the 7 samples of both parts.
        assertEquals(3 + 4, MovieCreator.build(upload.getMedia_file()).getTracks().get(0).getSamples().size());
    }

    @Test
    public void leavingTheCameraScreenCancelsTheTakeButNotTheSong() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        ShadowActivity.IntentForResult take = startSolo(sing);
        VideoSingingActivity setup = Robolectric.buildActivity(VideoSingingActivity.class, take.intent).setup().get();
        // Back on the camera screen finishes it.
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
        // The setup screen's result is forwarded to sing.
        shadowOf(sing).receiveResult(take.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        // Sing then asks whether to cancel the recording.
        assertEquals(sing.getString(R.string.dialog_message_cancel_rec_song), message(ShadowDialog.getLatestDialog()));
        // The negative button keeps the song open, so a new solo can start and sing does not
        // finish.
        press(DialogInterface.BUTTON_NEGATIVE);
        startSolo(sing);
        assertFalse(sing.isFinishing());
    }

    @Test
    public void songWithBrokenLyricFileIsRefused() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        String code = ((MusicItemModel) sing.getIntent().getSerializableExtra("musicData")).getSong_code();
        // Overwrites the song's meta file in the server folder with HTML so it cannot be read as
        // lyric data.
        Files.write(server.dir.resolve(code + "_meta.json"), "<html>moved</html>".getBytes());
        sing.findViewById(R.id.img_solo).performClick();
        // The refusal message is checked by prefix, and message returns an empty string while no
        // dialog exists.
        await(() -> message(ShadowDialog.getLatestDialog()).startsWith("This song is not available for karaoke"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button closes the song screen.
        await(sing::isFinishing);
    }

    @Test
    public void pauseMenuReportsRestartsAndLeaves() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        ShadowActivity.IntentForResult take = startSolo(sing);
        SoloSingingActivity solo = singAudio(take);
        TextView time = solo.findViewById(R.id.tv_song_time);
        // Pause menu entry 4 opens the report list.
        pauseAndChoose(solo, 4);
        await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Picking report item 1 sends the report.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "Thank you, your report has been received.".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        synchronized (server) {
            // The server keeps the report as the song id and the reason, joined here with "|".
            assertEquals(DataManager.getInstance().getSong_id() + "|Lyrics out of sync", String.join("|", server.reports.get(0)));
        }
        // OK resumes the take, and the clock goes on to 00:04.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> time.getText().toString().equals("00:04"));
        // Entry 1 asks to restart; the positive button starts a new SoloSingingActivity, whose
        // clock starts again.
        pauseAndChoose(solo, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        SoloSingingActivity again = next(solo, SoloSingingActivity.class);
        await(() -> ((TextView) again.findViewById(R.id.tv_song_time)).getText().toString().equals("00:01"));
        // Entry 2 leaves with result code 6, which sing answers with the cancel question.
        pauseAndChoose(again, 2);
        assertEquals(6, shadowOf(again).getResultCode());
        shadowOf(sing).receiveResult(take.intent, 6, null);
        assertEquals(sing.getString(R.string.dialog_message_cancel_rec_song), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void savingBeforeTheMinimumTimeIsRefused() throws Exception {
        SingUnlockedActivity sing = openSongFromHome();
        // Only two seconds have been sung at this point, since singAudio returns at 00:02.
        SoloSingingActivity solo = singAudio(startSolo(sing));
        // Entry 3 is save, which is refused under five seconds.
        AlertDialog menu = pauseAndChoose(solo, 3);
        assertEquals("Please sing for at least 5 seconds", message(ShadowAlertDialog.getLatestAlertDialog()));
        // The pause menu stays open and nothing is started.
        assertTrue(menu.isShowing());
        assertNull(shadowOf(solo).peekNextStartedActivity());
    }

    @Test
    public void focusTakenByAnotherAppPausesWithoutAskingForItAgain() throws Exception {
        SoloSingingActivity solo = singAudio(startSolo(openSongFromHome()));
        ShadowAudioManager audio = shadowOf((AudioManager) solo.getSystemService(Context.AUDIO_SERVICE));
        // The listener that the take registered when it asked for focus.
        ShadowAudioManager.AudioFocusRequest asked = audio.getLastAudioFocusRequest();
        // Losing focus to another app shows the pause dialog.
        asked.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The last focus request is still the same object, so no new one was made.
        assertSame(asked, audio.getLastAudioFocusRequest());
    }

    @Test
    public void songThatCannotBeOpenedEndsTheTakeWithoutRecording() throws Exception {
        ShadowActivity.IntentForResult take = startSolo(openSongFromHome());
        // Makes the player throw for the song file that DataManager holds.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DataManager.getInstance().getFile().getPath()), new IOException("gone"));
        VideoSingingActivity setup = Robolectric.buildActivity(VideoSingingActivity.class, take.intent).setup().get();
        setup.findViewById(R.id.toggleButton1).performClick();
        setup.findViewById(R.id.btn_start).performClick();
        SoloSingingActivity solo = next(setup, SoloSingingActivity.class);
        // The take finishes with result code 2, and no recorder was created.
        await(solo::isFinishing);
        assertEquals(2, shadowOf(solo).getResultCode());
        assertNull(ReflectionHelpers.getField(solo, "mRecorder"));
    }

    /** The take without video, once the song plays. */
    private SoloSingingActivity singAudio(ShadowActivity.IntentForResult take) throws Exception {
        VideoSingingActivity setup = Robolectric.buildActivity(VideoSingingActivity.class, take.intent).setup().get();
        setup.findViewById(R.id.toggleButton1).performClick();
        setup.findViewById(R.id.btn_start).performClick();
        SoloSingingActivity solo = next(setup, SoloSingingActivity.class);
        // Waits until two seconds have played, so callers start from a running song.
        await(() -> ((TextView) solo.findViewById(R.id.tv_song_time)).getText().toString().equals("00:02"));
        return solo;
    }

    /** Pauses the take and picks a pause menu entry; returns the menu. */
    private static AlertDialog pauseAndChoose(SoloSingingActivity solo, int entry) {
        solo.findViewById(R.id.iv_play).performClick();
        // The menu is the latest framework AlertDialog, shown by the pause click.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, entry, 0);
        return menu;
    }

    /** Presses a button of the latest support dialog (the app's own alerts). */
    private static void press(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private static String message(Dialog dialog) {
        // Returns an empty string when there is no dialog or no message view, so the awaits that
        // call it never hit a null.
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** A paid user opens the first song of the home tab with its sing button. */
    private SingUnlockedActivity openSongFromHome() throws Exception {
        // A paid user can open the song screen from the sing button.
        payUser();
        // Any file on the device plays as a song of the stand-in's length; other sources fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File((String) ReflectionHelpers.getField(source, "dataSource"))
                .isFile() ? new ShadowMediaPlayer.MediaInfo(16000, 0) : null);
        // The first home category's song list is used.
        RecyclerView songs = homeCategory(0).getView().findViewById(R.id.recycleData);
        await(() -> songs.getChildCount() > 0);
        songs.getChildAt(0).findViewById(R.id.img_sing).performClick();
        // The list's context is the ScrollingActivity that hosts it.
        ScrollingActivity home = (ScrollingActivity) songs.getContext();
        return next(home, SingUnlockedActivity.class);
    }

    /** Solo: the song's files are downloaded and the setup screen is started for the take's result. */
    private ShadowActivity.IntentForResult startSolo(SingUnlockedActivity sing) throws Exception {
        // Frames come only as the clock is driven, so the moving pitch bars don't run the song ahead.
        ShadowChoreographer.setPaused(true);
        // Clearing old intents makes the peek below see only the one that solo starts.
        shadowOf(sing).clearNextStartedActivities();
        sing.findViewById(R.id.img_solo).performClick();
        // The for-result start comes only after the song's files are downloaded, so it is awaited.
        await(() -> shadowOf(sing).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult take = shadowOf(sing).getNextStartedActivityForResult();
        // Cleared again so later next calls on sing see only later starts.
        shadowOf(sing).clearNextStartedActivities();
        // The request code must be REQ_CODE_SING_SOLO so the results fed back are handled as solo
        // takes.
        assertEquals(SensibolUtility.REQ_CODE_SING_SOLO, take.requestCode);
        return take;
    }

    /** An mp4 holding one AAC track of the given number of (silent-length) ADTS frames. */
    private static void writeMp4(String path, int frames) throws Exception {
        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            // The frame length counts the seven header bytes written below plus the eight zero
            // bytes that follow them.
            int length = 7 + 8;
            adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | length >> 11), (byte) (length >> 3),
                    (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC});
            adts.write(new byte[8]);
        }
        Movie movie = new Movie();
        // AACTrackImpl reads the frames from memory, and the tests expect one track sample per
        // frame.
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
        // The built mp4 is written over the path, in place of the file the recorder left.
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }
}
