/*
 * Stand-in for the app's backend: the endpoint table of KaraokeServer. Each entry names the
 * endpoint (relative to /appapi/), the fields it needs ("!msisdn" = a signed-in user, whose
 * record becomes r.me) and the handler that computes the answer from the server's state.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.KaraokeServer.Activity;
import static stubserver.KaraokeServer.Comment;
import static stubserver.KaraokeServer.Post;
import static stubserver.KaraokeServer.Req;
import static stubserver.KaraokeServer.Song;
import static stubserver.KaraokeServer.User;
import static stubserver.KaraokeServer.k;
import static stubserver.KaraokeServer.o;

final class Routes {

    interface Handler {
        JsonObject handle(Req r) throws IOException;
    }

    static final class Route {
        final String[] required;
        final Handler handler;

        Route(String required, Handler handler) {
            this.required = required.isEmpty() ? new String[0] : required.split(" ");
            this.handler = handler;
        }

        /** Null when the request may proceed, else the error answer. */
        JsonObject check(KaraokeServer s, Req r) {
            for (String f : required) {
                if (f.startsWith("!")) {
                    String m = r.caller();
                    if (m.isEmpty()) return err("Missing field: msisdn");
                    r.me = s.users.get(m);
                    if (r.me == null || !r.me.verified) return err("This number is not registered. Please log in again.");
                } else if (r.s(f).isEmpty() && !r.files.containsKey(f)) {
                    return err("Missing field: " + f);
                }
            }
            return null;
        }
    }

    static JsonObject ok(Object... kv) {
        JsonObject j = o(kv);
        j.addProperty("errorCode", "0");
        if (!j.has("errorMessage")) j.addProperty("errorMessage", "");
        return j;
    }

    static JsonObject err(String message) {
        return o("errorCode", "1", "errorMessage", message);
    }

    static <T> List<T> page(Stream<T> items, Req r) {
        int limit = r.i("limit", 0), offset = Math.max(0, r.i("offset", 0));
        Stream<T> s = items.skip(offset);
        return (limit > 0 ? s.limit(limit) : s).collect(Collectors.toList());
    }

    static boolean matches(String keyword, String... texts) {
        String kw = keyword.toLowerCase();
        for (String t : texts) if (t != null && t.toLowerCase().contains(kw)) return true;
        return false;
    }

    static void register(KaraokeServer s, Map<String, Route> t) {
        // ---------------------------------------------------------------- start-up and account
        t.put("launcher", new Route("", r -> launcher(s, s.users.get(r.s("msisdn")))));
        t.put("send_otp", new Route("msisdn", r -> {
            String m = r.s("msisdn");
            if (!m.matches("\\d{6,15}")) return err("Please enter a valid mobile number");
            User u = s.users.containsKey(m) ? s.users.get(m) : s.newUser(m);
            u.otp = String.format("%06d", s.random.nextInt(1000000));
            // The OTP is only printed to this server's console, so a tester reads it there;
            // nothing is delivered to the number, even though the answer below says an OTP has
            // been sent.
            System.out.println("stubserver: OTP for " + m + " is " + u.otp);
            return ok("msisdn", m, "errorMessage", "An OTP has been sent to " + m);
        }));
        t.put("otpverify", new Route("msisdn otp", r -> {
            User u = s.users.get(r.s("msisdn"));
            if (u == null || u.otp == null) return err("Please request an OTP first");
            if (!u.otp.equals(r.s("otp"))) return err("The OTP is not correct");
            u.otp = null;
            u.verified = true;
            return ok("errorMessage", "Verified", "user_subscription", s.subscription(u));
        }));
        t.put("userstatus", new Route("!msisdn", r -> ok("user_subscription", s.subscription(r.me))));
        t.put("fcm_register", new Route("!msisdn", r -> {
            r.me.fcmToken = r.s("register_id");
            return ok();
        }));
        t.put("logout", new Route("!msisdn", r -> {
            r.me.fcmToken = "";
            return ok("errorMessage", "Logged out");
        }));
        t.put("unsubscription", new Route("!msisdn", r -> {
            User u = r.me;
            if (!u.status.equalsIgnoreCase("Active")) return err("You have no active subscription");
            u.status = "Inactive";
            u.packId = u.packName = u.packPrice = "";
            u.userType = "non-subscriber";
            u.recordingLimit = 0;
            JsonObject j = ok("errorMessage", "You have been unsubscribed");
            s.subscription(u).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
            return j;
        }));
        t.put("subscription_packs", new Route("", r -> {
            String m = r.s("msisdn");
            List<JsonObject> auto = new ArrayList<>(), once = new ArrayList<>();
            for (String[] pack : Seed.PACKS)
                (pack[3].equals("auto") ? auto : once).add(o("title", pack[1], "pricepoint", pack[2],
                        "servicetype", pack[0], "charging_mode", pack[3],
                        "charging_url", s.baseUrl() + "charging?pricepoint=" + pack[2] + "&msisdn=" + m));
            return ok("title_display", "Choose a pack to record your songs",
                    "note_msg_auto", "Renews automatically until you unsubscribe.",
                    "note_msg_non_auto", "Valid for the period shown; does not renew.",
                    "subscriptioninfo", o("autorenewal", auto, "non-autorenewal", once,
                            "freepromo", o("front_title", "Listen to every recording for free")));
        }));
        // The charging_url of a pack: billing is not rebuilt, so nobody becomes paid here.
        t.put("charging", new Route("", r -> err("Billing is not available on this server; your subscription is unchanged.")));
        t.put("app_install_via_share", new Route("", r -> {
            s.referrals.add(new String[]{r.s("userid"), r.s("promocode"), r.s("devid")});
            User u = s.users.get(r.s("userid"));
            if (u != null) u.promocode = r.s("promocode");
            return ok();
        }));

        // ---------------------------------------------------------------- language
        t.put("lang_list", new Route("", r -> ok("lang", Arrays.asList(
                o("lang", "en", "language", "English", "language_cn", "English"),
                o("lang", "bn", "language", "Bangla", "language_cn", "\u09ac\u09be\u0982\u09b2\u09be")))));
        t.put("lang_change", new Route("!msisdn lang", r -> {
            r.me.lang = r.s("lang");
            String me = r.me.msisdn;
            List<JsonObject> mine = s.posts.values().stream().filter(p -> p.owner.equals(me))
                    .map(p -> s.post(p, me)).collect(Collectors.toList());
            return ok("launcher_data", launcher(s, r.me), "profile_data", o("post_list", mine),
                    "user_status_data", ok("user_subscription", s.subscription(r.me)));
        }));

        // ---------------------------------------------------------------- songs
        t.put("songlist", new Route("", r -> {
            JsonObject lists = new JsonObject();
            List<JsonObject> cats = new ArrayList<>();
            for (KaraokeServer.Category c : s.categories.values()) {
                cats.add(o("category_name", c.name, "category_id", c.id, "category_type", c.type,
                        "empty_category_message", "No songs here yet", "empty_category_button", "Search songs"));
                lists.add(c.id, KaraokeServer.el(songsOf(s, c.id).limit(10).map(x -> s.song(x, r.s("msisdn")))
                        .collect(Collectors.toList())));
            }
            return ok("category_list", cats, "song_list", lists, "sort_menu", Arrays.asList(
                    o("title", "Song name", "sort_by", "song_name", "show_list_header", "true"),
                    o("title", "Singer", "sort_by", "singer_name", "show_list_header", "true"),
                    o("title", "Album", "sort_by", "album_name", "show_list_header", "true"),
                    o("title", "Newest", "sort_by", "song_date", "show_list_header", "false")));
        }));
        t.put("songlist/category_songs", new Route("category_id", r -> {
            if (!s.categories.containsKey(r.s("category_id"))) return err("No such category");
            return ok("category_id", r.s("category_id"), "song_list",
                    page(songsOf(s, r.s("category_id")).map(x -> s.song(x, r.s("msisdn"))), r));
        }));
        t.put("songlist/song_details", new Route("song_code", r -> {
            Song song = s.songs.get(r.s("song_code"));
            if (song == null) return err("No such song");
            JsonObject j = s.song(song, r.s("msisdn"));
            // model/OriginalSongDetail takes the category type from category_name.
            String type = s.categories.get(song.categoryId).type;
            if (!type.equals("normal")) j.addProperty("category_name", type);
            return ok("song", j);
        }));

        // ---------------------------------------------------------------- listen and feed tabs
        String[][] listen = {{"latest", "Latest"}, {"trending", "Trending"}, {"recommended", "Recommended"}};
        t.put("listen_categories_list", new Route("", r -> categories("listen", "song_list", listen,
                "No recordings yet", "Sing now", c -> listen(s, c, r.s("msisdn")), r)));
        t.put("listen_category", new Route("listen_category_id", r -> ok("listen_category_id", r.s("listen_category_id"),
                "list", page(listen(s, r.s("listen_category_id"), r.s("msisdn")), r))));
        String[][] feed = {{"following", "Following"}, {"all", "Everyone"}};
        t.put("feed_categories_list", new Route("", r -> categories("feed", "list", feed,
                "Nothing new in your network", "Find singers", c -> feed(s, c, r.s("msisdn")), r)));
        t.put("feed_category", new Route("feed_category_id", r -> ok("feed_category_id", r.s("feed_category_id"),
                "list", page(feed(s, r.s("feed_category_id"), r.s("msisdn")), r))));

        // ---------------------------------------------------------------- posts
        t.put("post_detail", new Route("", r -> {
            String me = r.s("msisdn");
            Post p = r.s("post_code").isEmpty() ? s.posts.values().stream()
                    .filter(x -> x.token.equals(r.s("share_post"))).findFirst().orElse(null) : s.posts.get(r.s("post_code"));
            if (r.s("post_code").isEmpty() && r.s("share_post").isEmpty()) return err("Missing field: post_code");
            if (p == null || !s.visible(p, me)) return err("This recording is not available");
            p.plays++;
            JsonObject d = s.post(p, me);
            Comment last = s.comments.stream().filter(c -> c.postCode.equals(p.code)).findFirst().orElse(null);
            if (last != null) d.add("latest_comment", o("user", s.user(s.users.get(last.by), me), "comment", last.text));
            d.add("moreActionLst", KaraokeServer.el(s.moreActions(p, me)));
            JsonObject j = ok("post_detail", d);
            if (s.users.containsKey(me)) j.add("current_user", s.user(s.users.get(me), me));
            return j;
        }));
        t.put("post_like", new Route("!msisdn post_code", r -> withPost(s, r, p -> {
            if (r.s("like").equalsIgnoreCase("false")) {
                if (s.likes.remove(k(r.me.msisdn, p.code))) s.unlog("LIKE", r.me.msisdn, p.code);
            } else {
                s.like(r.me.msisdn, p);
            }
            return ok("post_code", p.code, "love_count", s.post(p, r.me.msisdn).get("love_count"));
        })));
        t.put("post_display_comment", new Route("post_code", r -> withPost(s, r, p -> ok("post_code", p.code,
                "comment_list", s.comments.stream().filter(c -> c.postCode.equals(p.code))
                        .map(c -> o("comment_id", c.id, "comment", c.text, "create_timestamp", "" + c.time,
                                "user", s.user(s.users.get(c.by), r.caller()))).collect(Collectors.toList())))));
        t.put("post_comment", new Route("!msisdn post_code comment", r -> withPost(s, r, p -> {
            s.comment(r.me.msisdn, p, r.s("comment"));
            return ok("post_code", p.code, "comments_counts", s.post(p, r.me.msisdn).get("comments_counts"));
        })));
        t.put("delete_comment", new Route("!msisdn post_code comment_id", r -> withPost(s, r, p -> {
            Comment c = s.comments.stream().filter(x -> x.id.equals(r.s("comment_id")) && x.postCode.equals(p.code))
                    .findFirst().orElse(null);
            if (c == null) return err("No such comment");
            if (!c.by.equals(r.me.msisdn) && !p.owner.equals(r.me.msisdn)) return err("You can delete only your own comments");
            s.comments.remove(c);
            s.activities.removeIf(a -> c.id.equals(a.commentId));
            return ok("post_code", p.code, "comments_counts", s.post(p, r.me.msisdn).get("comments_counts"));
        })));
        t.put("post_favnbkmrk", new Route("post_code", r -> withPost(s, r, p ->
                ok("post_code", p.code, "more_action_list", s.moreActions(p, r.s("msisdn"))))));
        t.put("post_favorite", new Route("!msisdn post_code favorite", r -> withPost(s, r, p ->
                toggle(s.favourites, k(r.me.msisdn, p.code), r.s("favorite"), "Unfavorite", "Favorite"))));
        t.put("post_bookmark", new Route("!msisdn post_code bookmark", r -> withPost(s, r, p ->
                toggle(s.bookmarks, k(r.me.msisdn, p.code), r.s("bookmark"), "Unbookmark Invite", "Bookmark Invite"))));
        t.put("remove_post", new Route("!msisdn post_code", r -> withPost(s, r, p -> {
            if (!p.owner.equals(r.me.msisdn)) return err("You can delete only your own recordings");
            s.removePost(p);
            return ok("post_code", p.code, "errorMessage", "Recording deleted");
        })));
        t.put("list_liked_users", new Route("post_code", r -> withPost(s, r, p -> {
            String me = r.headers.getFirst("msisdn") != null ? r.headers.getFirst("msisdn") : r.s("msisdn");
            return ok("list", page(s.likes.stream().filter(x -> x.endsWith("|" + p.code))
                    .map(x -> s.users.get(x.substring(0, x.indexOf('|')))).map(u -> {
                        JsonObject j = s.user(u, me);
                        j.addProperty("like_type", "love");
                        return j;
                    }), r));
        })));
        t.put("songlist/music_file_upload", new Route("!msisdn song_code media_file", r -> {
            Song song = s.songs.get(r.s("song_code"));
            if (song == null) return err("No such song");
            if (!KaraokeServer.allowedToRecord(r.me)) return err("Your pack allows no more recordings. Please subscribe.");
            Post p = s.addPost(r.me.msisdn, song, null);
            p.media = save(s, r, "media_file", p.code);
            p.thumb = save(s, r, "post_thumbnail", p.code + "_thumb");
            p.ptId = r.s("pt_id");
            p.type = r.s("post_type").isEmpty() ? "solo" : r.s("post_type");
            p.duetType = r.s("duet_type");
            p.partSung = r.s("part_sung");
            if (!r.s("post_title").isEmpty()) p.title = r.s("post_title");
            if (!r.s("post_visible_type").isEmpty()) p.visibility = r.s("post_visible_type");
            if (!r.s("post_score").isEmpty()) p.score = r.s("post_score");
            if (!r.s("post_duration").isEmpty()) p.duration = r.s("post_duration");
            if (!r.s("video_available").isEmpty()) p.video = r.s("video_available");
            if (!r.s("invite_followers").isEmpty()) p.inviteFollowers = r.s("invite_followers");
            Post parent = s.posts.get(r.s("song_post_id"));
            if (parent != null) p.parent = parent.code;
            r.me.recordingLimit--;
            s.log(parent != null ? "JOIN" : "POST", r.me.msisdn, parent != null ? parent.owner : null, p.code, null);
            return ok("errorMessage", "Your recording has been uploaded", "post_detail", s.post(p, r.me.msisdn));
        }));
        t.put("edit_post", new Route("!msisdn post_code", r -> withPost(s, r, p -> {
            if (!p.owner.equals(r.me.msisdn)) return err("You can edit only your own recordings");
            if (!r.s("post_title").isEmpty()) p.title = r.s("post_title");
            if (!r.s("post_visible_type").isEmpty()) p.visibility = r.s("post_visible_type");
            if (!r.s("invite_followers").isEmpty()) p.inviteFollowers = r.s("invite_followers");
            String thumb = save(s, r, "postThumbnail", p.code + "_thumb" + s.newId(""));
            if (thumb != null) p.thumb = thumb;
            JsonObject d = s.post(p, r.me.msisdn);
            return ok("errorMessage", "Recording updated", "post", o("post_code", p.code, "post_title", p.title,
                    "post_visible_type", p.visibility, "url_thumbnail", d.get("url_thumbnail")));
        })));

        // ---------------------------------------------------------------- people and profiles
        t.put("follow_user", new Route("!msisdn to_follow_user_msisdn follow_flag", r -> {
            User other = s.users.get(r.s("to_follow_user_msisdn"));
            if (other == null) return err("No such singer");
            if (other == r.me) return err("You cannot follow yourself");
            s.follow(r.me.msisdn, other.msisdn, r.s("follow_flag").equalsIgnoreCase("true"));
            return ok("is_following", s.follows(r.me.msisdn, other.msisdn), "to_follow_user_msisdn", other.msisdn);
        }));
        t.put("profile_data", new Route("msisdn", r -> {
            User u = s.users.get(r.s("msisdn"));
            return u == null ? err("No such singer") : profile(s, u, r.s("current_msisdn"));
        }));
        t.put("profile_data_update", new Route("!msisdn", r -> {
            User u = r.me;
            String handle = r.s("user_id");
            if (!handle.isEmpty()) {
                User holder = s.byHandle(handle);
                if (holder != null && holder != u) return err("This user id is already taken");
                u.userId = handle;
            }
            if (r.p.containsKey("first_name")) u.firstName = r.s("first_name");
            if (r.p.containsKey("last_name")) u.lastName = r.s("last_name");
            if (r.p.containsKey("my_tag_line")) u.tagLine = r.s("my_tag_line");
            if (r.p.containsKey("email_id")) u.email = r.s("email_id");
            JsonObject j = profile(s, u, u.msisdn);
            j.addProperty("errorMessage", "Profile updated");
            return j;
        }));
        t.put("profile_photo_upload", new Route("!msisdn", r -> {
            if (r.files.isEmpty()) return err("Missing field: photo");
            String part = r.files.keySet().iterator().next();
            r.me.photo = save(s, r, part, "photo_" + s.newId(r.me.msisdn + "_"));
            return ok("errorMessage", "Profile photo updated", "user_subscription", s.subscription(r.me),
                    "user", o("user_profile_photo", s.url(r.me.photo), "msisdn", r.me.msisdn));
        }));
        t.put("my_profile_song_data", new Route("msisdn category_id", r -> {
            String owner = r.s("msisdn"), me = r.s("currentMsisdn").isEmpty() ? r.s("current_msisdn") : r.s("currentMsisdn");
            Stream<Post> all = newest(s).filter(p -> s.visible(p, me));
            switch (r.s("category_id")) {
                case "channel":
                    return ok("channel_list", page(all.filter(p -> p.owner.equals(owner)).map(p -> s.post(p, me)), r));
                case "favorites":
                    return ok("favorites", page(all.filter(p -> s.favourites.contains(k(owner, p.code))).map(p -> s.post(p, me)), r));
                case "invites":
                    List<Post> list = all.collect(Collectors.toList());
                    return ok("invites", o("bookmarked", page(list.stream().filter(p -> s.bookmarks.contains(k(owner, p.code)))
                                    .map(p -> s.post(p, me)), r),
                            "my_invites", page(list.stream().filter(p -> p.owner.equals(owner) && p.duetType.equals("initiate"))
                                    .map(p -> s.post(p, me)), r)));
                default:
                    return err("No such category");
            }
        }));
        t.put("following_user_list", new Route("msisdn", r -> ok("followering_list", page(s.follows.stream()
                .filter(x -> x.startsWith(r.s("msisdn") + "|")).map(x -> s.user(s.users.get(x.substring(x.indexOf('|') + 1)),
                        r.s("current_msisdn"))), r))));
        t.put("followers_user_list", new Route("msisdn", r -> ok("followers_list", page(s.follows.stream()
                .filter(x -> x.endsWith("|" + r.s("msisdn"))).map(x -> s.user(s.users.get(x.substring(0, x.indexOf('|'))),
                        r.s("current_msisdn"))), r))));

        // ---------------------------------------------------------------- notifications and invites
        t.put("notifications_activity", new Route("!msisdn", r -> {
            String me = r.me.msisdn;
            return ok("activities", page(s.activities.stream().filter(a -> me.equals(a.target) && !me.equals(a.by)
                    && !a.type.equals("POST")).map(a -> s.activity(a, me)), r));
        }));
        t.put("notifications_invites", new Route("!msisdn", r -> {
            String me = r.me.msisdn;
            return ok("invites_list", page(newest(s).filter(p -> p.duetType.equals("initiate") && !p.owner.equals(me)
                    && (s.invites.contains(k(p.code, me)) || (s.follows(me, p.owner) && p.inviteFollowers.equals("true"))))
                    .map(p -> s.post(p, me)), r));
        }));
        t.put("invite_posts", new Route("post_code", r -> withPost(s, r, p -> {
            List<Post> joined = newest(s).filter(x -> p.code.equals(x.parent) && s.visible(x, r.caller())).collect(Collectors.toList());
            return ok("post_code", p.code, "channel_list", page(joined.stream().map(x -> s.post(x, r.caller())), r),
                    "invites", joined.stream().map(x -> s.user(s.users.get(x.owner), r.caller())).collect(Collectors.toList()));
        })));
        t.put("list_user_at_invite", new Route("!msisdn post_code", r -> withPost(s, r, p ->
                ok("singer_list", page(s.follows.stream().filter(x -> x.endsWith("|" + r.me.msisdn))
                        .map(x -> singer(s, s.users.get(x.substring(0, x.indexOf('|'))), r.me.msisdn, p)), r)))));
        t.put("invite_singers", new Route("!msisdn post_code singers_msisdn", r -> withPost(s, r, p -> {
            int n = 0;
            for (String m : r.s("singers_msisdn").split(","))
                if (s.users.containsKey(m.trim()) && s.invites.add(k(p.code, m.trim()))) n++;
            return ok("errorMessage", n + " singer(s) invited");
        })));

        // ---------------------------------------------------------------- search
        t.put("search_items_list", new Route("keyword", r -> {
            String me = r.s("msisdn"), kw = r.s("keyword");
            r.p.put("limit", "10");
            List<JsonObject> songs = page(searchSongs(s, kw).map(x -> s.song(x, me)), r),
                    singers = page(searchSingers(s, kw, me).map(u -> singer(s, u, me, null)), r),
                    recs = page(searchPosts(s, kw, me, false).map(p -> s.post(p, me)), r),
                    inv = page(searchPosts(s, kw, me, true).map(p -> s.post(p, me)), r);
            boolean none = songs.isEmpty() && singers.isEmpty() && recs.isEmpty() && inv.isEmpty();
            return ok("songs", songs, "singer_list", singers, "recordings", recs, "invites_list", inv,
                    "errorMessage", none ? "Nothing found for \"" + kw + "\"" : "");
        }));
        t.put("search_song_list", new Route("keyword", r -> ok("songs",
                page(searchSongs(s, r.s("keyword")).map(x -> s.song(x, r.s("msisdn"))), r))));
        Handler singers = r -> ok("singer_list",
                page(searchSingers(s, r.s("keyword"), r.s("msisdn")).map(u -> singer(s, u, r.s("msisdn"), null)), r));
        t.put("search_singers_list", new Route("keyword", singers));
        t.put("search_singer_list", new Route("keyword", singers));
        t.put("search_recordings_list", new Route("keyword", r -> ok("recordings",
                page(searchPosts(s, r.s("keyword"), r.s("msisdn"), false).map(p -> s.post(p, r.s("msisdn"))), r))));
        t.put("search_invites_list", new Route("keyword", r -> ok("invites_list",
                page(searchPosts(s, r.s("keyword"), r.s("msisdn"), true).map(p -> s.post(p, r.s("msisdn"))), r))));

        // ---------------------------------------------------------------- song reports (Retrofit, own envelope)
        t.put("report_list", new Route("", r -> o("success", true, "data", o("code", "200", "report_terms",
                Arrays.stream(Seed.REPORT_TERMS).map(x -> o("term_name", x)).collect(Collectors.toList())),
                "errors", o("code", 0, "message", ""))));
        t.put("report_submit", new Route("", r -> {
            String problem = r.s("song_id").isEmpty() || r.s("term").isEmpty() ? "Missing field: song_id or term"
                    : !s.songs.containsKey(r.s("song_id")) ? "No such song" : null;
            if (problem != null) return o("success", false, "errors", o("code", 400, "message", problem));
            s.reports.add(new String[]{r.s("song_id"), r.s("term")});
            return o("success", true, "data", o("message", "Thank you, your report has been received."),
                    "errors", o("code", 0, "message", ""));
        }));
    }

    // ---------------------------------------------------------------- shared pieces

    static JsonObject launcher(KaraokeServer s, User u) {
        String page = s.host() + "/files/";
        return ok("msisdn", u == null ? "" : u.msisdn, "app_version", "1.0", "force_update", false,
                "banners", Seed.banners(s),
                "web_links", Arrays.asList(o("name", "Terms of use", "wb_link_url", page + "terms.html", "action_type", "in_app"),
                        o("name", "Privacy policy", "wb_link_url", page + "privacy.html", "action_type", "in_app"),
                        o("name", "Help", "wb_link_url", page + "help.html", "action_type", "external"),
                        o("name", "FAQ", "wb_link_url", page + "faq.html", "action_type", "in_app")),
                "app_share_message", "Sing karaoke with me! " + page + "help.html",
                "user_not_subscribed_msg", "Recording needs a subscription. Please choose a pack.");
    }

    static JsonObject profile(KaraokeServer s, User u, String me) {
        long followers = s.follows.stream().filter(x -> x.endsWith("|" + u.msisdn)).count();
        long following = s.follows.stream().filter(x -> x.startsWith(u.msisdn + "|")).count();
        JsonObject j = ok("profile", o("msisdn", u.msisdn, "user_profile_photo", s.url(u.photo), "is_pro", "" + u.pro,
                        "my_tag_line", u.tagLine, "first_name", u.firstName, "last_name", u.lastName, "email_id", u.email,
                        "user_id", u.userId, "user_name", u.name(), "profile_photo_bg", s.url("profile_bg.png")),
                "my_followers", "" + followers, "my_following", "" + following, "is_following", "" + s.follows(me, u.msisdn),
                "category_list", Arrays.asList(o("category_id", "channel", "category_name", "Recordings", "category_type", "normal"),
                        o("category_id", "invites", "category_name", "Invites", "category_type", "normal"),
                        o("category_id", "favorites", "category_name", "Favorites", "category_type", "normal")));
        if (u.msisdn.equals(me)) j.add("user_subscription", s.subscription(u));
        return j;
    }

    static JsonObject singer(KaraokeServer s, User u, String me, Post invitedTo) {
        JsonObject j = s.user(u, me);
        j.addProperty("isinvited", invitedTo != null && s.invites.contains(k(invitedTo.code, u.msisdn)));
        return j;
    }

    interface PostHandler {
        JsonObject apply(Post p) throws IOException;
    }

    static JsonObject withPost(KaraokeServer s, Req r, PostHandler f) throws IOException {
        Post p = s.posts.get(r.s("post_code"));
        if (p == null || !s.visible(p, r.caller())) return err("This recording is not available");
        return f.apply(p);
    }

    static JsonObject toggle(java.util.Set<String> set, String key, String flag, String onTitle, String offTitle) {
        if (flag.equalsIgnoreCase("false")) set.remove(key);
        else set.add(key);
        String next = set.contains(key) ? onTitle : offTitle;
        return ok("action_type", next, "actin_title", next);
    }

    /** Stores an uploaded part under base + its extension; null when the part is absent. */
    static String save(KaraokeServer s, Req r, String part, String base) throws IOException {
        byte[] data = r.files.get(part);
        if (data == null) return null;
        String fn = r.fileNames.get(part), ext = fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".bin";
        Files.write(s.dir.resolve(base + ext), data);
        return base + ext;
    }

    static Stream<Song> songsOf(KaraokeServer s, String categoryId) {
        return s.songs.values().stream().filter(x -> x.categoryId.equals(categoryId)).sorted(Comparator.comparing(x -> x.name));
    }

    static Stream<Post> newest(KaraokeServer s) {
        return s.posts.values().stream().sorted(Comparator.comparingLong((Post p) -> p.created).reversed());
    }

    /** A tab's category list ({kind}_category_name/_id per category) with the first page of each. */
    static JsonObject categories(String kind, String listKey, String[][] defs, String emptyMessage, String emptyButton,
                                 java.util.function.Function<String, Stream<JsonObject>> items, Req r) {
        JsonObject j = ok(listKey, new JsonObject());
        List<JsonObject> cats = new ArrayList<>();
        for (String[] c : defs) {
            cats.add(o(kind + "_category_name", c[1], kind + "_category_id", c[0],
                    "empty_category_message", emptyMessage, "empty_category_button", emptyButton));
            j.add(c[0], KaraokeServer.el(page(items.apply(c[0]), r)));
        }
        j.add("categories", KaraokeServer.el(cats));
        return j;
    }

    static Stream<JsonObject> listen(KaraokeServer s, String category, String me) {
        Stream<Post> pub = newest(s).filter(p -> p.visibility.equalsIgnoreCase("public"));
        java.util.function.ToLongFunction<Post> loves = p -> s.likes.stream().filter(x -> x.endsWith("|" + p.code)).count();
        switch (category) {
            case "trending":
                pub = pub.sorted(Comparator.comparingLong(loves).thenComparingInt(p -> p.plays).reversed());
                break;
            case "recommended":
                pub = pub.filter(p -> !p.owner.equals(me) && !s.follows(me, p.owner))
                        .sorted(Comparator.comparingInt((Post p) -> p.plays).reversed());
                break;
            case "latest":
                break;
            default:
                pub = Stream.empty();
        }
        return pub.map(p -> s.post(p, me));
    }

    static Stream<JsonObject> feed(KaraokeServer s, String category, String me) {
        Predicate<Activity> who = category.equals("following") ? a -> s.follows(me, a.by) : a -> category.equals("all");
        return s.activities.stream().filter(a -> !a.type.equals("FOLLOW") && who.test(a)
                && s.posts.containsKey(a.postCode) && s.posts.get(a.postCode).visibility.equalsIgnoreCase("public"))
                .map(a -> s.activity(a, me));
    }

    static Stream<Song> searchSongs(KaraokeServer s, String kw) {
        return s.songs.values().stream().filter(x -> matches(kw, x.name, x.album, x.singer));
    }

    static Stream<User> searchSingers(KaraokeServer s, String kw, String me) {
        return s.users.values().stream().filter(u -> u.verified && !u.msisdn.equals(me)
                && matches(kw, u.userId, u.name(), u.firstName, u.lastName));
    }

    static Stream<Post> searchPosts(KaraokeServer s, String kw, String me, boolean openInvites) {
        return newest(s).filter(p -> p.visibility.equalsIgnoreCase("public") && p.duetType.equals("initiate") == openInvites
                && matches(kw, p.title, s.songs.get(p.songCode).name));
    }
}
