// Stand-in for ExoPlayer 2's DataSource: opening a URI means setting it as a MediaPlayer's data
// source, which then does the loading.
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    void open(MediaPlayer player, Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
