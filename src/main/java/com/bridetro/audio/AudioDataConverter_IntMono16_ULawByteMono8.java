/*
 * Converts 16-bit mono int samples into 8-bit mu-law bytes, one byte per int, scaled by gain.
 */
package com.bridetro.audio;

public class AudioDataConverter_IntMono16_ULawByteMono8 extends AudioDataConverter {

  public void convert( int[]src, int srcIndex, byte[]tgt, int tgtIndex, int count ) {
      for(int i=0; i<count; i++)
          tgt[tgtIndex+i] = linearToULaw( src[srcIndex+i]*gain >> 8 );
      }

  /**
   * G.711 mu-law: sign, 3-bit exponent and 4-bit mantissa of the biased magnitude, all bits
   * inverted; 0 gives 0xFF.
   */
  static byte linearToULaw( int s ) {
      int sign = 0;
      if(s<0) { sign = 0x80; s = -s; }
      if(s>32635) s = 32635;
      s += 0x84;
      int exp = 7;
      for(int mask=0x4000; (s & mask)==0 && exp>0; mask>>=1) exp--;
      int mantissa = (s >> (exp+3)) & 0x0F;
      return (byte)~(sign | (exp<<4) | mantissa);
      }

  }
