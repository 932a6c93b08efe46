package encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the encoders feeding a MediaMuxerWrapper: a MediaCodec whose output is drained into the
 * muxer on the encoder's own thread whenever new input was given (frameAvailableSoon), and which
 * is ended, drained and released there after stopRecording.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    protected MediaCodec mMediaCodec;
    protected volatile boolean mIsCapturing;
    protected volatile boolean mRequestStop;
    /**
     * Set once the end-of-stream input is given; the drain then waits for it to come out.
     */
    protected volatile boolean mIsEOS;
    private int mRequestDrain;
    private boolean mMuxerStarted;
    private int mTrackIndex;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mMuxer = muxer;
        mListener = listener;
        muxer.addEncoder(this);
        new Thread(this, getClass().getSimpleName()).start();
    }

    abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    /**
     * Asks the encoder thread to drain the codec; false once the encoder is not capturing.
     */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            boolean stop, drain;
            synchronized (mSync) {
                stop = mRequestStop;
                drain = mRequestDrain > 0;
                if (drain) {
                    mRequestDrain--;
                }
                if (!stop && !drain) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            drain();
        }
    }

    /**
     * Gives the codec the end of its input.
     */
    protected abstract void signalEndOfInputStream();

    /**
     * Queues one chunk of input (presentation time in microseconds). A null buffer ends the input;
     * that is given on the encoder thread, which drains while it waits for room. A chunk waiting
     * for room asks for a drain, and is dropped once the take is ending.
     */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index < 0) {
                if (buffer == null) {
                    drain();
                } else if (mRequestStop) {
                    return;
                } else {
                    frameAvailableSoon();
                }
            } else {
                ByteBuffer input = mMediaCodec.getInputBuffer(index);
                input.clear();
                if (buffer == null) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    input.put(buffer);
                    mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                }
                return;
            }
        }
    }

    /**
     * Moves what the codec has encoded into the muxer. After the end of input it waits up to about
     * a second for the end-of-stream buffer.
     */
    private void drain() {
        int tries = 0;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS || ++tries > 100) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mMuxer.addTrack(mMediaCodec.getOutputFormat());
                mMuxerStarted = true;
                if (!mMuxer.start()) {
                    synchronized (mMuxer) {
                        while (!mMuxer.isStarted() && !mRequestStop) {
                            try {
                                mMuxer.wait(100);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer output = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the codec-specific data already went to the muxer with the output format
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    mMuxer.writeSampleData(mTrackIndex, output, mBufferInfo);
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Frees the codec, lets the muxer finish the file, then tells the listener.
     */
    protected void release() {
        mIsCapturing = false;
        try {
            mMediaCodec.stop();
            mMediaCodec.release();
        } catch (Exception e) {
            Log.e(TAG, "release:", e);
        }
        mMuxer.stop();
        mListener.onStopped(this);
    }
}
