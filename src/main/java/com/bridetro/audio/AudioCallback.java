/*
 * Single-method listener that an audio device calls when its playback stops; the interface fixes
 * only the notification and leaves any follow-up work to the implementer.
 */
package com.bridetro.audio;

/** implements a device/function independent
  * informational callback that can be used
  * to startup interrupt style threads that
  * do cleanup work or continue rescheduled
  * playback. Remember that most audio devices
  * run on their own independent thread and
  * these callbacks should be brief, so use 
  * java.eventq or manually killable thread
  * to handle the callbacks.
  */

public interface AudioCallback {
	public void playbackStopped();
	}
