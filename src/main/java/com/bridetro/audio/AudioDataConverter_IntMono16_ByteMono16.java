/*
 * Converts 16-bit mono int samples into 16-bit little-endian bytes, two bytes per int, scaled by
 * gain and clipped.
 */
package com.bridetro.audio;

public class AudioDataConverter_IntMono16_ByteMono16 extends AudioDataConverter {

  public void convert( int[]src, int srcIndex, byte[]tgt, int tgtIndex, int count ) {
      for(int i=0; i<count; i++) {
          int s = Math.max( -32768, Math.min( 32767, src[srcIndex+i]*gain >> 8 ) );
          tgt[tgtIndex++] = (byte)s;
          tgt[tgtIndex++] = (byte)(s>>8);
          }
      }

  }
