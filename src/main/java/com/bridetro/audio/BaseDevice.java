/*
 * Common base for devices: it keeps the format word and the pull source and decodes the format
 * into rate, bits and channels; start, stop and setProperties do nothing here.
 */
package com.bridetro.audio;

import java.util.Dictionary;

public abstract class BaseDevice implements AudioOutDevice {

  protected PullAudioSource source; int formatID;

  public void init(int format) throws AudioException {
    setFormat(format);
    }

  /**
   * Sample-rate bits that are not recognized give 0.
   */
  public int getSampleRate() {
    switch(formatID & FORMAT_MASK_SAMPLERATE) {
       case _44K: return 44100;
       case _22K: return 22050;
       case _11K: return 11025;
       case _8K: return 8013;
       default: return 0;
       }
    }

  public int getBits() {
    switch(formatID & FORMAT_MASK_BITS) {
       case _8B: return 8;
       case _16B: return 16;
       default: return 0;
       }
    }

  public int getChannels() {
    switch(formatID & FORMAT_MASK_CHANNELS) {
       case _MONO: return 1;
       case _STEREO: return 2;
       default: return 0;
       }
    }

  /**
   * Bytes per frame; 16-bit stereo gives 16/8*2 = 4, and unknown bits or channels give 0.
   */
  public int getSampleSize() {
    return getBits()/8 * getChannels();
    }

  public int getEncoding() {
    return formatID & FORMAT_MASK_ENCODING;
    }

  public int getFormat() {
        return formatID;
        }
   
  /**
   * Stores any word without checking it and returns it back.
   */
  public int setFormat( int formatID ) {
        this.formatID=formatID;
        return getFormat();
        }

  public abstract void setGain( int gain );
  
  public void setPullSource(PullAudioSource p) {
    source = p;
    }

  public void setProperties( Dictionary props ) {
    }

  public void start() throws AudioException {
    }

  public void stop() {
    }

  }
