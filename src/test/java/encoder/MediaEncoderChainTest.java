/*
 * Runs the recording chain of muxer, video encoder and audio encoder end to end under Robolectric.
 * Shadow codecs copy their input to their output, and a shadow microphone feeds a sine tone. The
 * test starts recording, waits on the main looper for three level reports, stops, and then waits
 * for both encoders' onStopped before checking the file and the first level.
 */
package encoder;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import glutils.NoEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaEncoderChainTest {

    /**
     * A take as SoloSingingActivity records it: muxer, video and audio encoder, start, stop. Under
     * Robolectric the codecs pass their input through and no GL frame is drawn, so the file holds
     * the microphone's samples; the microphone hums at amplitude 3000 (RMS 2121, level 33.3).
     */
    @Test
    public void takeGoesIntoItsFileAndReportsTheVoiceLevel() throws Exception {
        // Input and output buffers of 4096 bytes, with each input copied unchanged to the output.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        ShadowMediaCodec.addEncoder("video/avc", passThrough);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // Fills sizeInBytes / 2 16-bit samples in native byte order: a sine of amplitude
                // 3000 that repeats every 100 samples.
                buffer.order(ByteOrder.nativeOrder());
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    buffer.putShort((short) (3000 * Math.sin(i * 2 * Math.PI / 100)));
                }
                return sizeInBytes;
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        File take = new File(context.getCacheDir(), "take.mp4");
        // One count for each encoder, video and audio.
        final CountDownLatch stopped = new CountDownLatch(2);
        final List<Double> levels = new ArrayList<>();
        MediaEncoder.MediaEncoderListener listener = new MediaEncoder.MediaEncoderListener() {
            @Override
            public void onPrepared(MediaEncoder encoder) {
            }

            @Override
            public void onStopped(MediaEncoder encoder) {
                stopped.countDown();
            }
        };

        MediaMuxerWrapper muxer = new MediaMuxerWrapper(context, take.getPath());
        MediaVideoEncoder video = new MediaVideoEncoder(muxer, listener, 640, 480, new NoEffect(), null);
        // Level reports must arrive on the main thread; they run when the main looper is idled in
        // the loop below.
        new MediaAudioEncoder(muxer, listener, level -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            levels.add(level);
        });
        muxer.prepare();
        muxer.startRecording();
        video.frameAvailableSoon(); // what each camera frame drawn into the encoder does
        // Stops after three levels or after 100 rounds of 50 ms (5 s), whichever comes first.
        for (int i = 0; i < 100 && levels.size() < 3; i++) { // about 0.3 s of singing
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        muxer.stopRecording();

        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertTrue(take.length() > 0);
        // A sine's RMS is its amplitude / √2 = 3000 / 1.414 ≈ 2121.3, and 10 · log10(2121.3) ≈
        // 33.27, within the 0.5 tolerance.
        assertEquals(10 * Math.log10(3000 / Math.sqrt(2)), levels.get(0), 0.5);
    }
}
