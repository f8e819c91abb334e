/*
 * Property keys and format bit masks shared by the audio devices.
 */
package com.bridetro.audio;

/** AudioDevice output is specified as a bit mask of stream properties.
   */

public interface AudioConstants {

  /**
   * Keys for the Dictionary passed to setProperties; the factory puts its parent object under
   * PROP_COMPONENT.
   */
  static final String
    PROP_COMPONENT = "component",
    PROP_HWND = "hwnd";

  /**
   * Each value carries its group's base bit, so masking a format with a group mask yields one of
   * that group's values or 0. For example, FORMAT_PCM44K16S is 0xE70, and 0xE70 & FORMAT_MASK_TYPE
   * gives 0xE60, which is FORMAT_PCM_16S.
   */
  static final int // can't be used as mask, inclusive and exclusive groups
    FORMAT_MASK_SAMPLERATE = 0x1f,
      _44K                 = 0x10,
	  _22K                 = 0x11,
      _11K                 = 0x12,
      _8K                  = 0x13,

    FORMAT_MASK_CHANNELS = 0x220,
       _MONO             = 0x200,
       _STEREO           = 0x220,

    FORMAT_MASK_BITS = 0x440,
       _8B           = 0x400,
       _16B          = 0x440,

    FORMAT_MASK_ENCODING = 0x880,
       _PCM              = 0x800,
       _ULAW             = 0x880,

// exclusive groups

    FORMAT_MASK_TYPE = 0xFFFFFFE0,
     FORMAT_PCM_16S = _PCM | _STEREO | _16B,
     FORMAT_PCM_16M = _PCM | _MONO | _16B,
     FORMAT_ULAW_8M = _ULAW | _MONO | _8B,

// similar formats, but spell out all the details

     FORMAT_PCM44K16S = _PCM | _STEREO | _16B | _44K,
     FORMAT_PCM22K16S = _PCM | _STEREO | _16B | _22K,
     FORMAT_PCM11K16S = _PCM | _STEREO | _16B | _11K,

     FORMAT_PCM44K16M = _PCM | _MONO | _16B | _44K,
     FORMAT_PCM22K16M = _PCM | _MONO | _16B | _22K,
     FORMAT_PCM11K16M = _PCM | _MONO | _16B | _11K,

     FORMAT_ULAW8K8M = _ULAW | _MONO | _8B | _8K

     ;

  }
