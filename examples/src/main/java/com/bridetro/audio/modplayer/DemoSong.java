/*
 * The small song the PlaySong example plays, built with Song's own sample and pattern building:
 * one looped 8-bit sine sample, a melody on track 0 and a fading bass line (volume column and
 * volume slide) on track 1, over two 16-row patterns. It lives in Song's package because that
 * building is package-private.
 */
package com.bridetro.audio.modplayer;

public class DemoSong extends Song {

	static final int[] MELODY = {49, 53, 56, 53, 49, 53, 56, 61, 58, 56, 54, 53, 51, 53, 56, 49};
	static final int[] BASS = {25, 25, 20, 20, 22, 18, 20, 25};

	public DemoSong() {
		name = "Demo";
		numTracks = 2;
		trackInitialPan = new int[] {128, 128};
		tempo = 6;
		bpm = 125;
		globalVolume = 64;
		periodLowLimit = 56;
		periodHighLimit = 27392 >> 2;
		linearFreq = true;
		songLengthPatterns = 2;
		order = new byte[] {0, 1};

		// one sine period in 32 frames, mono 8 bit; note 49 plays it at about 260 Hz
		Sample smp = new Sample(0x600);
		smp.length = 32;
		smp.data8[0] = new byte[33];
		for (int i = 0; i < 32; i++)
			smp.data8[0][i] = (byte)(60 * Math.sin(i * Math.PI / 16));
		smp.sampleRate = 8363;
		smp.volume = 64;
		smp.pan = 128;
		smp.loopType = Sample.LOOP_FORWARD;
		smp.loopLength = 32;
		numSamples = 1;
		samples = new Sample[] {smp};
		numInstruments = 1;
		insts = new Instrument[] {new Instrument()};

		initPatterns(2);
		for (int p = 0; p < 2; p++) {
			startPattern(p, 16);
			for (int r = 0; r < 16; r++) {
				if (r % 2 == 0) {
					addCommand(CMD_NOTE, MELODY[p * 8 + r / 2]);
					addCommand(CMD_INST, 1);
					endTrack(0);
				}
				if (r % 4 == 0) {
					addCommand(CMD_NOTE, BASS[p * 4 + r / 4]);
					addCommand(CMD_INST, 1);
					addCommand(CMD_VOLUME, 48);
					addCommand(CMD_EFFECT, EFF_VOLUME_SLIDE, 0x02);
					endTrack(1);
				}
				endRow();
			}
		}
	}
}
