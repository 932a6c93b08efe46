// Stand-in for ExoPlayer 2's SsMediaSource: hands the manifest URI to MediaPlayer, which reports an
// error for the formats it cannot play.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public final class SsMediaSource implements MediaSource {

    private final Item item;

    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           AdaptiveMediaSourceEventListener eventListener) {
        item = new Item(manifestUri, manifestDataSourceFactory, eventHandler,
                eventListener == null ? null : eventListener::onLoadError);
    }

    @Override
    public void addItems(List<Item> items) {
        items.add(item);
    }
}
