/*
 * Holds one sample's PCM data and playback settings. data8 or data16 holds one array per channel,
 * and index 1 is read only when the type marks the sample as stereo.
 */
package com.bridetro.audio.modplayer;

public class Sample
{
	public final static int LOOP_NONE = 0;
	public final static int LOOP_FORWARD = 1;
	public final static int LOOP_PINGPONG = 2;

	int type;
	String name;
	int length;
	byte data8[][] = new byte[2][];
	short data16[][] = new short[2][];
	int volume;
	int pan;
	int fineTune;
	int sampleRate;

	int loopType;
	int loopStart;
	int loopLength;

	int relativeNote;		// Relative note number

	Sample(int type)
	{
		this.type = type;
	}

}
