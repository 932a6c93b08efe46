/*
 * Drives the home tab's first song row through a download and checks the outcome on disk, in the
 * notifications and on screen. homeSongs waits for bound rows, and download reads the row's song
 * model from the sing button's tag, taps the download icon and runs the started DownloadingService
 * by hand. The first test follows a finished download with an offline solo start. The second
 * deletes the song's files from the stub server first and expects the error path.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sydetix.airtelkaraoke.downloadManager.DownloadingService;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download a song for offline singing: the download icon of a home song row. */
public class SongDownloadTest extends AppTest {

    /** The home tab's first song list with its rows bound. */
    private RecyclerView homeSongs() throws Exception {
        RecyclerView list = homeCategory(0).getView().findViewById(R.id.recycleData);
        // Rows bind asynchronously, and callers use getChildAt(0), which is null until at least
        // one row exists.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the row's download icon and runs the service it starts. */
    private MusicItemModel download(RecyclerView list) throws Exception {
        // The tag is read before the click so the caller holds the model object whose completed
        // and error flags the later awaits poll.
        MusicItemModel song = (MusicItemModel) list.getChildAt(0).findViewById(R.id.img_sing).getTag();
        list.getChildAt(0).findViewById(R.id.upload_icon).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadingService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the captured intent is fed into a real
        // service instance; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadingService.class, started).create().startCommand(0, 1);
        return song;
    }

    @Test
    public void downloadIconFetchesBothFilesAndSongIsSungOffline() throws Exception {
        payUser();
        RecyclerView list = homeSongs();
        MusicItemModel song = download(list);
        await(song::isDownloadingCompleted);
        File dir = SensibolUtility.getApplicationDir(app);
        // Both the metadata file and the media file (song code plus MEDIA_EXT) must exist and be
        // non-empty in the app directory.
        assertTrue(new File(dir, SensibolUtility.getMetadataFileName(song.getSong_code())).length() > 0);
        assertTrue(new File(dir, song.getSong_code() + SensibolUtility.MEDIA_EXT).length() > 0);
        assertTrue(notifications(), notifications().contains("You are ready to sing " + song.getSong_name()));
        await(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.upload_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.ok_icon);

        // With the network off, the sing path must work from the downloaded files alone and still
        // hand off to the SDK's VideoSingingActivity.
        goOffline();
        list.getChildAt(0).findViewById(R.id.img_sing).performClick();
        SingUnlockedActivity sing = next((ScrollingActivity) list.getContext(), SingUnlockedActivity.class);
        sing.findViewById(R.id.img_solo).performClick();
        await(() -> shadowOf(sing).peekNextStartedActivityForResult() != null);
        assertEquals(VideoSingingActivity.class.getName(), shadowOf(sing).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void songFilesMissingOnServerReportDownloadError() throws Exception {
        RecyclerView list = homeSongs();
        MusicItemModel song = (MusicItemModel) list.getChildAt(0).findViewById(R.id.img_sing).getTag();
        // Deleting the song's metadata and track under the server's lock leaves the download
        // nothing to fetch, so the model must reach its error flag.
        synchronized (server) {
            new File(server.dir.toFile(), song.getSong_code() + "_meta.json").delete();
            new File(server.dir.toFile(), song.getSong_code() + "_track.wav").delete();
        }
        download(list);
        await(song::isDownloadingError);
        assertTrue(notifications().contains("Downloading Error"));
    }
}
