// Stand-in for ExoPlayer 2's DefaultLoadControl: MediaPlayer buffers by itself; the callers only pass
// it to the player factory.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {
}
