/*
 * Fetches the invites endpoint of a stub KaraokeServer over plain HTTP and parses the reply with
 * NotificationInviteListModel. The expected post code is looked up in the server's own posts map,
 * so the check does not depend on how the stub numbers its posts.
 */
package com.sydetix.airtelkaraoke.model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;

/**
 * The open duet invitations (the invites tab stays closed with the duet feature, so no screen shows
 * them): asha (9000000001) follows karim (9000000003), whose duet invitation is open to his followers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerReplyModelsTest {

    /**
     * The caller and the invitation owner, as MSISDN strings sent to and held by the stub server.
     */
    private static final String ASHA = "9000000001", KARIM = "9000000003";

    private KaraokeServer server;

    @Before
    public void startServer() {
        server = KaraokeServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void invitesListReadsTheOpenDuetInvitations() throws Exception {
        List<MusicItemModelPost> invites = new NotificationInviteListModel(
                get("notifications_invites", "msisdn=" + ASHA + "&limit=10&offset=0")).getNotificationInvitesList();

        // Exactly one open invitation is expected, and it is the owner's initiate post.
        assertEquals(1, invites.size());
        assertEquals(postOf(KARIM, "initiate"), invites.get(0).getPost_code());
        assertEquals("initiate", invites.get(0).getDuet_type());
    }

    /**
     * Takes the first post with that owner and duet type; get() throws NoSuchElementException if
     * the stub holds none.
     */
    private String postOf(String owner, String duetType) {
        return server.posts.values().stream().filter(p -> p.owner.equals(owner) && p.duetType.equals(duetType))
                .findFirst().get().code;
    }

    private String get(String endpoint, String query) throws Exception {
        // The query is appended as given, without encoding, and the body is read whole as UTF-8.
        try (InputStream in = new URL(server.baseUrl() + endpoint + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
