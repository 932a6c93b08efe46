// Stand-in for ExoPlayer 2's TrackSelectionArray: a type only (MediaPlayer chooses tracks itself).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
