/*
 * Callback that receives a SimpleExoPlayer instance after it has been created.
 */
package com.sydetix.airtelkaraoke.jcplayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface VideoPayerPrepareListener {
    void onGetPlayerInstance(SimpleExoPlayer player);
}
