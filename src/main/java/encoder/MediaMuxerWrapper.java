package encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One mp4 file written by MediaMuxer from a video and/or an audio encoder. The encoders register
 * themselves when constructed; muxing starts once each has added its track, and the file is
 * finished when the last one has stopped, on the encoders' threads, shortly after stopRecording
 * returns.
 */
public class MediaMuxerWrapper {
    private final MediaMuxer mMuxer;
    private MediaEncoder mVideoEncoder, mAudioEncoder;
    private int mEncoderCount, mStartedCount, mStoppedCount;
    private boolean mIsStarted;

    /**
     * Opens the output file; an IOException (FileNotFoundException for a bad path) when it cannot.
     * MediaMuxer needs nothing from the context.
     */
    public MediaMuxerWrapper(Context context, String path) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void prepare() throws IOException {
        if (mVideoEncoder != null) {
            mVideoEncoder.prepare();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.startRecording();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.stopRecording();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.stopRecording();
        }
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            mVideoEncoder = encoder;
        } else {
            mAudioEncoder = encoder;
        }
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
    }

    synchronized boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Called by each encoder once its track is added; the last one starts the muxer.
     */
    synchronized boolean start() {
        mStartedCount++;
        if (mStartedCount == mEncoderCount) {
            mMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /**
     * Called by each encoder when it has finished; the last one closes the file.
     */
    synchronized void stop() {
        mStoppedCount++;
        if (mStoppedCount == mEncoderCount) {
            if (mIsStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mIsStarted = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        return mMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (mIsStarted) {
            mMuxer.writeSampleData(trackIndex, buffer, info);
        }
    }
}
