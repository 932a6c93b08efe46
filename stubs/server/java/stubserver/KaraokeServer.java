/*
 * Stand-in for the app's backend (the /appapi/ JSON API): a small in-memory server on the JDK's
 * HttpServer, started in-process by the tests or from main() for a manual run. Every answer is
 * computed from the state below, relative to the requesting user (the msisdn field). It sends no
 * SMS and does no billing: users stay unpaid unless a test sets their fields.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class KaraokeServer {

    public static class User {
        public String msisdn, userId, firstName = "", lastName = "", email = "", tagLine = "";
        public String photo = "", lang = "en", fcmToken = "", promocode = "";
        /** The OTP issued by send_otp and not yet verified; null when none is pending. */
        public String otp;
        public boolean verified, pro;
        /** Billing is not rebuilt: "Inactive" with no pack and no recordings. Only tests change these. */
        public String status = "Inactive", packId = "", packName = "", packPrice = "", userType = "non-subscriber";
        public int recordingLimit, downloads;

        public String name() {
            String n = (firstName + " " + lastName).trim();
            return n.isEmpty() ? userId : n;
        }
    }

    public static class Category {
        public String id, name, type;
    }

    public static class Song {
        public String code, name, album, singer, categoryId, genre, region, date;
        public String[] lines;
    }

    public static class Post {
        public String code, ptId, owner, songCode, type = "solo", duetType = "", partSung = "", title = "";
        public String visibility = "public", score = "0.0", duration = "0", video = "no", inviteFollowers = "false";
        /** File names in the server's directory; thumb is null when the song's picture is used. */
        public String media, thumb, token, parent;
        public long created;
        public int plays;
    }

    public static class Comment {
        public String id, postCode, by, text;
        public long time;
    }

    /** An action logged for the feed and the notifications: LIKE, COMMENT, FOLLOW, JOIN or POST. */
    public static class Activity {
        public String type, by, target, postCode, comment = "", commentId = "";
        public long time;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Song> songs = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    /** Pairs joined by '|': follows "follower|followee", likes/favourites/bookmarks "msisdn|post", invites "post|msisdn". */
    public final Set<String> follows = new LinkedHashSet<>(), likes = new LinkedHashSet<>(),
            favourites = new LinkedHashSet<>(), bookmarks = new LinkedHashSet<>(), invites = new LinkedHashSet<>();
    /** Reports {song_id, term}, referrals {userid, promocode, devid}. */
    public final List<String[]> reports = new ArrayList<>(), referrals = new ArrayList<>();
    /** Files served under /files/: the seed media and the uploads. */
    public final Path dir;

    final Random random = new Random();
    long seq = 1000;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Routes.Route> routes = new HashMap<>();

    private KaraokeServer(int port) throws IOException {
        dir = Files.createTempDirectory("stubserver");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        Routes.register(this, routes);
        Seed.seed(this);
    }

    public static KaraokeServer start(int port) {
        try {
            KaraokeServer s = new KaraokeServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return host() + "/appapi/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        KaraokeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in listening at " + s.baseUrl() + " (seed users "
                + String.join(", ", s.users.keySet()) + "; the issued OTPs are printed here)");
    }

    String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** URL of a file in dir; "" stays "". */
    String url(String file) {
        return file == null || file.isEmpty() ? "" : host() + "/files/" + file;
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its fields (query, form, JSON or multipart text parts), its file parts and headers. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        com.sun.net.httpserver.Headers headers;
        String method;
        User me;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The requesting number: the msisdn field, else an msisdn header. */
        String caller() {
            String m = s("msisdn");
            if (m.isEmpty() && headers.getFirst("msisdn") != null) m = headers.getFirst("msisdn").trim();
            return m;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            String name = path.replaceFirst("^/(appapi|api)/", "");
            Routes.Route route = routes.get(name);
            if (route == null) {
                send(ex, 404, "application/json", Routes.err("Unknown endpoint " + name).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            JsonObject out;
            synchronized (this) {
                out = route.check(this, r);
                if (out == null) out = route.handler.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Routes.err("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = dir.resolve(name).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("wav", "audio/wav", "png", "image/png", "jpg", "image/jpeg", "json", "application/json",
                "html", "text/html; charset=utf-8", "mp4", "video/mp4", "mp3", "audio/mpeg", "m4a", "audio/mp4",
                "aac", "audio/aac").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(r, body, type);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            JsonElement j = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (j.isJsonObject())
                for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body; the boundary comes from the header or, if missing there, the first line. */
    private static void multipart(Req r, byte[] b, String type) {
        int bi = type.indexOf("boundary=");
        String boundary = bi >= 0 ? type.substring(bi + 9).replace("\"", "").split(";")[0].trim()
                : new String(b, 0, Math.max(0, indexOf(b, "\r\n".getBytes(), 0)), StandardCharsets.ISO_8859_1).replaceFirst("^--", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            if (next < 0 || start >= b.length) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, data);
                    r.fileNames.put(name, fileName);
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String k(String a, String b) {
        return a + "|" + b;
    }

    // ---------------------------------------------------------------- state rules shared by routes and seed

    boolean follows(String a, String b) {
        return follows.contains(k(a, b));
    }

    boolean visible(Post p, String me) {
        return p.visibility.equalsIgnoreCase("public") || p.owner.equals(me);
    }

    /** The rule of model/UserModel.isUserAllowedToRecordOrMoveSubscription. */
    static boolean allowedToRecord(User u) {
        return (u.status.equalsIgnoreCase("Active") || u.status.equalsIgnoreCase("Free")) && u.recordingLimit > 0;
    }

    User newUser(String msisdn) {
        User u = new User();
        u.msisdn = msisdn;
        String handle = "singer" + msisdn.substring(Math.max(0, msisdn.length() - 4));
        while (byHandle(handle) != null) handle += random.nextInt(10);
        u.userId = handle;
        users.put(msisdn, u);
        return u;
    }

    User byHandle(String handle) {
        for (User u : users.values()) if (u.userId.equalsIgnoreCase(handle)) return u;
        return null;
    }

    void log(String type, String by, String target, String postCode, Comment c) {
        Activity a = new Activity();
        a.type = type;
        a.by = by;
        a.target = target;
        a.postCode = postCode;
        a.time = System.currentTimeMillis();
        if (c != null) {
            a.comment = c.text;
            a.commentId = c.id;
        }
        activities.add(0, a);
    }

    void unlog(String type, String by, String postCodeOrTarget) {
        activities.removeIf(a -> a.type.equals(type) && a.by.equals(by)
                && (postCodeOrTarget.equals(a.postCode) || postCodeOrTarget.equals(a.target)));
    }

    void like(String me, Post p) {
        if (likes.add(k(me, p.code))) log("LIKE", me, p.owner, p.code, null);
    }

    Comment comment(String me, Post p, String text) {
        Comment c = new Comment();
        c.id = newId("c");
        c.postCode = p.code;
        c.by = me;
        c.text = text;
        c.time = System.currentTimeMillis();
        comments.add(0, c);
        log("COMMENT", me, p.owner, p.code, c);
        return c;
    }

    void follow(String me, String other, boolean on) {
        if (on && follows.add(k(me, other))) log("FOLLOW", me, other, null, null);
        if (!on && follows.remove(k(me, other))) unlog("FOLLOW", me, other);
    }

    Post addPost(String owner, Song s, String media) {
        Post p = new Post();
        p.code = newId("p");
        p.owner = owner;
        p.songCode = s.code;
        p.title = s.name;
        p.media = media;
        p.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        p.created = System.currentTimeMillis();
        posts.put(p.code, p);
        return p;
    }

    void removePost(Post p) {
        posts.remove(p.code);
        String tail = "|" + p.code;
        likes.removeIf(x -> x.endsWith(tail));
        favourites.removeIf(x -> x.endsWith(tail));
        bookmarks.removeIf(x -> x.endsWith(tail));
        invites.removeIf(x -> x.startsWith(p.code + "|"));
        comments.removeIf(c -> c.postCode.equals(p.code));
        activities.removeIf(a -> p.code.equals(a.postCode));
        for (String f : new String[]{p.media, p.thumb}) if (f != null) dir.resolve(f).toFile().delete();
    }

    // ---------------------------------------------------------------- JSON views of the state

    JsonObject user(User u, String me) {
        return o("msisdn", u.msisdn, "user_id", u.userId, "user_name", u.name(), "first_name", u.firstName,
                "last_name", u.lastName, "user_profile_photo", url(u.photo), "is_pro", u.pro,
                "is_following", follows(me, u.msisdn));
    }

    /** A song's words as HTML lines, as the app shows them; empty for a song without lyrics. */
    static String lyrics(Song s) {
        return s.lines == null || s.lines.length == 0 ? "" : "<p>" + String.join("<br>\n", s.lines) + "</p>";
    }

    JsonObject song(Song s, String me) {
        Category c = categories.get(s.categoryId);
        long liked = posts.values().stream().filter(p -> p.songCode.equals(s.code))
                .mapToLong(p -> likes.stream().filter(x -> x.endsWith("|" + p.code)).count()).sum();
        User u = users.get(me);
        return o("song_code", s.code, "song_name", s.name, "album_name", s.album, "singer_name", s.singer,
                "category_name", c.name, "category_code", c.id, "category_type", c.type, "genre", s.genre,
                "region", s.region, "song_date", s.date, "category_status", "active", "user_likes", "" + liked,
                "url_thumbnail", url(s.code + ".png"), "tiny_thumbnail", url(s.code + ".png"),
                "url_play", url(s.code + "_play.wav"), "metadata_url", url(s.code + "_meta.json"),
                "play_backtrack_url", url(s.code + "_track.wav"), "isUnlocked", "" + (u != null && allowedToRecord(u)),
                "is_like_vision", "false", "lyrics", lyrics(s));
    }

    JsonObject post(Post p, String me) {
        Song s = songs.get(p.songCode);
        User owner = users.get(p.owner);
        long loves = likes.stream().filter(x -> x.endsWith("|" + p.code)).count();
        long commentCount = comments.stream().filter(c -> c.postCode.equals(p.code)).count();
        long joins = posts.values().stream().filter(x -> p.code.equals(x.parent)).count();
        List<JsonObject> singers = new ArrayList<>();
        JsonObject first = user(owner, me);
        first.addProperty("part_sung", p.partSung);
        singers.add(first);
        Post parent = p.parent == null ? null : posts.get(p.parent);
        if (parent != null) {
            JsonObject other = user(users.get(parent.owner), me);
            other.addProperty("part_sung", parent.partSung);
            singers.add(other);
        }
        boolean loved = likes.contains(k(me, p.code));
        return o("post_code", p.code, "pt_id", p.ptId == null ? "" : p.ptId, "post_title", p.title,
                "post_type", p.type, "duet_type", p.duetType, "part_sung", p.partSung,
                "post_visible_type", p.visibility, "post_score", p.score, "post_duration", p.duration,
                "shared_post", baseUrl() + "post_detail?share_post=" + p.token, "url_play", url(p.media),
                "url_thumbnail", url(p.thumb != null ? p.thumb : s.code + ".png"),
                "metadata_url", url(s.code + "_meta.json"), "play_backtrack_url", url(s.code + "_track.wav"),
                "song_code", s.code, "song_name", s.name, "category_type", categories.get(s.categoryId).type,
                "msisdn", p.owner, "inserted_date", "" + p.created, "plays_count", "" + p.plays,
                "love_count", loves, "comments_counts", "" + commentCount, "join_count", "" + joins,
                "liked", loved ? "love" : "", "is_current_user_liked", loved, "video_available", p.video,
                "invite_followers", p.inviteFollowers, "other_user_media_url", parent == null ? "" : url(parent.media),
                "lyrics", lyrics(s), "singers", singers);
    }

    JsonObject activity(Activity a, String me) {
        Post p = a.postCode == null ? null : posts.get(a.postCode);
        JsonObject j = o("activity_by_msisdn", a.by, "activity_type", a.type, "create_timestamp", "" + a.time,
                "comment", a.comment, "comment_id", a.commentId, "activity_by_user", user(users.get(a.by), me));
        if (p != null) {
            JsonObject post = post(p, me);
            j.add("post", post);
            j.add("comments_counts", post.get("comments_counts"));
        }
        return j;
    }

    /** The post menu: favourite at 0 and bookmark at 1 (replies to 8-11 overwrite those), Edit/Delete for the owner. */
    List<JsonObject> moreActions(Post p, String me) {
        List<String> titles = new ArrayList<>();
        titles.add(favourites.contains(k(me, p.code)) ? "Unfavorite" : "Favorite");
        titles.add(bookmarks.contains(k(me, p.code)) ? "Unbookmark Invite" : "Bookmark Invite");
        titles.add("Song Info");
        if (p.owner.equals(me)) {
            titles.add("Edit");
            titles.add("Delete");
        }
        titles.add("Cancel");
        return titles.stream().map(t -> o("action_type", t, "actin_title", t)).collect(Collectors.toList());
    }

    JsonObject subscription(User u) {
        return o("status", u.status, "downloadcount", "" + u.downloads, "msisdn", u.msisdn, "currentpackid", u.packId,
                "currentpackname", u.packName, "currentpackprice", u.packPrice, "currentusertype", u.userType,
                "recording_limit", u.recordingLimit, "errorcode", "0", "errormessage", "",
                "responseTime", System.currentTimeMillis(),
                "user", o("user_profile_photo", url(u.photo), "is_pro", u.pro, "user_id", u.userId, "msisdn", u.msisdn,
                        "otp_verified", "" + u.verified, "user_name", u.name()));
    }
}
