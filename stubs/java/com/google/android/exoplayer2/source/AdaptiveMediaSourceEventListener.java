// Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener (DASH, SmoothStreaming, HLS sources):
// only load errors are reported.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {
    void onLoadError(IOException error);
}
