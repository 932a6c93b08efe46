/*
 * Callbacks that let a view react when playback starts, stops or pauses.
 */
package com.sydetix.airtelkaraoke.jcplayer;

public interface PlayerViewListener {

    void onStartPlaying();

    void onStopPlaying();

    void onPauseMusic();

}
