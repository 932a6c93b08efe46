/*
 * Exercises publishing a recorded take and editing an existing post, and checks the results in the
 * server's posts and files and in the app's recording list. afterTake leaves a paid user's solo
 * take on the save screen and stores the home activity in the home field. The thumbnail steps are
 * driven by hand: the picker activity's result is relayed to the save screen, then the crop's
 * output file is written by copying a seeded image before the crop result is delivered.
 * UploadingService is built from the intent the app queued, and ask posts a form straight to the
 * server to read the reply the app would get.
 */
package com.sydetix.airtelkaraoke;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import siclo.com.ezphotopicker.api.EZPhotoPickActivity;
import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a take: title, visibility, thumbnail, upload; and editing a post. */
public class PublishRecordingTest extends AppTest {

    /**
     * Set by afterTake. Only the upload test reads it, to find the My recordings list.
     */
    private ScrollingActivity home;

    /** A paid user's solo take of the first home song, at the save screen. */
    private CustomizeAfterSoloDuetCompleted afterTake() throws Exception {
        payUser();
        RecyclerView songs = homeCategory(0).getView().findViewById(R.id.recycleData);
        // soloTake works on the list's rows, so at least one song row must be present first.
        await(() -> songs.getChildCount() > 0);
        home = (ScrollingActivity) songs.getContext();
        return soloTake(songs);
    }

    /** A reply of the stand-in to a form post, as the app gets it. */
    private String ask(String endpoint, String form) throws Exception {
        // The endpoint is appended to the base URL as given, so "feed_category" gives the base URL
        // followed by feed_category.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
        // setDoOutput makes the connection send a request body, which HttpURLConnection sends as a
        // POST.
        c.setDoOutput(true);
        // The caller must URL-encode the form. It is written as UTF-8, and the stream is closed
        // before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole reply body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void savedTakeUploadsWithTitleAndThumbnailAndShowsInFeed() throws Exception {
        CustomizeAfterSoloDuetCompleted save = afterTake();
        ((EditText) save.findViewById(R.id.edt_title_song)).setText("Morning take");

        // Thumbnail: the gallery pick, then the square crop.
        save.findViewById(R.id.ll_img_cam).performClick();
        // The camera control first starts the photo picker. Robolectric only records started
        // intents, so the picker is built here as its own activity from that intent.
        Intent pickIntent = shadowOf(save).getNextStartedActivity();
        EZPhotoPickActivity picker = Robolectric.buildActivity(EZPhotoPickActivity.class, pickIntent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        // The picker's gallery request is answered with RESULT_OK and a file Uri of the seeded
        // s101.png.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(server.dir.resolve("s101.png").toFile())));
        // The picker's result code and intent are handed back to the save screen under the
        // picker's request, as the system would do on return.
        shadowOf(save).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With the picked image in place, the save screen starts the crop next.
        Intent crop = shadowOf(save).getNextStartedActivity();
        // UCropActivity crops in native code; its answer is the cropped file's Uri.
        File cropped = new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        // Files.copy throws if the target already exists, so the crop output path must not exist
        // before this copy.
        Files.copy(server.dir.resolve("s101.png"), cropped.toPath());
        shadowOf(save).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        save.findViewById(R.id.text_save).performClick();
        // Save finishes the screen at once. The upload is left to a started service.
        assertTrue(save.isFinishing());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadingService.class.getName(), upload.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(UploadingService.class, upload).create().startCommand(0, 1);
        await(() -> notifications().contains("Uploaded Successfully"));

        KaraokeServer.Post post = null;
        // The uploaded post is found by its title. If no post matches, post stays null and the
        // next line throws NullPointerException.
        for (KaraokeServer.Post p : server.posts.values()) if ("Morning take".equals(p.title)) post = p;
        assertEquals(USER, post.owner);
        // Equal sizes tie the stored thumbnail to the cropped file, which is a copy of s101.png.
        assertEquals(Files.size(cropped.toPath()), Files.size(server.dir.resolve(post.thumb)));
        // The feed for all categories, asked as USER, must list the new post's code.
        assertTrue(ask("feed_category", "feed_category_id=all&msisdn=" + USER).contains(post.code));
        // NEWREC brought My recordings up; its row shows the recording uploaded.
        RecyclerView mine = home.findViewById(R.id.myRecordingRecycle);
        // The list must hold one row, and that row's upload icon must have been created from
        // ic_tick.
        await(() -> mine.getChildCount() == 1 && shadowOf(((ImageView) mine.getChildAt(0).findViewById(R.id.upload_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_tick);
    }

    @Test
    public void editingOwnPostSendsNewTitleAndVisibility() throws Exception {
        signIn(USER);
        String code = null;
        // The last post owned by USER in the map's iteration order is the one edited.
        for (KaraokeServer.Post p : server.posts.values()) if (p.owner.equals(USER)) code = p.code;
        // The intent of the post menu's Edit.
        Intent edit = new Intent(app, CustomizeAfterSoloDuetCompleted.class)
                .putExtra("song_de", new SongDetail(ask("post_detail", "post_code=" + code + "&msisdn=" + USER), "feed"))
                .putExtra("editinfo", "editinfo");
        // song_de wraps the post_detail reply with the source "feed", and editinfo marks the
        // screen as an edit.
        CustomizeAfterSoloDuetCompleted screen = Robolectric.buildActivity(CustomizeAfterSoloDuetCompleted.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.edt_title_song)).setText("Renamed");
        // The click flips the visibility switch; the server's post must end up private.
        screen.findViewById(R.id.switch_ispublic).performClick();
        screen.findViewById(R.id.text_save).performClick();
        // Unlike the new take's save, this waits with await, because the screen finishes only
        // after the edit's reply arrives.
        await(screen::isFinishing);
        assertEquals("Renamed", server.posts.get(code).title);
        assertEquals("private", server.posts.get(code).visibility);
        // The new title is handed back in the result intent under post_title.
        assertEquals("Renamed", shadowOf(screen).getResultIntent().getStringExtra("post_title"));
    }

    @Test
    public void takeSavedOfflineWaitsAndUploadsWhenTheConnectionReturns() throws Exception {
        CustomizeAfterSoloDuetCompleted save = afterTake();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The network list is kept before going offline, so the same NetworkInfo objects can be
        // marked connected again later.
        NetworkInfo[] networks = connectivity.getAllNetworkInfo();
        goOffline();
        save.findViewById(R.id.text_save).performClick();
        assertTrue(save.isFinishing());
        // While offline, saving starts no upload service. The take stays at index 0 of the
        // recording list with neither the uploaded flag nor the uploading flag set.
        assertNull(shadowOf(app).getNextStartedService());
        RecordingModel waiting = ModelManager.getInstance().getRecordingListModel().getRecording(0);
        assertFalse(waiting.isUploaded() || waiting.isUploadingStarted());

        for (NetworkInfo info : networks) {
            // Each saved network is marked CONNECTED and registered again under its type.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
            shadowOf(connectivity).setNetworkInfo(info.getType(), info);
        }
        // The first saved network becomes the active one.
        shadowOf(connectivity).setActiveNetworkInfo(networks[0]);
        // The change is announced with CONNECTIVITY_ACTION, and the wait below expects the app to
        // queue the upload service in response.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // peek leaves the intent queued, so getNextStartedService on the next line still returns
        // it.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(UploadingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> ModelManager.getInstance().getRecordingListModel().getRecording(0).isUploaded());
        // The post made from the waiting take stores the take's recording id as ptId.
        assertEquals(waiting.getRecId(), server.posts.get(ModelManager.getInstance().getRecordingListModel().getRecording(0).getPostCode()).ptId);
    }
}
