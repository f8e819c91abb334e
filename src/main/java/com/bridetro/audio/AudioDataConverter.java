/*
 * Base for converters that turn int samples into bytes in a device format; getConverter picks one
 * from a format word.
 */
package com.bridetro.audio;

/** functions that convert int[] to byte[] in various formats,
  * usually used end of the packet stream to write to audio device
  */

abstract public class AudioDataConverter implements AudioConstants {

  /**
   * Gain set through setGain and stored for subclasses; each converter decides how to apply it.
   */
  protected int gain = 256;

  abstract public void convert( int[]src, int srcIndex, byte[]tgt, int tgtIndex, int count );

  /**
   * Masks away the sample rate so every rate maps to the same converter; returns null for any
   * other format.
   */
  static public AudioDataConverter getConverter( int tgt ) {
      switch(tgt & FORMAT_MASK_TYPE) {
           case FORMAT_PCM_16S: return new AudioDataConverter_IntStereo16_ByteStereo16();
           case FORMAT_PCM_16M: return new AudioDataConverter_IntMono16_ByteMono16();
           case FORMAT_ULAW_8M: return new AudioDataConverter_IntMono16_ULawByteMono8();
           }
      return null;
      }
  
  public void setGain(int g) { gain=g; }

  }
