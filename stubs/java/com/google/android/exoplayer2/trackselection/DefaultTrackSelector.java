// Stand-in for ExoPlayer 2's DefaultTrackSelector: passed to the player and the event logger; it
// selects nothing (MediaPlayer chooses tracks itself).
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    }
}
