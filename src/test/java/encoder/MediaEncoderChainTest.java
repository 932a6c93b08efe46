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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaEncoderChainTest {

    @Test
    public void takeGoesIntoItsFileAndReportsTheVoiceLevel() throws Exception {
        // Robolectric's codecs pass input through unchanged; the microphone hums at amplitude 3000.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        ShadowMediaCodec.addEncoder("video/avc", passThrough);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                buffer.order(ByteOrder.nativeOrder());
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    buffer.putShort((short) (3000 * Math.sin(i * 2 * Math.PI / 100)));
                }
                return sizeInBytes;
            }
        });
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        File take = new File(context.getCacheDir(), "take.mp4");
        final CountDownLatch stopped = new CountDownLatch(1);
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
        new MediaAudioEncoder(muxer, listener, levels::add);
        muxer.prepare();
        muxer.startRecording();
        Thread.sleep(300);
        muxer.stopRecording();

        boolean ok = stopped.await(5, TimeUnit.SECONDS);
        if (!ok) for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); }
        assertTrue(ok);
        assertTrue(take.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10 * Math.log10(3000 / Math.sqrt(2)), levels.get(0), 0.5);
    }
}
