/*
 * Checked exception for a rejected file path; its message adds a second line asking about file
 * access permission.
 */
package com.sydetix.airtelkaraoke.jcplayer.jcexceptions;

public class AudioFilePathInvalidException extends Exception {

  public AudioFilePathInvalidException(String filePath){
    super("The file path is not a valid path: "+filePath+"\nHave you add File Access Permission?");
  }

}
