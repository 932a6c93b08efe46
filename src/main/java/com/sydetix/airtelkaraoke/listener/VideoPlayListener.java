/*
 * Callback interface whose one method receives a video id string.
 */
package com.sydetix.airtelkaraoke.listener;

public interface VideoPlayListener {
    void videoPlay(String videoId);
}
