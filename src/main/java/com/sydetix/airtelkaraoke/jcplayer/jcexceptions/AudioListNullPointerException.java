/*
 * Unchecked NullPointerException subtype with a fixed message about an empty or null playlist.
 */
package com.sydetix.airtelkaraoke.jcplayer.jcexceptions;

public class AudioListNullPointerException extends NullPointerException {

  public AudioListNullPointerException(){
    super("The playlist is empty or null");
  }

}
