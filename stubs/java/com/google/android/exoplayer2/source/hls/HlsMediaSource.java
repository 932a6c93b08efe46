// Stand-in for ExoPlayer 2's HlsMediaSource: hands the playlist URI to MediaPlayer, which plays HLS
// itself.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public final class HlsMediaSource implements MediaSource {

    private final Item item;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          AdaptiveMediaSourceEventListener eventListener) {
        // The eventListener hears only load errors; ExoPlayer also reports loads started,
        // completed and canceled.
        item = new Item(manifestUri, dataSourceFactory, eventHandler,
                eventListener == null ? null : eventListener::onLoadError);
    }

    @Override
    public void addItems(List<Item> items) {
        items.add(item);
    }
}
