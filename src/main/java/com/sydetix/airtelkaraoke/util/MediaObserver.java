/*
 * Keeps a SeekBar in step with a MediaPlayer and lets the user seek by dragging it. The single
 * instance returned by getInstance keeps the player, bar and listener passed to
 * syncProgressWithPlayer. pausePlaySync(true) then starts a repeating SHOW_PROGRESS message:
 * handleMessage copies duration and position to the bar and schedules the next run. isDragging is
 * set by the bar's touch callbacks and stops the timer from moving the thumb while the user holds
 * it.
 */
package com.sydetix.airtelkaraoke.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.sydetix.airtelkaraoke.ProgressUpdateListener;

/**
 * Class to update media player progress.
 */
public class MediaObserver extends Handler {

    public static final int SHOW_PROGRESS = 98;
    private boolean isDragging;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    private ProgressUpdateListener updateListener;

    // Private constructor to prevent instantiation
    private MediaObserver() {
        // Do nothing
    }

    // Shared instance
    private static MediaObserver mediaObserver;

    /**
     * Returns the shared instance, creating it on first use.
     */
    @SuppressWarnings("ConstantConditions")
    public static MediaObserver getInstance() {
        // The instance is created on the first call, so its Handler binds to the Looper of the
        // thread making that call, and every message is later handled on that thread.
        if (mediaObserver == null)
            mediaObserver = new MediaObserver();

        return mediaObserver;
    }

    public void syncProgressWithPlayer(final MediaPlayer mediaPlayer, final SeekBar seekBar, ProgressUpdateListener updateListener) {
        this.mediaPlayer = mediaPlayer;
        this.seekBar = seekBar;
        this.updateListener = updateListener;

        if (this.seekBar != null) {
            this.seekBar.setMax(mediaPlayer.getDuration());
            this.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        }

        if (this.seekBar != null) this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only progress changes made while the thumb is held seek the player. Updates from
                // handleMessage arrive with isDragging false, so the timer never seeks.
                if (isDragging) {
                    mediaPlayer.seekTo(progress);
                }

                if (updateListener != null)
                    updateListener.updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDragging = false;
            }
        });
    }

    /**
     * Method to pause/resume the calls.
     *
     * @param isPlaying true - resume, false - pause.
     */
    public void pausePlaySync(boolean isPlaying) {
        if (isPlaying) {
            sendEmptyMessage(SHOW_PROGRESS);
        } else {
            // This removes only queued messages; calling pausePlaySync(true) again restarts the
            // cycle.
            removeMessages(SHOW_PROGRESS);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS:
                if (mediaPlayer == null)
                    return;

                if (!isDragging && seekBar != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }

                int delayMillis;
                // Refresh every second, or sooner when less than a second of playback is left.
                if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 1000)
                    delayMillis = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                else
                    delayMillis = 1000;

                // For example, a duration of 200000 with the position at 199400 gives a delay of
                // 600 ms; any larger gap gives 1000 ms.
                sendEmptyMessageAtTime(SHOW_PROGRESS, (SystemClock.uptimeMillis() + delayMillis));
                break;
        }
    }

}
