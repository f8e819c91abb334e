/*
 * Playing state of one track of the ModPlayer: the current instrument, sample and note, pitch,
 * volume and pan, the sample position, envelope positions and the parameters of running effects.
 * Everything starts at 0 or null; a new note sets fadeOutVolume and samplePosAdd.
 */
package com.bridetro.audio.modplayer;

class ModTrackInfo {
    Instrument currentInst;
    Sample currentSample;
    int currentNote;
    /** flag word of the current row plus the bits of effects that run every tick */
    int activeEffects;

    /** period of the note; finalPeriod is the period played, with vibrato added */
    int period, finalPeriod;
    int volume, finalVolume, fadeOutVolume, envVolume;
    int pan, envPan;

    int sampleLength, loopStart, loopLength;
    /** position in sample frames and its direction (1 or -1) */
    int samplePos, samplePosAdd;
    int oldSamplePos;
    /** 8.8 fraction of the sample position */
    int error;

    boolean sustain;
    int volEnvTick, volEnvPointA, volEnvPointB;
    int panEnvTick, panEnvPointA, panEnvPointB;

    /** the three periods arpeggio cycles through */
    int[] arp = new int[3];
    int arpindex;
    int portTo, portAdd;
    int finePortUp, finePortDown, xFinePortUp, xFinePortDown;
    int vibPos, vibRate, vibDepth, vibControl;
    int tremPos, tremRate, tremDepth, tremControl;
    int glissControl;
    int volSlide, fineVolSlide, panSlide;
    int retrigCount, retrigValue;
    int noteCut, noteDelay;
}
