/*
 * Callback interface with a single no-argument method, userClickedLike.
 */
package com.sydetix.airtelkaraoke.listener;

public interface ClickLikedListener {
    void userClickedLike();
}
