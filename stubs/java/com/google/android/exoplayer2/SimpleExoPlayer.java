// Stand-in for ExoPlayer 2's SimpleExoPlayer: plays the prepared source through android.media.MediaPlayer
// (one stream after another), shows video on the given SurfaceView and tells the listeners of state
// changes and errors. MediaPlayer calls back on the creating thread's Looper, so the listeners do too.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** Told the video size once MediaPlayer knows it. */
    public interface VideoListener {
        /**
         * Gets width and height only, whereas ExoPlayer's VideoListener is also given the
         * unapplied rotation and the pixel aspect ratio, and has onRenderedFirstFrame.
         */
        void onVideoSizeChanged(int width, int height);
    }

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MediaSource.Item> items = new ArrayList<>();
    private VideoListener videoListener;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private int itemIndex;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingPositionMs;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Shows the video on this view's surface (null: on none). */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(surfaceCallback);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceReady() ? surfaceHolder : null);
        }
    }

    public void prepare(MediaSource mediaSource) {
        items.clear();
        mediaSource.addItems(items);
        itemIndex = 0;
        openItem();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    /** Seeks in the current stream; before it is prepared the position is kept for it. */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPositionMs = positionMs;
        }
    }

    /** Duration of the current stream in ms, or -1 while unknown. */
    public long getDuration() {
        // An unknown duration gives -1 in this stub, whereas ExoPlayer returns C.TIME_UNSET.
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    /** Position in the current stream in ms. */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public void stop() {
        releaseMediaPlayer();
        pendingPositionMs = 0;
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        setVideoSurfaceView(null);
        listeners.clear();
        videoListener = null;
    }

    private void openItem() {
        releaseMediaPlayer();
        if (itemIndex >= items.size()) {
            setState(STATE_ENDED);
            return;
        }
        MediaSource.Item item = items.get(itemIndex);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingPositionMs > 0) {
                mp.seekTo((int) pendingPositionMs);
                pendingPositionMs = 0;
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            if (itemIndex + 1 < items.size()) {
                itemIndex++;
                openItem();
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            } else {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(item, new IOException("MediaPlayer error " + what + " (" + extra + ") playing " + item.uri));
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoListener != null && width > 0 && height > 0) {
                videoListener.onVideoSizeChanged(width, height);
            }
        });
        if (surfaceReady()) {
            player.setDisplay(surfaceHolder);
        }
        setState(STATE_BUFFERING);
        try {
            item.dataSourceFactory.createDataSource().open(player, item.uri);
            player.prepareAsync();
        } catch (IOException e) {
            fail(item, e);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            fail(item, new IOException(e));
        }
    }

    private void fail(MediaSource.Item item, IOException error) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        item.onLoadError(error);
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        for (EventListener listener : listeners) {
            listener.onPlayerError(exception);
        }
    }

    private boolean surfaceReady() {
        Surface surface = surfaceHolder == null ? null : surfaceHolder.getSurface();
        return surface != null && surface.isValid();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
