/*
 * Interface through which a device pulls int samples into its own buffer.
 */
package com.bridetro.audio;

public interface PullAudioSource { // Suns streams are strictly push

   int read( int[] data, int startat, int stereosamples );

   }
