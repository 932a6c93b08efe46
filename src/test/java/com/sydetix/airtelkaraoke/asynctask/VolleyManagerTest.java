/*
 * Checks that an HTTP failure from VolleyManager.makePostReq reaches the listener's error callback
 * with the server's status code. Each test starts a stub KaraokeServer and points
 * AppConfig.BASE_URL at it before any request is made. post sends the request and waits until
 * Reply has seen either callback.
 */
package com.sydetix.airtelkaraoke.asynctask;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {

    private KaraokeServer server;

    /** What reached a ResponseListener. */
    private static class Reply implements ResponseListener<JSONObject> {
        /**
         * Stays null until either callback fires, so it doubles as the done flag that post waits
         * on.
         */
        Integer id;
        VolleyError error;

        @Override
        public void onReqSuccess(int requestId, JSONObject result) {
            id = requestId;
        }

        @Override
        public void onReqError(int requestId, VolleyError error) {
            id = requestId;
            this.error = error;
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

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round (about 10 s at
     * most), so callbacks posted to the main thread get run; the final check fails the test if the
     * condition never held.
     */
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
    public void httpFailureReachesOnReqError() throws Exception {
        Reply reply = post(7, "no_such_api", new HashMap<String, String>());
        assertNotNull(reply.error);
        // An unknown api name gets a 404, which arrives in the error's network response.
        assertEquals(404, reply.error.networkResponse.statusCode);
    }
}
