/*
 * Checked exception whose message names the rejected raw resource id.
 */
package com.sydetix.airtelkaraoke.jcplayer.jcexceptions;

public class AudioRawInvalidException extends Exception {

  public AudioRawInvalidException(String url){
    super("Not a valid raw file id: "+url);
  }

}
