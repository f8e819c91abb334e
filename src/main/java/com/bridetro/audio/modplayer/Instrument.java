/*
 * Holds one instrument: its note-to-sample map, optional envelopes, auto-vibrato settings and
 * fadeout, in the form Song writes them.
 */
package com.bridetro.audio.modplayer;

class Instrument
{
	String name;
	byte sampleAtNote[] = new byte [ModConstants.NUM_NOTES];

	// Main volume envelope
	Envelop envVolume;

	// Pan and pitch envelopes
	Envelop envPan;
	Envelop envPitch;

	// Vibrato
	boolean useVibrato;
	int vibSpeed;
	int vibType;
	int vibDepth;
	int vibSweep;

	// Fadeout
	int volFadeOut;
}
