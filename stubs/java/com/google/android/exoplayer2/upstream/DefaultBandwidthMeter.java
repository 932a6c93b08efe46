// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: MediaPlayer loads and adapts by itself, so nothing
// is measured; the callers only pass it around.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
