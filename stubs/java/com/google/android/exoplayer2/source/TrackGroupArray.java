// Stand-in for ExoPlayer 2's TrackGroupArray: a type only (MediaPlayer chooses tracks itself).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
