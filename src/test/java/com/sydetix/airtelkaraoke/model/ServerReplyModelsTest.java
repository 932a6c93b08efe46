package com.sydetix.airtelkaraoke.model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.KaraokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The comment and notification models reading the backend stand-in's replies for the seed data:
 * asha (9000000001) has a post that karim (9000000003, pro) commented on and rahim and karim liked;
 * both follow her, and she follows karim, whose duet invitation is open to his followers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerReplyModelsTest {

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
    public void commentListReadsTheCommentsOfAPost() throws Exception {
        String post = postOf(ASHA, "");
        KaraokeServer.Comment seeded = server.comments.stream().filter(c -> c.postCode.equals(post)).findFirst().get();

        List<CommentModel> comments = new CommentListModel(get("post_display_comment", "post_code=" + post)).getCommentList();

        assertEquals(1, comments.size());
        CommentModel comment = comments.get(0);
        assertEquals(seeded.id, comment.getCommentId());
        assertEquals("Lovely voice!", comment.getCommentString());
        assertEquals(seeded.time, Long.parseLong(comment.getCommentTime()));
        // It travels inside Serializable models, commenter included.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(comment);
        CommentModel copy = (CommentModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(KARIM, copy.getCommentedBy().getMsisdn());
        assertEquals("Karim Ahmed", copy.getCommentedBy().getUserName());
        assertTrue(copy.getCommentedBy().isPro());
    }

    @Test
    public void activitiesListReadsTheUsersNotifications() throws Exception {
        List<FeedModel> activities = new NotificationAcivitiesListModel(
                get("notifications_activity", "msisdn=" + ASHA + "&limit=10&offset=0")).getNotificationActivitiesList();

        assertEquals(List.of("COMMENT", "FOLLOW", "FOLLOW", "LIKE", "LIKE"),
                activities.stream().map(FeedModel::getActivity_type).sorted().collect(Collectors.toList()));
        FeedModel comment = activities.stream().filter(a -> a.getActivity_type().equals("COMMENT")).findFirst().get();
        assertEquals(KARIM, comment.getActivity_by_msisdn());
        assertEquals("Lovely voice!", comment.getComment());
        assertEquals(postOf(ASHA, ""), comment.getMusicItemModels().get(0).getPost_code());
    }

    @Test
    public void invitesListReadsTheOpenDuetInvitations() throws Exception {
        List<MusicItemModelPost> invites = new NotificationInviteListModel(
                get("notifications_invites", "msisdn=" + ASHA + "&limit=10&offset=0")).getNotificationInvitesList();

        assertEquals(1, invites.size());
        assertEquals(postOf(KARIM, "initiate"), invites.get(0).getPost_code());
        assertEquals("initiate", invites.get(0).getDuet_type());
    }

    private String postOf(String owner, String duetType) {
        return server.posts.values().stream().filter(p -> p.owner.equals(owner) && p.duetType.equals(duetType))
                .findFirst().get().code;
    }

    private String get(String endpoint, String query) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + endpoint + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
