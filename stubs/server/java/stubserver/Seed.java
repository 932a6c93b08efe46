/*
 * Stand-in for the app's backend: the seed catalogue of KaraokeServer (a few songs in a few
 * categories, three users with posts, follows, likes and comments) and the media it serves,
 * generated into the server's directory at start: short WAV tones for the songs and posts, plain
 * PNG placeholders, the lyric-timing JSON the singing screen reads, and web pages.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.KaraokeServer.o;

/**
 * Fills a KaraokeServer with fixed seed data and writes the media it serves into the server's dir.
 * It runs in this order: categories; then songs, each with a tinted PNG, a plain WAV, a voiced WAV
 * and a lyric-timing JSON; then users with photos; then banner images and four HTML pages; and
 * last four backdated posts with follows, likes, comments and one favourite. The counter n from
 * the song loop keeps counting through the user loop, so each song and user image gets a different
 * tint. After each post is logged, the time of activities entry 0 is set to that post's creation
 * time. In the timing JSON, words start at 1.0 s and fall 0.8 s apart, the same length as the
 * notes in the generated WAVs.
 */
final class Seed {

    /** Packs: service type, title, price point, charging mode ("auto" renews). */
    static final String[][] PACKS = {
            {"daily", "Daily pack: 5 recordings a day", "2", "auto"},
            {"weekly", "Weekly pack: 30 recordings a week", "10", "auto"},
            {"pass7", "7-day pass: 20 recordings", "8", "once"}};

    static final String[] REPORT_TERMS = {"Wrong lyrics", "Lyrics out of sync", "Poor audio quality",
            "Wrong song information", "Offensive content"};

    /** Categories: id, name, type. */
    private static final String[][] CATEGORIES = {{"c1", "Bangla Pop", "normal"}, {"c2", "Classics", "normal"},
            {"c3", "Tilawat", "tilwat"}};

    /** Songs: code, name, album, singer, category, genre, region, date, lyric lines. */
    private static final String[][] SONGS = {
            {"s101", "Morning Light", "First Light", "Nila Das", "c1", "pop", "Dhaka", "2019-02-01",
                    "the sun is rising slow|over fields of green|I sing a morning song|for everyone I know"},
            {"s102", "River Song", "Delta", "Arif Hasan", "c1", "folk", "Khulna", "2018-11-12",
                    "the river carries home|a boat of paper dreams|we row beneath the moon|and sing until the dawn"},
            {"s103", "City Lights", "Delta", "Nila Das", "c1", "pop", "Dhaka", "2019-05-20",
                    "the city never sleeps|its lights are like stars|we dance along the street|and hum a simple tune"},
            {"s201", "Monsoon Evening", "Rain Tales", "Rina Akter", "c2", "classical", "Sylhet", "2017-07-03",
                    "the rain is on the roof|the evening turns to blue|a lamp is in the window|I wait and sing for you"},
            {"s202", "Old Banyan", "Village Road", "Kamal Roy", "c2", "classical", "Rajshahi", "2016-03-15",
                    "under the old banyan tree|the children used to play|its roots hold every story|of every yesterday"},
            {"s301", "Evening Recitation", "Daily Recitations", "Qari Abdul Karim", "c3", "recitation", "Chattogram",
                    "2019-01-10", "peace upon this evening|let the heart be calm|let the voice be gentle|and the words be clear"}};

    /** Users: msisdn, user id, first name, last name, tag line, pro. */
    private static final String[][] USERS = {
            {"9000000001", "asha", "Asha", "Rahman", "Singing every morning", "false"},
            {"9000000002", "rahim", "Rahim", "Uddin", "Folk songs and river tunes", "false"},
            {"9000000003", "karim", "Karim", "Ahmed", "Classical at heart", "true"}};

    /** Banners: id, name, picture colour, page. */
    private static final String[][] BANNERS = {{"b1", "Welcome to karaoke", "2e7d32", "help.html"},
            {"b2", "How to record", "c62828", "faq.html"}};

    private static final double WORD = 0.8, SONG_SECONDS = 16;

    static List<JsonObject> banners(KaraokeServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (String[] b : BANNERS)
            list.add(o("banner_id", b[0], "image_url", s.url(b[0] + ".png"), "action_url", s.url(b[3]),
                    "action_type", "in_app", "action_name", b[1], "sub_data", ""));
        return list;
    }

    static void seed(KaraokeServer s) throws IOException {
        for (String[] c : CATEGORIES) {
            KaraokeServer.Category cat = new KaraokeServer.Category();
            cat.id = c[0];
            cat.name = c[1];
            cat.type = c[2];
            s.categories.put(cat.id, cat);
        }
        int n = 0;
        for (String[] r : SONGS) {
            KaraokeServer.Song song = new KaraokeServer.Song();
            song.code = r[0];
            song.name = r[1];
            song.album = r[2];
            song.singer = r[3];
            song.categoryId = r[4];
            song.genre = r[5];
            song.region = r[6];
            song.date = r[7];
            song.lines = r[8].split("\\|");
            s.songs.put(song.code, song);
            write(s, song.code + ".png", png(0x3949ab + 0x201000 * n));
            write(s, song.code + "_track.wav", wav(n, SONG_SECONDS, false));
            write(s, song.code + "_play.wav", wav(n, SONG_SECONDS, true));
            write(s, song.code + "_meta.json", timing(s, song).toString().getBytes(StandardCharsets.UTF_8));
            n++;
        }
        for (String[] u : USERS) {
            KaraokeServer.User user = s.newUser(u[0]);
            user.userId = u[1];
            user.firstName = u[2];
            user.lastName = u[3];
            user.tagLine = u[4];
            user.pro = Boolean.parseBoolean(u[5]);
            user.verified = true;
            user.photo = "user_" + u[0] + ".png";
            write(s, user.photo, png(0x00897b + 0x300000 * n++));
        }
        write(s, "profile_bg.png", png(0x455a64));
        for (String[] b : BANNERS) write(s, b[0] + ".png", png(Integer.parseInt(b[2], 16)));
        page(s, "terms.html", "Terms of use", "This is a local test server. Recordings you upload are kept only while it runs.");
        page(s, "privacy.html", "Privacy policy", "Your number, profile and recordings stay on this server and are deleted when it stops.");
        page(s, "help.html", "Help", "Pick a song on the Home tab, tap Sing, and record with the lyrics on screen.");
        page(s, "faq.html", "FAQ", "Why can I not record? Recording needs an active pack; see Settings.");

        String a = USERS[0][0], r = USERS[1][0], k = USERS[2][0];
        long now = System.currentTimeMillis();
        KaraokeServer.Post p1 = post(s, a, "s101", now - 3 * 3600_000L, 12);
        post(s, r, "s102", now - 2 * 3600_000L, 5);
        KaraokeServer.Post p3 = post(s, k, "s201", now - 3600_000L, 20);
        KaraokeServer.Post p4 = post(s, k, "s103", now - 1800_000L, 3);
        p4.type = "duet";
        p4.duetType = "initiate";
        p4.partSung = "1";
        p4.inviteFollowers = "true";
        s.follow(r, a, true);
        s.follow(k, a, true);
        s.follow(a, k, true);
        s.like(r, p1);
        s.like(k, p1);
        s.like(a, p3);
        s.comment(k, p1, "Lovely voice!");
        s.comment(a, p3, "Beautiful rendition");
        s.favourites.add(KaraokeServer.k(a, p3.code));
    }

    private static KaraokeServer.Post post(KaraokeServer s, String owner, String song, long created, int plays) throws IOException {
        KaraokeServer.Post p = s.addPost(owner, s.songs.get(song), null);
        p.media = "rec_" + p.code + ".wav";
        write(s, p.media, wav(p.code.hashCode() & 7, 6, true));
        p.created = created;
        p.plays = plays;
        p.duration = "6";
        p.score = "7.5";
        s.log("POST", owner, null, p.code, null);
        s.activities.get(0).time = created;
        return p;
    }

    /** The lyric-timing file: {data:{code, karaoke, min_sing_time, min_sing_time_msg, lyrics:[Line]}}. */
    private static JsonObject timing(KaraokeServer s, KaraokeServer.Song song) {
        String[] parts = {"1", "2", "1", "3"};
        List<JsonObject> lines = new ArrayList<>();
        double t = 1.0;
        for (int i = 0; i < song.lines.length; i++) {
            List<JsonObject> words = new ArrayList<>();
            double start = t;
            for (String w : song.lines[i].split(" ")) {
                words.add(o("word", w, "start", round(t), "end", round(t + WORD - 0.1), "singer_type", parts[i % 4]));
                t += WORD;
            }
            lines.add(o("start", round(start), "end", round(t - 0.1), "words", words));
            t += 0.4;
        }
        return o("data", o("code", 200, "karaoke", s.url(song.code + "_track.wav"), "min_sing_time", "5",
                "min_sing_time_msg", "Please sing for at least 5 seconds", "lyrics", lines));
    }

    private static double round(double d) {
        return Math.round(d * 10) / 10.0;
    }

    private static void page(KaraokeServer s, String file, String title, String text) throws IOException {
        write(s, file, ("<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void write(KaraokeServer s, String file, byte[] data) throws IOException {
        Files.write(s.dir.resolve(file), data);
    }

    /** 8 kHz 16-bit mono WAV: a tune of 0.8 s notes from a pentatonic scale; "voice" adds an octave above. */
    static byte[] wav(int tune, double seconds, boolean voice) {
        int rate = 8000, samples = (int) (rate * seconds);
        double[] scale = {261.6, 293.7, 329.6, 392.0, 440.0, 523.3};
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / rate, inNote = t % WORD;
            double f = scale[(int) ((t / WORD) * 3 + tune) % scale.length];
            double env = Math.min(1, inNote * 20) * Math.min(1, (WORD - inNote) * 20);
            double v = Math.sin(2 * Math.PI * f * t) + (voice ? 0.5 * Math.sin(4 * Math.PI * f * t) : 0);
            b.putShort((short) (v * env * 6000));
        }
        return b.array();
    }

    /** A 48x48 placeholder PNG of one colour with a darker border. */
    static byte[] png(int rgb) throws IOException {
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean edge = x < 3 || y < 3 || x >= size - 3 || y >= size - 3;
                int c = edge ? (rgb >> 1) & 0x7f7f7f : rgb & 0xffffff;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
