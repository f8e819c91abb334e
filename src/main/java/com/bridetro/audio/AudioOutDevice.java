/*
 * Contract for sample output devices: initialize with a format word, attach a pull source and
 * properties, then start and stop output.
 */
package com.bridetro.audio;

import java.util.Dictionary;

/** implements abstract interface for all devices that output
    sampled sound/audio

    @see AudioCallback
   */

public interface AudioOutDevice extends AudioConstants {

/** all devices must be initialized at some point */

  void init(int format) throws AudioException;

/** transparent throws can be used to get clean startups */

  void start() throws AudioException;

/** purges any buffers, stops */

  void stop();

// FOR CALLERS FILTER CONVERSION

  public int getSampleRate();
  public int getChannels();
  public int getEncoding();
  /**
   * Returns the whole combined format word built from the AudioConstants bits, not a single
   * decoded part.
   */
  public int getFormat(); // in format bitfield

// if you can

  public void setGain( int gain );

// if you will, return supported encoding formats

  public int setFormat( int formatID );

// source the device pulls its samples from

  public void setPullSource( PullAudioSource source );

// device sepecific properties, like where to find window handle or component to thread with

  public void setProperties( Dictionary props );


  }
