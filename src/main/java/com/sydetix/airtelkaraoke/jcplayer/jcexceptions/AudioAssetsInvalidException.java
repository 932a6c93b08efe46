/*
 * Checked exception whose message puts a fixed explanation before the rejected asset file name.
 */
package com.sydetix.airtelkaraoke.jcplayer.jcexceptions;

public class AudioAssetsInvalidException extends Exception {

  public AudioAssetsInvalidException(String assets){
    super("The file name is not a valid Assets file: "+assets);
  }

}
