/*
 * Tests RecordingActivityt, reached from the sing button of the first row in a listen category
 * list. One test records a clip, plays it back and checks that the clip is saved under
 * AudioRecorder in external storage. The other expects a toast when play is pressed before
 * anything is recorded. openRecorder is the shared path to the screen, and the private filePath
 * field is read by reflection.
 */
package com.sydetix.airtelkaraoke;

import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.sydetix.airtelkaraoke.fragment.ListenFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The simple recorder (RecordingActivityt), opened by a listen row's sing button: record a clip, play it. */
public class SimpleRecorderTest extends AppTest {

    private RecordingActivityt openRecorder() throws Exception {
        // The ListenFragment comes from tabCategory with arguments 1 and 0.
        Fragment latest = tabCategory(1, ListenFragment.class, 0);
        RecyclerView rows = latest.getView().findViewById(R.id.recycleData);
        // Rows arrive asynchronously, so the test waits for at least one before clicking.
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.button_sing).performClick();
        // The recorder is started from the fragment's activity.
        return next(latest.getActivity(), RecordingActivityt.class);
    }

    @Test
    public void recordedClipPlaysBack() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each created player's shadow so the playback player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The phone plays back whatever the microphone recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecordingActivityt recorder = openRecorder();
        Button record = recorder.findViewById(R.id.button_record), play = recorder.findViewById(R.id.button_play);
        record.performClick();
        // While recording, the record button reads Stop.
        assertEquals("Stop", record.getText().toString());
        // The second click stops the recording, which must happen before play is pressed.
        record.performClick();
        play.performClick();
        // During playback the play button reads Stop and the first created player is started.
        assertEquals("Stop", play.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // filePath is a private field, read by name.
        String clip = ReflectionHelpers.getField(recorder, "filePath");
        // The clip's parent folder is AudioRecorder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AudioRecorder"), new File(clip).getParentFile());
        // The player's source is the clip, built from its file Uri.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(clip))), players.get(0).getDataSource());
    }

    @Test
    public void playBeforeRecordingAsksForARecording() throws Exception {
        RecordingActivityt recorder = openRecorder();
        recorder.findViewById(R.id.button_play).performClick();
        // With no recording, play only shows this toast.
        assertEquals("Please Record Audio First", ShadowToast.getTextOfLatestToast());
    }
}
