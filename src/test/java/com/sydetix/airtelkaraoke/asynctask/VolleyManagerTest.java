package com.sydetix.airtelkaraoke.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {

    private KaraokeServer server;

    /** What reached a ResponseListener. */
    private static class Reply implements ResponseListener<JSONObject> {
        Integer id;
        JSONObject result;
        VolleyError error;
        Thread thread;

        @Override
        public void onReqSuccess(int requestId, JSONObject result) {
            id = requestId;
            this.result = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onReqError(int requestId, VolleyError error) {
            id = requestId;
            this.error = error;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void setUp() {
        server = KaraokeServer.start(0);
        AppConfig.BASE_URL = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done.call());
    }

    private Reply post(int id, String api, HashMap<String, String> params) throws Exception {
        final Reply reply = new Reply();
        VolleyManager.makePostReq(id, api, reply, params, RequestDataManager.getDefaultHeaderData(RuntimeEnvironment.getApplication()));
        await(() -> reply.id != null);
        return reply;
    }

    @Test
    public void replyReachesListenerWithItsIdOnMainThreadBehindProgressDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Reply reply = new Reply();
        VolleyManager.makePostReq(42, "launcher", reply, new HashMap<String, String>(), true, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> reply.id != null);
        assertEquals(42, (int) reply.id);
        assertSame(Looper.getMainLooper().getThread(), reply.thread);
        assertEquals("0", reply.result.getString("errorCode"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void httpFailureReachesOnReqError() throws Exception {
        Reply reply = post(7, "no_such_api", new HashMap<String, String>());
        assertNotNull(reply.error);
        assertEquals(404, reply.error.networkResponse.statusCode);
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", "01711000999");
        assertEquals("0", post(1, "send_otp", params).result.getString("errorCode"));
        String issued = server.users.get("01711000999").otp;
        params.put("otp", issued.equals("000000") ? "111111" : "000000");
        Reply reply = post(2, "otpverify", params);
        assertEquals("1", reply.result.getString("errorCode"));
        assertFalse(server.users.get("01711000999").verified);
    }

    @Test
    public void multipartUploadArrivesWholeWithProgress() throws Exception {
        String msisdn = server.users.keySet().iterator().next();
        server.users.get(msisdn).status = "Free";
        server.users.get(msisdn).recordingLimit = 1;
        byte[] media = new byte[300000];
        new Random(1).nextBytes(media);
        File file = File.createTempFile("song", ".m4a");
        Files.write(file.toPath(), media);
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        params.put("song_code", server.songs.keySet().iterator().next());
        HashMap<String, File> files = new HashMap<>();
        files.put("media_file", file);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data");
        final String[] body = new String[1];
        final long[] progress = new long[2];
        Response.Listener<String> listener = response -> body[0] = response;
        VolleyManager.uploadFile(RuntimeEnvironment.getApplication(), 101, AppConfig.BASE_URL + "songlist/music_file_upload",
                files, "", params, headers, listener, error -> body[0] = "error " + error, (transferred, percent) -> {
                    progress[0] = transferred;
                    progress[1] = percent;
                });
        await(() -> body[0] != null);
        String post = new JSONObject(body[0]).getJSONObject("post_detail").getString("post_code");
        assertArrayEquals(media, Files.readAllBytes(server.dir.resolve(server.posts.get(post).media)));
        assertEquals(100, progress[1]);
        assertTrue(progress[0] > media.length);
    }
}
