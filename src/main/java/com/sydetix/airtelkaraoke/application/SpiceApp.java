package com.sydetix.airtelkaraoke.application;

import commonutils.KaraokeMusic;

/**
 * The app's Application: the SDK part's KaraokeMusic with the members that the app's classes call.
 */
public class SpiceApp extends KaraokeMusic {

    private static SpiceApp instance;

    public static SpiceApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
