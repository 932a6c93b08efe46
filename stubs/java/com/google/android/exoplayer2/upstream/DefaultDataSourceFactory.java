// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: its data sources open file, content and
// http(s) URIs in MediaPlayer, sending the user agent with http requests.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final Map<String, String> headers;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.context = context;
        this.headers = Collections.singletonMap("User-Agent", userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return (player, uri) -> player.setDataSource(context, uri, headers);
    }
}
