// Stand-in for ExoPlayer 2's MediaSource: here a list of streams that SimpleExoPlayer opens one after
// another in android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

public interface MediaSource {

    /** Adds this source's streams to {@code items}, in play order. */
    void addItems(List<Item> items);

    /** One stream: its URI, how to open it, and whom to tell (on the handler) when loading fails. */
    final class Item {
        public final Uri uri;
        public final DataSource.Factory dataSourceFactory;
        private final Handler eventHandler;
        private final Consumer<IOException> errorListener;

        public Item(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
             Consumer<IOException> errorListener) {
            this.uri = uri;
            this.dataSourceFactory = dataSourceFactory;
            this.eventHandler = eventHandler;
            this.errorListener = errorListener;
        }

        public void onLoadError(IOException error) {
            if (eventHandler != null && errorListener != null) {
                eventHandler.post(() -> errorListener.accept(error));
            }
        }
    }
}
