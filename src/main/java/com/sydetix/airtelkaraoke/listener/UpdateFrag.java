/*
 * Callback interface with a single no-argument method, updatefrag.
 */
package com.sydetix.airtelkaraoke.listener;

public interface UpdateFrag {
    void updatefrag();
}
