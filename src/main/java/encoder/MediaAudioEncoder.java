/*
 * prepare starts the codec. startRecording then runs a capture thread that reads the microphone,
 * hands each chunk to the base encode, and asks the encoder thread to drain. A stop request ends
 * the capture loop. signalEndOfInputStream, on the encoder thread, joins that loop before queuing
 * end of stream, so no chunk follows it.
 */
package encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Microphone sound (AudioRecord, 44.1 kHz mono 16 bit) encoded to AAC. While capturing it also
 * reports the voice level about ten times a second, on the main thread, as 10·log10 of the RMS of
 * the samples: silence stays below 20, ordinary singing gives about 27 to 38.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * 1024 16-bit samples take 2048 bytes, about 23 ms of sound at 44.1 kHz.
     */
    private static final int SAMPLES_PER_FRAME = 1024;
    /**
     * A level is reported only when at least this many ms have passed since the last one.
     */
    private static final long LEVEL_INTERVAL_MS = 100;
    private final AmpliturePassingInterface mAmplitudeListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Thread mAudioThread;

    public interface AmpliturePassingInterface {
        void sendAmplitude(double amplitude);
    }

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, AmpliturePassingInterface amplitudeListener) {
        super(muxer, listener);
        mAmplitudeListener = amplitudeListener;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        // The listener is told only after the codec has started, so input can be queued from then
        // on.
        mListener.onPrepared(this);
    }

    @Override
    void startRecording() {
        // The base sets mIsCapturing first. The capture loop checks it, and the loop would end at
        // once if it were unset.
        super.startRecording();
        mAudioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "AudioThread");
        mAudioThread.start();
    }

    private void capture() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, 16 * SAMPLES_PER_FRAME * 2));
        ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2).order(ByteOrder.nativeOrder());
        long lastLevelTime = 0;
        audioRecord.startRecording();
        try {
            while (mIsCapturing && !mRequestStop) {
                buffer.clear();
                // Each read is at most one frame. A zero or negative result is an error, and the
                // loop reads again.
                int length = audioRecord.read(buffer, SAMPLES_PER_FRAME * 2);
                if (length <= 0) {
                    continue;
                }
                // The limit makes both the level view and encode use only the bytes actually read.
                buffer.limit(length);
                long now = System.currentTimeMillis();
                if (now - lastLevelTime >= LEVEL_INTERVAL_MS) {
                    lastLevelTime = now;
                    // asShortBuffer makes a separate view in the buffer's native order. Consuming
                    // it leaves the byte buffer's position at 0 for encode.
                    reportLevel(buffer.asShortBuffer());
                }
                // The presentation time is the monotonic clock in microseconds.
                encode(buffer, length, System.nanoTime() / 1000);
                frameAvailableSoon();
            }
        } finally {
            // finally frees the microphone even if encode throws.
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private void reportLevel(ShortBuffer samples) {
        double sum = 0;
        int count = samples.remaining();
        while (samples.hasRemaining()) {
            short sample = samples.get();
            sum += sample * sample;
        }
        // Example: an RMS of 1000 gives 10·log10(1000) = 30.
        final double level = 10 * Math.log10(Math.sqrt(sum / count));
        // The value is posted because the listener runs on the main thread and this code runs on
        // the capture thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mAmplitudeListener.sendAmplitude(level);
            }
        });
    }

    /**
     * Waits for the capture thread to give its last chunk, then queues the end of input.
     */
    @Override
    protected void signalEndOfInputStream() {
        try {
            // Once the join returns, the capture thread has queued its last chunk. The
            // end-of-stream buffer therefore comes after all audio.
            mAudioThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        encode(null, 0, System.nanoTime() / 1000);
    }
}
