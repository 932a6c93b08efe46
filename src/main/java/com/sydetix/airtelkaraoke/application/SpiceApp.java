package com.sydetix.airtelkaraoke.application;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;

import commonutils.KaraokeMusic;

/**
 * The app's Application: the SDK part's KaraokeMusic with the members that the app's classes call.
 */
public class SpiceApp extends KaraokeMusic {

    private static SpiceApp instance;

    public static SpiceApp getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return VolleyImageLoader.getInstance(this).getImageLoader();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Data sources for the video player, sending the app's user agent. A null meter means their
     * transfers are not measured.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
    }
}
