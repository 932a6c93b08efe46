/*
 * Writes a small metadata JSON file, starts the solo flow with it and reads the lyrics back as the
 * singing screen would receive them. The started intent is written into a Parcel and rebuilt from
 * it, so the SongLyricsResponseWithTime extra has passed through Java serialization. The checks
 * then cover the line count, a line end, word timing, a singer type and the minimum sing time.
 */
package talbenia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.sydetix.airtelkaraoke.util.SensibolUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongLyricsResponseWithTimeTest {

    /**
     * The song's metadata file as the solo start reads it (SensibolUtility.startSoloSinging: text,
     * Gson, then a Serializable extra for the singing screens), sent through a parcel as Android
     * does between activities.
     */
    @Test
    public void metadataFileGivesTheTimedLinesAndWords() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File metadata = new File(activity.getCacheDir(), "en_57metadata");
        FileWriter writer = new FileWriter(metadata);
        // Two lines: "Hello" and "world" ending at 2.4 s, then "again" ending at 4.0 s with singer
        // type "3"; all times are in seconds.
        writer.write("{\"data\": {\"code\": 57, \"karaoke\": \"57media\", \"min_sing_time\": \"30\", \"min_sing_time_msg\": \"Sing 30 s\",\n"
                + " \"lyrics\": [{\"words\": [{\"word\": \"Hello\", \"start\": 1.0, \"end\": 1.5, \"singer_type\": \"1\"},\n"
                + "                      {\"word\": \"world\", \"start\": 1.6, \"end\": 2.2, \"singer_type\": \"1\"}], \"end\": 2.4},\n"
                + "            {\"words\": [{\"word\": \"again\", \"start\": 3.0, \"end\": 3.8, \"singer_type\": \"3\"}], \"end\": 4.0}]}}\n");
        writer.close();

        SensibolUtility.startSoloSinging(activity, metadata.getPath());
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the intent is read back from the first byte written.
        parcel.setDataPosition(0);
        SongLyricsResponseWithTime lyrics = (SongLyricsResponseWithTime) Intent.CREATOR.createFromParcel(parcel)
                .getSerializableExtra("song_karaoke_lyrics");

        // Each entry of the JSON "lyrics" array becomes one Line holding its Words.
        ArrayList<Line> lines = lyrics.getData().getSongTimingClass();
        assertEquals(2, lines.size());
        // A delta of 0 requires exact equality, which holds because the parsed doubles come from
        // the same JSON literals.
        assertEquals(2.4, lines.get(0).getEndSec(), 0);
        Word world = lines.get(0).getWords().get(1);
        assertEquals("world", world.getWordValue());
        assertEquals(1.6, world.getStartSec(), 0);
        assertEquals(2.2, world.getEndSec(), 0);
        assertEquals("3", lines.get(1).getWords().get(0).getSingerType());
        // min_sing_time stays the string "30".
        assertEquals("30", lyrics.getData().getMinSingTime());
    }
}
