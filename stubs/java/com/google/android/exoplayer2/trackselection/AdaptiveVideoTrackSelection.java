// Stand-in for ExoPlayer 2's AdaptiveVideoTrackSelection: only its Factory is built (MediaPlayer
// adapts the bit rate itself).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
