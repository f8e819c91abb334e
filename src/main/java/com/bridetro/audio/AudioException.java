/*
 * Checked IOException subtype thrown by device init and start.
 */
package com.bridetro.audio;

import java.io.IOException;

public class AudioException extends IOException {

  public AudioException() {
  }

  public AudioException(String s) {
    super(s);
 }
}
