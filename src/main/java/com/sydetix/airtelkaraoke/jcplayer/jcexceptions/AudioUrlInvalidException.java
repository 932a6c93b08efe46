/*
 * Unchecked IllegalStateException subtype whose message quotes the rejected URL.
 */
package com.sydetix.airtelkaraoke.jcplayer.jcexceptions;

public class AudioUrlInvalidException extends IllegalStateException {

  public AudioUrlInvalidException(String url){
    super("The url does not appear valid: "+url);
  }

}
