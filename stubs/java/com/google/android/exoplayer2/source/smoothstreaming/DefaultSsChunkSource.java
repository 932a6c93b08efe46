// Stand-in for ExoPlayer 2's DefaultSsChunkSource: only its Factory is built (MediaPlayer loads
// the chunks itself).
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
