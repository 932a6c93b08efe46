/*
 * Checks tab 5's two lists: myServerRecordings for posts on the server, and myRecordingRecycle for
 * recordings kept on the phone under the preference "RECORDING_LIST_KEY". The first test seeds
 * that preference with three records, works visibility, like, share and delete through the rows,
 * and checks both the server and the stored list. The second has the server refuse an upload by
 * lowering the user's limit, then raises it and retries from the row. runUpload runs the
 * UploadingService intent the app queued, since Robolectric only records started services.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sydetix.airtelkaraoke.downloadManager.UploadingService;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.RecordingListModel;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My recordings (ScrollingActivity tab 5): the user's uploaded and local recordings. */
public class MyRecordingsTest extends AppTest {

    /** The drawable resource of a row's upload icon (part "upload_icon") or of its circle (part "upload_bg"). */
    private static int upload(View row, int part) {
        // An ImageView part is judged by its drawable and any other view by its background, so
        // upload_bg is read as the circle behind the icon.
        View v = row.findViewById(part);
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    /** Runs the UploadingService that the app started last. */
    private void runUpload() {
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadingService.class.getName(), upload.getComponent().getClassName());
        // Builds the service from the app's own intent and delivers one start command with flags 0
        // and startId 1.
        Robolectric.buildService(UploadingService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void uploadedRecordingGoesPrivateIsLikedSharedAndDeleted() throws Exception {
        String code = null;
        // Takes the code of a post owned by USER, the last one met in iteration order; mine is its
        // final copy for use in lambdas.
        for (KaraokeServer.Post p : server.posts.values()) if (p.owner.equals(USER)) code = p.code;
        final String mine = code;
        // Kept on the phone from before: a and b (a joined duet) not uploaded, c the uploaded post.
        JSONArray stored = new JSONArray();
        for (String id : new String[]{"a", "b", "c"})
            stored.put(new JSONObject().put("recId", id).put("score", "7.5").put("recodedOrNot", true)
                    .put("isUploaded", id.equals("c")).put("post_code", id.equals("c") ? mine : "")
                    .put("post_Sing_type", id.equals("b") ? "duet" : "solo").put("duet_type", id.equals("b") ? "join" : ""));
        // Saved before home opens so that the recording model loads these three.
        StoreManager.getInstance(app).savePreferences("RECORDING_LIST_KEY", stored.toString());
        ScrollingActivity home = (ScrollingActivity) homeCategory(0).getActivity();
        // The app's shared model, read again after the deletes to check its order.
        RecordingListModel local = ModelManager.getInstance().getRecordingListModel();
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(5).select();
        RecyclerView rows = home.findViewById(R.id.myServerRecordings);
        RecyclerView kept = home.findViewById(R.id.myRecordingRecycle);
        // One server post and three kept recordings must show before any tapping.
        await(() -> rows.getChildCount() == 1 && kept.getChildCount() == 3);

        rows.getChildAt(0).findViewById(R.id.switch_icon).performClick();
        // The switch turns the server post private.
        await(() -> "private".equals(server.posts.get(mine).visibility));
        rows.getChildAt(0).findViewById(R.id.img_love).performClick();
        await(() -> server.likes.contains(USER + "|" + mine));
        rows.getChildAt(0).findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        // The share intent's URI must carry the post's token.
        assertTrue(share.toUri(0).contains(server.posts.get(mine).token));
        // Row 1 is b, the duet; deleting it leaves a and c.
        kept.getChildAt(1).findViewById(R.id.delete_post).performClick();
        await(() -> kept.getChildCount() == 2);
        assertEquals("[a, c]", recIds(local));
        // The duet's row now shows c, whose visibility can be changed.
        assertTrue(kept.getChildAt(1).findViewById(R.id.switch_icon).isEnabled());
        // c now sits at row 1. Deleting it also removes the post on the server and empties the
        // server list.
        kept.getChildAt(1).findViewById(R.id.delete_post).performClick();
        await(() -> !server.posts.containsKey(mine) && rows.getChildCount() == 0 && kept.getChildCount() == 1);
        // Read back from the preferences rather than the model: only a is still stored.
        assertEquals("[a]", recIds(new RecordingListModel(new JSONArray(StoreManager.getInstance(app).getPrefByKey("RECORDING_LIST_KEY")))));
    }

    private static String recIds(RecordingListModel list) {
        List<String> ids = new ArrayList<>();
        for (RecordingModel m : list.getRecordingModels()) ids.add(m.getRecId());
        return ids.toString();
    }

    @Test
    public void uploadRefusedByTheServerIsRetriedFromItsRow() throws Exception {
        // The user record is kept so that its recordingLimit can be changed around the upload.
        KaraokeServer.User user = server.users.get(USER);
        payUser();
        RecyclerView songs = homeCategory(0).getView().findViewById(R.id.recycleData);
        await(() -> songs.getChildCount() > 0);
        ScrollingActivity home = (ScrollingActivity) songs.getContext();
        // soloTake leaves the screen where the take is saved.
        CustomizeAfterSoloDuetCompleted save = soloTake(songs);
        synchronized (server) {
            user.recordingLimit = 0; // the pack runs out before the upload
        }
        save.findViewById(R.id.text_save).performClick();
        runUpload();
        await(() -> notifications().contains("Uploading failed: "));
        RecyclerView mine = home.findViewById(R.id.myRecordingRecycle);
        // One kept row with a red circle marks a failed upload still waiting on the phone.
        await(() -> mine.getChildCount() == 1 && upload(mine.getChildAt(0), R.id.upload_bg) == R.drawable.circular_accent_red);

        synchronized (server) {
            user.recordingLimit = 5;
        }
        // Tapping the row's upload icon queues the service again, and runUpload runs it.
        mine.getChildAt(0).findViewById(R.id.upload_icon).performClick();
        runUpload();
        // The tick icon marks the retried upload as done.
        await(() -> upload(mine.getChildAt(0), R.id.upload_icon) == R.drawable.ic_tick);
        // The copy kept on the phone still has the song's category and what singing it again needs.
        RecordingModel kept = new RecordingListModel(new JSONArray(StoreManager.getInstance(app).getPrefByKey("RECORDING_LIST_KEY"))).getRecordingModels().get(0);
        assertTrue(kept.isAbleToRecord());
        assertEquals(ModelManager.getInstance().getRecordingListModel().getRecordingModels().get(0).getCat_type(), kept.getCat_type());
    }
}
