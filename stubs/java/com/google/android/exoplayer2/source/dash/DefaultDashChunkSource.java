// Stand-in for ExoPlayer 2's DefaultDashChunkSource: only its Factory is built (MediaPlayer loads
// the chunks itself).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
