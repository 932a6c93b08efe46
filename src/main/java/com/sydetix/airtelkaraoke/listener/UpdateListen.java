/*
 * Callback interface whose one method, updatelis, receives a single string.
 */
package com.sydetix.airtelkaraoke.listener;

public interface UpdateListen {
    void updatelis(String s);
}
