/*
 * Converts packed stereo frames (left in the low 16 bits, right in the high 16 bits) into 16-bit
 * little-endian bytes, left then right, four bytes per int, scaled by gain and clipped.
 */
package com.bridetro.audio;

public class AudioDataConverter_IntStereo16_ByteStereo16 extends AudioDataConverter {

  public void convert( int[]src, int srcIndex, byte[]tgt, int tgtIndex, int count ) {
      for(int i=0; i<count; i++) {
          int v = src[srcIndex+i];
          int l = Math.max( -32768, Math.min( 32767, (short)v*gain >> 8 ) );
          int r = Math.max( -32768, Math.min( 32767, (v>>16)*gain >> 8 ) );
          tgt[tgtIndex++] = (byte)l;
          tgt[tgtIndex++] = (byte)(l>>8);
          tgt[tgtIndex++] = (byte)r;
          tgt[tgtIndex++] = (byte)(r>>8);
          }
      }

  }
