package com.sydetix.airtelkaraoke.jcplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.sydetix.airtelkaraoke.ProgressUpdateListener;
import com.sydetix.airtelkaraoke.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The player's control bar (play/pause, progress bar and time, full-screen button) over a playlist
 * played by a JcVideoService into a SimpleExoPlayerView. It tells its PlayerViewListener when
 * playback really starts (the player is ready and playing), pauses (also at the end of the item)
 * and is killed; it tells the hosting activity the position in ms each second while playing when
 * that activity is a ProgressUpdateListener; and it shows the playback notification while it has
 * something to play.
 */
public class JcPlayerView extends LinearLayout implements VideoPayerPrepareListener {

    /** The view whose item the playback notification shows. */
    private static JcPlayerView notificationOwner;

    private final ImageButton btnPlayPause;
    private final SeekBar seekBar;
    private final TextView txtTime;
    private final ImageButton btnFullScreen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private JcVideoService jcVideoService;
    private SimpleExoPlayer player;
    private JcAudio currentAudio;
    private PlayerViewListener playerViewListener;
    private boolean playing;
    /** The player ended or failed: the next continueAudio plays the item again from a new player. */
    private boolean needsRestart;

    public JcPlayerView(Context context) {
        this(context, null);
    }

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);

        btnPlayPause = new ImageButton(context);
        btnPlayPause.setBackgroundColor(Color.TRANSPARENT);
        btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        btnPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pauseAudio();
                } else {
                    continueAudio();
                }
            }
        });
        addView(btnPlayPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        txtTime = new TextView(context);
        txtTime.setTextColor(Color.WHITE);
        txtTime.setText(formatTime(0));
        addView(txtTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btnFullScreen = new ImageButton(context);
        btnFullScreen.setBackgroundColor(Color.TRANSPARENT);
        btnFullScreen.setImageResource(R.drawable.jc_fullscreen);
        addView(btnFullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the playlist (whatever played before is released) and plays its first item, showing
     * video in playerView.
     */
    public void initPlaylist(List<JcAudio> playlist, SimpleExoPlayerView playerView) {
        release();
        currentAudio = playlist.get(0);
        // A copy: callers remove items from their own list while it is iterated.
        jcVideoService = new JcVideoService(getContext(), new ArrayList<>(playlist), this, playerView);
        continueAudio();
    }

    /**
     * As above; the video is shown in feedPlayerView (the feed row's view) when there is one.
     */
    public void initPlaylist(List<JcAudio> playlist, SimpleExoPlayerView playerView, SimpleExoPlayerView feedPlayerView) {
        initPlaylist(playlist, feedPlayerView != null ? feedPlayerView : playerView);
    }

    /**
     * Handed the player by JcVideoService each time it builds one.
     */
    @Override
    public void onGetPlayerInstance(SimpleExoPlayer player) {
        this.player = player;
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                    if (playerViewListener != null) {
                        playerViewListener.onStartPlaying();
                    }
                    showNotification();
                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                    stopAfterEnd();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                stopAfterEnd();
            }

            @Override
            public void onPositionDiscontinuity() {
            }
        });
    }

    public void continueAudio() {
        if (jcVideoService == null) {
            return;
        }
        if (needsRestart) {
            jcVideoService.stopVideo();
            player = null;
            needsRestart = false;
        }
        // Playing before the player starts, so the notification it shows offers "Pause".
        setPlaying(true);
        // Builds, prepares and starts a player when there is none; an existing (paused) one is
        // started below.
        jcVideoService.continueVideo();
        if (needsRestart) {
            return; // the media failed at once and the player has stopped
        }
        player.setPlayWhenReady(true);
    }

    public void pauseAudio() {
        if (jcVideoService == null || !playing) {
            return;
        }
        jcVideoService.pauseVideos();
        setPlaying(false);
        if (playerViewListener != null) {
            playerViewListener.onPauseMusic();
        }
        showNotification();
    }

    public void pause() {
        pauseAudio();
    }

    public void pauseVideo() {
        pauseAudio();
    }

    /**
     * Stops and releases the player; the current item stays, and continueAudio plays it again from
     * the start.
     */
    public void kill() {
        if (jcVideoService != null) {
            jcVideoService.stopVideo();
        }
        player = null;
        needsRestart = false;
        setPlaying(false);
        cancelNotification();
        if (playerViewListener != null) {
            playerViewListener.onStopPlaying();
        }
    }

    public void seetkToStart() {
        if (player != null) {
            player.seekTo(0);
        }
        seekBar.setProgress(0);
        txtTime.setText(formatTime(0));
    }

    /**
     * Takes the item out of the playlist; when it is the current one, it is paused and there is no
     * current item any more.
     */
    public void removeAudio(JcAudio jcAudio) {
        if (jcVideoService != null) {
            jcVideoService.removeItem(jcAudio);
        }
        if (jcAudio == currentAudio) {
            currentAudio = null;
            setPlaying(false);
        }
    }

    public JcAudio getCurrentAudio() {
        return currentAudio;
    }

    /**
     * True from continueAudio until a pause, kill or the end of the item, buffering included.
     */
    public boolean isPlaying() {
        return playing;
    }

    public boolean isVideoPlaying() {
        return playing && currentAudio != null && currentAudio.isVideo();
    }

    /**
     * Shows the full-screen button for a collapsed player (true) or the leave-full-screen one.
     */
    public void changeback(boolean collapsed) {
        btnFullScreen.setImageResource(collapsed ? R.drawable.jc_fullscreen : R.drawable.jc_fullscreen_exit);
    }

    public void setFullScreenClickListener(OnClickListener listener) {
        btnFullScreen.setOnClickListener(listener);
    }

    public void setPlayerViewListener(PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
    }

    /**
     * The screen is going away: nothing of it may go on playing.
     */
    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (jcVideoService != null) {
            jcVideoService.stopVideo();
            jcVideoService = null;
        }
        player = null;
        needsRestart = false;
        setPlaying(false);
        if (notificationOwner == this) {
            cancelNotification();
        }
    }

    private void stopAfterEnd() {
        needsRestart = true;
        setPlaying(false);
        if (playerViewListener != null) {
            playerViewListener.onPauseMusic();
        }
        showNotification();
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        btnPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    private void showNotification() {
        if (currentAudio != null) {
            notificationOwner = this;
            new JcNotificationPlayer(getContext()).showNotification(currentAudio, playing);
        }
    }

    private void cancelNotification() {
        new JcNotificationPlayer(getContext()).cancelNotification();
        notificationOwner = null;
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            seekBar.setMax((int) duration);
        }
        seekBar.setProgress((int) position);
        txtTime.setText(formatTime(position));
        if (getContext() instanceof ProgressUpdateListener) {
            ((ProgressUpdateListener) getContext()).updateProgress(position);
        }
    }

    private static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, (ms % 60000) / 1000);
    }
}
