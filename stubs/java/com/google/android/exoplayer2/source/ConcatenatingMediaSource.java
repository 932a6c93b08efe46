// Stand-in for ExoPlayer 2's ConcatenatingMediaSource: plays the given sources one after another.
package com.google.android.exoplayer2.source;

import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void addItems(List<Item> items) {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.addItems(items);
        }
    }
}
