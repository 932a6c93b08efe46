// Stand-in for ExoPlayer 2's Timeline: a type only (the player reports no timelines).
package com.google.android.exoplayer2;

public final class Timeline {
}
