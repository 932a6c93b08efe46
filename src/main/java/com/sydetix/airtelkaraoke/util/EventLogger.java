package com.sydetix.airtelkaraoke.util;

import android.util.Log;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;

/**
 * The player's media-source event listener (DASH, SmoothStreaming, HLS and progressive sources):
 * logs the load errors they report.
 */
public class EventLogger implements AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";

    /**
     * The track selector of the player whose sources report here; only load errors are logged, so
     * it is not read.
     */
    public EventLogger(DefaultTrackSelector trackSelector) {
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "load error", error);
    }
}
