/*
 * Lists the kinds of place a media entry's path can come from.
 */
package com.sydetix.airtelkaraoke.jcplayer;

public enum Origin {
    URL,
    RAW,
    ASSETS,
    FILE_PATH
}
