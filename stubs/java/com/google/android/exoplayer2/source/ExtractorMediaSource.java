// Stand-in for ExoPlayer 2's ExtractorMediaSource: a progressive stream (e.g. an .mp4 URL), demuxed
// by MediaPlayer itself.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Item item;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        // The extractorsFactory argument is ignored here, whereas ExoPlayer's source builds its
        // extractors from it.
        item = new Item(uri, dataSourceFactory, eventHandler,
                eventListener == null ? null : eventListener::onLoadError);
    }

    @Override
    public void addItems(List<Item> items) {
        items.add(item);
    }
}
