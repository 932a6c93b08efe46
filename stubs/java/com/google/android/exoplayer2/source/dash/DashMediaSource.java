// Stand-in for ExoPlayer 2's DashMediaSource: hands the manifest URI to MediaPlayer, which reports an
// error for the formats it cannot play.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public final class DashMediaSource implements MediaSource {

    private final Item item;

    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           AdaptiveMediaSourceEventListener eventListener) {
        item = new Item(manifestUri, manifestDataSourceFactory, eventHandler,
                eventListener == null ? null : eventListener::onLoadError);
    }

    @Override
    public void addItems(List<Item> items) {
        items.add(item);
    }
}
