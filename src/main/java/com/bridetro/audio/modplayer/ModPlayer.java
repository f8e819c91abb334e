/*
 * Plays a tracker song by running a mixing loop on its own thread and queueing the result for an
 * output device that pulls it through read(). Each pass of the loop is one tick: updateTracks
 * decodes a pattern row when the tick count reaches the tempo, initEffect turns the row's effect
 * columns into per-track state, calcTick and its portamento, vibrato, tremolo and envelope helpers
 * advance that state, and mixTrack resamples every track into shared oversampled int buffers using
 * calcPitchAdd and getPeriod. The buffers are then averaged down to the output rate, clipped to 16
 * bit, interleaved for stereo and written to audioQueue. A module must be set before start(),
 * because playMod returns at once when none is set.
 */
package com.bridetro.audio.modplayer;

import com.bridetro.audio.AudioException;
import com.bridetro.audio.AudioOutDevice;
import com.bridetro.audio.PullAudioSource;

import java.io.IOException;

/**
 * Implements a MOD/XM player. The player is run in its own thread and writes
 * the mixed 16 bit audio into a queue that is read through <tt>PullAudioSource</tt>.
 */
public class ModPlayer implements Runnable, PullAudioSource, ModConstants {
    static final String APPNAME="bridetro ModPlayer v0.99 (28.02.01)";
    static final int AUDIO_BUFFER_SIZE = 16384;
    static final int ERROR_SHIFT = 8;
    static final int ERROR_MASK = 255;
    static final int VOL_SHIFT = 8;
    static final int ERROR_SHIFT16 = 16;
    /**
     * Maps the 65 volume levels 0 to 64 straight through; startPlaying stores it or LOGVOLUME in
     * volAdjust.
     */
    static final int[] LINEARVOLUME = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
            50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 63};
    /**
     * Curved mapping of the same 65 levels 0 to 64, picked by startPlaying when logarithmic volume
     * is requested.
     */
    static final int[] LOGVOLUME = {0, 0, 1, 2, 2, 3, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30,
            32, 34, 36, 38, 40, 42, 44, 46, 47, 48, 49, 50, 51, 52, 53, 53, 54, 55, 55, 56, 56, 57, 57, 58, 58, 59, 59,
            60, 60, 61, 61, 61, 62, 62, 62, 63, 63, 63, 63, 63, 63};
    /**
     * Half a sine wave in 32 steps peaking at 255; doVibrato and doTremolo index it with
     * (pos>>2)&31 and take the sign of the second half from bit 128 of the position.
     */
    static final int[] SINTABLE = {0, 25, 50, 74, 98, 120, 142, 162, 180, 197, 212, 225, 236, 244, 250, 254, 255, 254,
            250, 244, 236, 225, 212, 197, 180, 162, 142, 120, 98, 74, 50, 25};
    /**
     * Period table with 8 fine-tune steps per semitone; getPeriod reads it at note%12*8 +
     * fineTune/16, blends with the following entry and divides by a power of two per octave.
     */
    static final int[] XMPERIOD = {907, 900, 894, 887, 881, 875, 868, 862, 856, 850, 844, 838, 832, 826, 820, 814, 808,
            802, 796, 791, 785, 779, 774, 768, 762, 757, 752, 746, 741, 736, 730, 725, 720, 715, 709, 704, 699, 694,
            689, 684, 678, 675, 670, 665, 660, 655, 651, 646, 640, 636, 632, 628, 623, 619, 614, 610, 604, 601, 597,
            592, 588, 584, 580, 575, 570, 567, 563, 559, 555, 551, 547, 543, 538, 535, 532, 528, 524, 520, 516, 513,
            508, 505, 502, 498, 494, 491, 487, 484, 480, 477, 474, 470, 467, 463, 460, 457, 453, 450, 447, 443, 440,
            437, 434, 431};
    /**
     * One octave of periods, one per semitone; getPeriod shifts the scaled entry right by the
     * octave number to reach higher octaves.
     */
    static final int[] AMIGAPERIOD = {1712, 1616, 1524, 1440, 1356, 1280, 1208, 1140, 1076, 1016, 960, 906};

    Thread playThread;
    AudioOutDevice device;
    
    /**
     * Volume map chosen in startPlaying, either LOGVOLUME or LINEARVOLUME.
     */
    int volAdjust[];
    /**
     * Extra right shift on every track's mix volume; startPlaying sets it to 1 for songs with more
     * than 8 tracks, halving each track to leave headroom in the sum.
     */
    int volShift;
    Song mod;

    // state variables
    int startPos;
    /**
     * orderPos indexes mod.order; currentRow is the next row of currentPattern that updateTracks
     * will read.
     */
    int orderPos, currentRow;
    /**
     * Rows of the current pattern, each a packed byte array decoded by updateTracks.
     */
    byte[][] currentPattern;
    int patternOfs;

    /**
     * tempo is ticks per row and tickCount counts ticks since the last row; bpm sets the tick
     * length; breakRow is the row the next pattern starts on.
     */
    int tempo, tickCount, bpm, breakRow;
    /**
     * bpmSamples is the length of one tick in oversampled samples; patternDelay holds extra ticks
     * to wait before reading the next row.
     */
    int  bpmSamples, numTracks, patternDelay;
    ModTrackInfo tracks[];
    /**
     * samplingRate times oversample; sizes the mix buffers and is the divisor in calcPitchAdd.
     */
    int mixSpeed;
    boolean isModDone;
    boolean isStereo = true;
    /**
     * Set by pattern break or position jump so the next updateTracks moves to another order entry
     * instead of reading the next row.
     */
    boolean mustBreak;


    public int samplingRate = 8013;  // this is the default sampling rate if no AudioOutDevice is provided
    public int oversample = 2;       // this is the oversampling factor
    public int gain;
    /**
     * Remembered separately from gain so start() can restore the level after fadeOut has lowered
     * gain to zero.
     */
    public int desiredGain = 256;
   
    /**
     * Shared 0 to 64 factor applied to every track in mixTrack; globalVolSlide is its per-tick
     * step.
     */
    int globalVolume;
    int globalVolSlide;
    /**
     * Replaced on every start(), so read() only ever sees data from the current run.
     */
    public QueuedAudioInputStream audioQueue;
    public boolean loop=true;
    public boolean fadeOut=false;

    public ModPlayer() {
    }

    public ModPlayer(AudioOutDevice dev) throws AudioException {
        setDevice(dev);
    }

    public ModPlayer(Song mod) {
        setModule(mod);
    }

    /**
     * Stops and joins any play thread first, so the new song is only picked up by the next
     * start().
     */
    public void setModule(Song mod) {
        stop();
        this.mod = mod;
    }
    
    /**
     * Sets both values so a later start() reuses this level.
     */
    public void setGain(int g) {
        desiredGain = g;
        gain = g;
        if(device != null) 
            device.setGain(gain);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOversampling(int o) {
        oversample = o;
    }

    /**
     * Registers this player as the device's pull source and adopts its sample rate; a device with
     * one channel switches mixing to the left buffer only. A null device throws on the
     * setPullSource call.
     */
    public void setDevice(AudioOutDevice dev) throws AudioException {
        device = dev;
        dev.setPullSource(this);
        samplingRate = dev.getSampleRate();
        if(dev.getChannels() == 1) isStereo = false;
    }

    public void start() {
        start(0);
    }

    /**
     * Resets fade state, restores the gain, then replaces any running thread with a new one that
     * starts at order position startPos.
     */
    public synchronized void start(int startPos) {
        fadeOut = false;
        setGain(desiredGain);
        this.startPos = startPos;
        try {
            // Stopping first keeps a single play loop writing to the queue.
            if(playThread != null)
                stop();
            // The queue is created before the device starts so its first pull finds a stream to
            // read.
            audioQueue = new QueuedAudioInputStream(AUDIO_BUFFER_SIZE);
            if(device != null) device.start();
            playThread = new Thread(this);
            playThread.start();
        } catch (Exception e) {
            System.out.println("ModPlayer: couldn't start AudioDevice!");
        }
    }

    /**
     * Only raises the flag; playMod lowers gain by 3 per tick and ends the loop when it reaches
     * zero.
     */
    public void fadeOut() {
        fadeOut = true;
    }

    /**
     * The device is stopped before the thread so no more data is pulled while the loop is being
     * torn down; join waits until the thread has ended.
     */
    public synchronized void stop() {
        if(device != null) device.stop();
        if(playThread != null) {
            playThread.stop();
            try { playThread.join(); } catch (InterruptedException ie) { }
            playThread = null;
        }
    }

    public synchronized void pause() {
        if(playThread != null) playThread.suspend();
    }

    public synchronized void resume() {
        if(playThread != null) playThread.resume();
    }


    /**
     * Returns 0 before the first start(), when no queue exists yet.
     */
    public int read(int[] buffer, int off, int len) {
        if(audioQueue != null)
            return audioQueue.read(buffer, off, len);
        else
            return 0;
    }

    /**
     * Thread body: mixes until the song ends or fades out, then stops the device; exceptions from
     * playMod are printed rather than thrown.
     */
    public void run() {
        System.out.println(APPNAME);
        try {
            playMod(true);        // logarithmic volume
        } catch (Exception e) { e.printStackTrace(); }
        if(device != null)
            device.stop();
    }

    
    /**
     * Loop for the song mixing
     */
    final void playMod(boolean logVolume) throws IOException {
        // Without a module there is nothing to play and the thread ends immediately.
        if(mod == null) return;
        startPlaying(logVolume);

        // Buffers hold one second of oversampled audio; one tick fits as long as bpm is at least
        // 3, since bpmSamples is about mixSpeed*5/(2*bpm).
        int bufLeft[] = new int [mixSpeed];
        int bufRight[] = null;
        // Stays all zero and is copied over the mix buffers to clear them each tick.
        int emptybuf[] = new int [mixSpeed];
        if(isStereo) 
            bufRight = new int [mixSpeed];

        isModDone = false;
        // One iteration mixes exactly one tick of bpmSamples oversampled samples.
        while(!isModDone) {
            // Because startPlaying sets tickCount to tempo, the first pass reads row 0 at once;
            // with tempo 6, rows are then read when tickCount climbs from 5 to 6 and updateTracks
            // resets it to 0.
            if(++tickCount >= tempo) {
                // The delay is counted in ticks: tickCount is not reset while waiting, so each
                // further tick also reaches tempo and decrements patternDelay until it is 0.
                if(patternDelay>0)
                    patternDelay--;
                else
                    updateTracks();
            }
            
            // Per-tick state is updated before mixing so the new period and volume already apply
            // to this tick's samples.
            for(int count=0; count<numTracks; count++)
                calcTick(tracks[count]);


            // Only the first bpmSamples entries are cleared, which is the range mixTrack writes.
            System.arraycopy(emptybuf, 0, bufLeft, 0, bpmSamples);
            if(isStereo)
                System.arraycopy(emptybuf, 0, bufRight, 0, bpmSamples);

            int i,j,k;

            // Each track adds into the same buffers, so the sum can exceed 16 bit until the
            // clipping below.
            for(i=0; i<numTracks; i++) 
                mixTrack(tracks[i], bufLeft, bufRight, 0, bpmSamples);

            // Output samples for this tick, e.g. 1764 oversampled samples at oversample 2 give
            // 882.
            final int real_samples=bpmSamples/oversample;

            // Reduce the oversampled buffer to the output rate and clip to 16 bit.
            k=0;
            if (oversample<2) {
                  for(i=0; i<real_samples; i++) {
                      if(bufLeft[i] > 32767)  bufLeft[i] = 32767;
                      else if(bufLeft[i] < -32768) bufLeft[i] = -32768;
                  }
            } else if(oversample == 2) {
                  // Reducing in place works because the read index k=2i is never behind the write
                  // index i; for example source values 100 and 300 become 200.
                  for(i=0; i<real_samples; i++) {
                      bufLeft[i] = (bufLeft[k] + bufLeft[k+1])>>1;
                      if(bufLeft[i] > 32767)  bufLeft[i] = 32767;
                      else if(bufLeft[i] < -32768) bufLeft[i] = -32768;
                      k+=2;
                  }
            }  else {
                // any other oversampling factor: average each group of samples
                  for(i=0; i<real_samples; i++) {
                      // Sums oversample consecutive samples starting at k and divides, e.g. 3, 6
                      // and 9 at oversample 3 give 6.
                      int sumL=bufLeft[k++];
                      for (j=1;j<oversample;j++) {
                          sumL+=bufLeft[k++];
                      }
                          
                      bufLeft[i] = sumL/oversample;
                      if (bufLeft[i]>32767)  bufLeft[i]=32767;
                      else if (bufLeft[i]<-32768) bufLeft[i]=-32768;
                  }
             } // end oversampling


          // The right buffer is only allocated and mixed in stereo mode.
          if(isStereo) {
                // Now do the same for the right channel
                k=0;
                if (oversample<2) {
                    for(i=0; i<real_samples; i++) {
                      if(bufRight[i] > 32767)  bufRight[i] = 32767;
                      else if(bufRight[i] < -32768) bufRight[i] = -32768;
                    }
                } else if(oversample == 2) {
                    for(i=0; i<real_samples; i++) {
                        bufRight[i] = (bufRight[k] + bufRight[k+1])>>1;
                        k+=2;
                        if(bufRight[i] > 32767)  bufRight[i] = 32767;
                        else if(bufRight[i] < -32768) bufRight[i] = -32768;
                    }
                }  else {
                    for(i=0; i<real_samples; i++) {
                        int sumR=bufRight[k++];
                        for (j=1;j<oversample;j++) {
                            sumR+=bufRight[k++];
                        }
                        bufRight[i] = sumR/oversample;
                        if(bufRight[i] > 32767)  bufRight[i] = 32767;
                        else if(bufRight[i] < -32768) bufRight[i] = -32768;
                    }
                }
                // Packs one stereo frame per int: left in the low 16 bits, masked to drop its sign
                // extension, and right in the high 16 bits; left -1 and right 1 give 0x0001FFFF.
                for(i=0; i<bpmSamples; i++)  // interleaving
                    bufLeft[i] = (bufLeft[i] & 0xffff) | (bufRight[i] << 16);
          }  // if stereo      
          // Writes real_samples ints, each a mono sample or a packed stereo frame.
          if(audioQueue != null)
                audioQueue.write(bufLeft, 0, real_samples);

            // Lowers gain by 3 per tick; from 256 the loop ends after 86 ticks, when gain first
            // drops to zero or below.
            if(fadeOut) {
                if((gain -= 3) <= 0) 
                    isModDone = true;
                if(device != null)
                    device.setGain(gain);
            }
        }

    }


    int getBPMSamples() {
        // Integer maths in this order: at 44100 Hz, bpm 125 and oversample 2 this is 44100*5/250 =
        // 882, times 2 = 1764; at the default 8013 Hz it gives 160*2 = 320.
        return (samplingRate * 5 / (bpm * 2) ) * oversample;
    }


    /**
     * Resets all playback state from the song header before mixing starts; reads the order entry
     * at startPos without checking it.
     */
    final void startPlaying(boolean logVolume) {
        volAdjust = logVolume ? LOGVOLUME : LINEARVOLUME;

        mixSpeed = samplingRate*oversample;
        orderPos=startPos;
        currentPattern = mod.patterns[mod.order[orderPos]];
        // Setting tickCount to tempo makes the first tick of playMod read a row immediately.
        tickCount = tempo = mod.tempo;
        patternDelay = 0;
        globalVolume = mod.globalVolume;
        bpm = mod.bpm;
        breakRow = 0;
        currentRow = 0;
        bpmSamples = getBPMSamples();
        numTracks = mod.numTracks;
        tracks = new ModTrackInfo[numTracks];
        int i;
        for(i=0; i<tracks.length; i++) {
            tracks[i] = new ModTrackInfo();
            // Each track starts at the song's initial pan for that channel.
            tracks[i].pan = mod.trackInitialPan[i];
        }

        // More than 8 tracks halve each track's volume in mixTrack to reduce clipping of the sum.
        volShift = (numTracks > 8) ? 1 : 0;
    }

    /**
     * Update the tracks: get the next row in the pattern and
     * apply it.
     */
    final void updateTracks() {
        // Restarts the tick count for the new row; tick 0 is the row tick that the slides in
        // calcTick skip.
        tickCount = 0;
        // A new order entry is taken after a break or jump, or when every row of the pattern has
        // been read.
        if(mustBreak || currentRow >= currentPattern.length) {
            mustBreak = false;

            // advance to next order
            orderPos++;
            while(orderPos < mod.songLengthPatterns && mod.order[orderPos] == 254) orderPos++;
            
            // Past the end, playback wraps to the song's repeat position, or to 0 if that is out
            // of range; without looping the row below is still decoded and this tick mixed before
            // the loop stops.
            if(orderPos >= mod.songLengthPatterns) {
                orderPos = mod.songRepeatPattern;
                if(orderPos >= mod.songLengthPatterns) orderPos = 0;
                if(!loop) isModDone = true;
            }

            // The row set by a pattern break is used once and then cleared, so later patterns
            // start at row 0.
            currentRow = breakRow;
            breakRow = 0;

            // An order entry of 255 ends the song: without looping playback stops here, otherwise
            // it restarts at order 0, row 0.
            if(mod.order[orderPos] == 255) {
                if(!loop) {
                    isModDone = true;
                    return;
                }
                orderPos=0;
                currentRow=0;
            }

            currentPattern = mod.patterns[mod.order[orderPos]];
        }

        // Each row packs, per track, a track byte, a 16-bit little-endian flag word and then only
        // the fields its flags announce, in the fixed order note, instrument, volume, volume
        // effect and parameter, effect and parameter.
        byte row[] = currentPattern[currentRow++];
        int pos = 0;
        // decode a pattern row and apply it to the tracks
        while(pos < row.length) {
            // A track number beyond the song's tracks is applied to track 0.
            int tNum = row[pos++] & 255;
            ModTrackInfo track;
            if(tNum < mod.numTracks) track=tracks[tNum];
            else track=tracks[0];

            // The flag word becomes the track's activeEffects; initEffect then sets higher bits
            // from 0x20 upward for the effects that must run every tick.
            int flags = (row[pos++] & 255) | ((row[pos++] & 255)<<8);
            track.activeEffects = flags;

            int period=0, inst=0, vparam=0, param=0;
            int volume=-1,veffect=-1,effect=-1,note=-1;
    
            if((flags & CMD_NOTE) > 0)
                track.currentNote = note = row[pos++] & 255;
            if((flags & CMD_INST) > 0)
                inst = row[pos++] & 255;
            if((flags & CMD_VOLUME) > 0)
                volume = row[pos++] & 255;
            // The volume-column effect (flag 16) comes before the main effect (flag 8) in the byte
            // stream, so the read order here must stay as it is.
            if((flags & CMD_VEFFECT) > 0) {
                veffect = row[pos++] & 255;
                vparam = row[pos++] & 255;      
            }
            if((flags & CMD_EFFECT) > 0) {
                effect = row[pos++] & 255;
                param = row[pos++] & 255;
            }
    
            // an invalid instrument turns into a key off
            if(inst > mod.numInstruments) {
                // An instrument number above the instrument count is turned into note 96, the
                // key-off note, with no instrument.
                inst=0;
                note=NOTE_OFF;
            }

            // an instrument is selected
            if(inst > 0) {
                // Instruments are numbered from 1; the sample is picked through sampleAtNote using
                // the track's current note, which may come from an earlier row when this row has
                // none.
                track.currentInst = mod.insts[inst-1];
                if(track.currentNote != NOTE_OFF)
                    track.currentSample = mod.samples[track.currentInst.sampleAtNote[track.currentNote]];

                // Selecting an instrument resets volume, pan (unless the sample's pan is -1),
                // length and loop to the sample's defaults.
                track.volume = track.currentSample.volume;
                if(track.currentSample.pan != -1)
                    track.pan = track.currentSample.pan;
                track.sampleLength = track.currentSample.length;

                track.loopStart = track.currentSample.loopStart;
                track.loopLength = track.currentSample.loopLength;
                
                track.vibPos=0;
            }


            // Any note, including key-off, restarts the volume and pan envelopes.
            if(note != -1) {
                startEnvelops(track);

                if(note != NOTE_OFF) {
                    period = getPeriod(note, track.currentSample);

                    track.fadeOutVolume = 32768;
                    // With tone portamento (effect 3) the old period is kept so the slide starts
                    // from it; initEffect records the new period as the target.
                    if(effect != EFF_PORT_TO) track.period = period;
                    // A new note plays from the first sample frame, moving forward.
                    track.samplePos = 0;
                    track.samplePosAdd = 1;
                } else  // handle "key off" / "note cut"
                    if(track.currentInst == null || track.currentInst.envVolume == null)
                        track.activeEffects = track.fadeOutVolume = 0;
                    else
                        track.sustain = false;
            }
            // An explicit volume column overrides the sample default set above.
            if(volume != -1)
                track.volume = volume;


            // The volume-column effect uses the same numbers as the main effect; it runs first, so
            // the main effect wins where both write the same state.
            if(veffect != -1)
                initEffect(track, veffect, vparam, note, period);
            if(effect != -1)
                initEffect(track, effect, param, note, period);
        }
    }


    /**
     * Apply an effect.
     */
    void initEffect(ModTrackInfo track,int effect,int param,int note, int period){
        // Sets up state for one effect at row time; effects that must act every tick also set a
        // bit in activeEffects for calcTick, others act immediately or only store a value.
        switch(effect) {
            case EFF_ARPEGGIO: // arpeggio
                // The three arpeggio periods are the current period and the current note raised by
                // each nibble in semitones; param 0x37 adds 3 and 7.
                track.arp[0] = track.period;
                track.arp[1] = getPeriod(track.currentNote + ((param & 0xf0) >> 4), track.currentSample);
                track.arp[2] = getPeriod(track.currentNote + (param & 15), track.currentSample);
                track.arpindex = 0;
                track.activeEffects |= CMD_CONT_ARPEGGIO;
                break;
            case EFF_PORT_UP: // portamento up
                track.activeEffects |= CMD_CONT_PORTA;
                track.portTo = 0;
                // A negative step lowers the period; param 5 moves it by 20 each tick. portTo 0
                // tells doPortamento to slide without a target, clamped to the song's period
                // limits.
                track.portAdd = -param*4;
                break;
            case EFF_PORT_DOWN: // portamento down
                track.activeEffects |= CMD_CONT_PORTA;
                track.portTo = 0;
                track.portAdd = param*4;
                break;
            case EFF_PORT_TO: // tone portamento
                // The target period is only replaced when the row carries a note, so a bare effect
                // keeps sliding toward the earlier target.
                if(note != -1) track.portTo = period;
                track.portAdd = param*4;
                track.activeEffects |= CMD_CONT_PORTA;
                break;
            case EFF_VIBRATO: // vibrato
                // A zero nibble keeps the previous depth or rate; the rate is the high nibble
                // times 4, so 0x40 gives 16.
                if((param&0xf) != 0) track.vibDepth = param&15;
                if((param&0xf0) != 0) track.vibRate = (param&0xf0) >> 2;
                track.activeEffects |= CMD_CONT_VIBRATO;
                break;
            case EFF_VOLUME_SLIDE: // volume slide
                // Slide step is the high nibble minus the low nibble: 0x30 gives +3, 0x05 gives
                // -5, 0x35 gives -2.
                track.volSlide = (((param&0xf0) >> 4) - (param&0xf));
                track.activeEffects |= CMD_CONT_VOLUME_SLIDE;
                break;
            case EFF_TREMOLO: // tremolo
                if((param&0xf) != 0) track.tremDepth = param & 0xf;
                // Unlike vibrato, the tremolo rate nibble is used without scaling.
                if((param&0xf0) != 0) track.tremRate = (param&0xf0) >> 4;
                if(note != -1) track.tremPos=0;
                track.activeEffects |= CMD_CONT_TREMOLO;
                break;
            case EFF_SET_PAN: // set panning
                track.pan = param;
                break;
            case EFF_SET_OFFSET: // sample offset
                // A zero parameter reuses the previous offset; param 0x10 starts the sample at
                // frame 4096.
                if(param == 0) param = track.oldSamplePos;
                track.oldSamplePos = param;
                track.samplePos = (param & 255) << 8;
                track.samplePosAdd = 1;
                break;
            case EFF_ORDER_JUMP: // position jump
                if(loop) {
                   // One less than the target because updateTracks increments orderPos before
                   // using it; without looping the jump is ignored.
                   orderPos = (param & 255) - 1;
                   mustBreak = true;
                }
                break;
            case EFF_PATTERN_BREAK: // pattern break
                if(param != 255)
                    breakRow = ((param & 0xf0) >> 4) * 10 + (param & 0xf);
                mustBreak = true;
                break;
            case EFF_SET_SPEED: // set tempo / bpm
                // A zero parameter is ignored; values up to 32 set ticks per row and restart the
                // tick count, larger values set bpm and recompute the tick length.
                if(param != 0) {
                    if((param & 0xff)<=32) {
                        tempo = param & 0xff;
                        tickCount = 0;
                    } else {
                        bpm = param & 0xff;
                        bpmSamples = getBPMSamples();
                    }
                }
                break;
            case EFF_FINE_PORT_UP: // fine portamento up
                // Applied once at row time rather than per tick; a zero parameter repeats the
                // previous step of param*4, and the result is clamped to the lower period limit.
                if(param != 0) track.finePortUp = param * 4;
                track.period -= track.finePortUp;
                if(track.period < mod.periodLowLimit) track.period = mod.periodLowLimit;
                break;
            case EFF_FINE_PORT_DOWN: // fine portamento down
                if(param != 0) track.finePortDown = param * 4;
                track.period += track.finePortDown;
                if(track.period > mod.periodHighLimit) track.period = mod.periodHighLimit;
                break;
            case EFF_FINE_VOLUME_SLIDE: // fine volume slide
                // Applied once at row time; a zero parameter repeats the previous step, and the
                // volume stays within 0 to 64.
                if(param != 0) track.fineVolSlide =  (((param&0xf0) >> 4) - (param&0xf));
                track.volume = Math.max(0, Math.min(64, track.volume + track.fineVolSlide));
                break;
            case EFF_SET_VIBRATO_CONTROL:
                // Only the low 2 bits are used, by doVibrato to pick the waveform.
                track.vibControl = param;
                break;
            case EFF_SET_TREMOLO_CONTROL:
                track.tremControl = param;
                break;
            case EFF_SET_GLISS_CONTROL:
                track.glissControl = param;
                break;
            case EFF_PAN_SLIDE: // panning slide
                // Step is high nibble minus low nibble, applied each tick except tick 0 and
                // clamped to 0..255.
                track.panSlide = ((param & 0xf0) >> 4)-(param & 0xf);
                track.activeEffects |= CMD_CONT_PAN_SLIDE;
                break;
            case EFF_SET_FINETUNE:
                // Written to the shared Sample, so it changes the tuning of every track playing
                // that sample.
                track.currentSample.fineTune = param;
                break;
            case EFF_RETRIG: // retrigger note
                // Counted down in calcTick; the note restarts each time the count reaches zero.
                track.retrigCount=param;
                track.retrigValue=param;
                track.activeEffects |= CMD_CONT_RETRIG;
                break;
            case EFF_NOTE_CUT:
                // Ticks until calcTick silences the note; noteDelay holds mixing of the track off
                // for that many ticks.
                track.noteCut=param;
                break;
            case EFF_NOTE_DELAY:
                track.noteDelay=param;
                break;
            case EFF_PATTERN_DELAY:
                // Extra ticks, not rows, before the next row, as counted down in playMod.
                patternDelay=param;
                break;
            case EFF_SET_GLOBAL_VOLUME:
                globalVolume=param;
                break;
            case EFF_GLOBAL_VOLUME_SLIDE: // global volume slide
                // The step is global, but it is applied in calcTick once per tick for every track
                // carrying flag 0x1000.
                globalVolSlide= (((param&0xf0) >> 4) - (param&0xf));
                track.activeEffects |= CMD_CONT_GLOBAL_VOLUME_SLIDE;
                break;
            case EFF_EXTRA_FINE_PORT_UP: // extra fine portamento up
                // Like fine portamento but with the parameter used unscaled.
                if(param != 0) track.xFinePortUp = param;
                track.period -= track.xFinePortUp;
                if(track.period < mod.periodLowLimit) track.period = mod.periodLowLimit;
                break;
            case EFF_EXTRA_FINE_PORT_DOWN: // extra fine portamento down
                if(param != 0) track.xFinePortDown = param;
                track.period += track.xFinePortDown;
                if(track.period > mod.periodHighLimit) track.period = mod.periodHighLimit;
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Calculate a single tick on a track: update the various values like pitch (when using
     * vibrato or pitch changes), and the volume (for volume slides and the like)
     */
    final void calcTick(ModTrackInfo track) {
        // Steps run in a fixed order: envelopes, fade-out, cut and delay counters, slides,
        // arpeggio, retrigger, vibrato, and finally tremolo, which produces finalVolume.
        calcEnvelops(track);

        // check the fadeout
        if (track.currentInst!=null && !track.sustain)
            track.fadeOutVolume=Math.max(0,track.fadeOutVolume-track.currentInst.volFadeOut);

        // The decrement only happens while noteCut is positive; when it hits zero, volume and
        // activeEffects are cleared, stopping all effects on the track.
        if (track.noteCut>0 && --track.noteCut==0) 
            track.activeEffects = track.volume = 0;

        // mixTrack outputs nothing from this track while noteDelay is above zero.
        if (track.noteDelay>0) track.noteDelay--;

        // The tickCount checks make slides skip tick 0, the tick on which the row was read.
        if((track.activeEffects & CMD_CONT_VOLUME_SLIDE) != 0 && tickCount != 0) 
            track.volume = Math.max(0,Math.min(64,track.volume + track.volSlide));

        if((track.activeEffects & CMD_CONT_GLOBAL_VOLUME_SLIDE) != 0 && tickCount != 0) 
            globalVolume = Math.max(0,Math.min(64,globalVolume + globalVolSlide));             

        if((track.activeEffects & CMD_CONT_PAN_SLIDE) != 0 && tickCount != 0) 
            track.pan = Math.max(0,Math.min(255,track.pan + track.panSlide));

        if((track.activeEffects & CMD_CONT_PORTA) != 0 && tickCount != 0)
            doPortamento(track);
        
        // Arpeggio runs on every tick including tick 0, cycling the period through the three
        // stored values.
        if((track.activeEffects & CMD_CONT_ARPEGGIO) != 0) {
            track.period = track.arp[track.arpindex];
            track.arpindex = (track.arpindex + 1) % 3;
        }
        
        // With retrigValue 3 the note restarts every third tick, from its first frame and moving
        // forward.
        if((track.activeEffects & CMD_CONT_RETRIG) != 0) {
            if (--track.retrigCount==0) {
                // retrig the note
                track.samplePos = 0;
                track.samplePosAdd = 1;
                track.retrigCount = track.retrigValue;
            }
        }

        if((track.activeEffects & 0x2000)!=0) {
            // panbrello is not implemented
        }


        // Instrument auto-vibrato runs first, then the vibrato effect, each with its own waveform,
        // depth and rate, and each adds its offset to finalPeriod.
        track.finalPeriod = track.period;
        if(track.currentInst != null && track.currentInst.useVibrato)
            doVibrato(track, track.currentInst.vibType, track.currentInst.vibDepth, track.currentInst.vibSpeed);

        if((track.activeEffects & CMD_CONT_VIBRATO) != 0)
            doVibrato(track, track.vibControl, track.vibDepth, track.vibRate);
        // Without tremolo the mixed volume is the plain track volume.
        if((track.activeEffects & CMD_CONT_TREMOLO) != 0)
            doTremolo(track);
        else 
            track.finalVolume = track.volume;
    }

    /**
     * Calculate the pitch slides for a track
     */
    void doPortamento(ModTrackInfo track) {
        // With a target the period moves toward it and stops exactly on it: period 500, target 450
        // and step 32 give 468, then 450. Without a target it moves freely between the song's
        // period limits.
        if(track.portTo != 0) {
            if(track.portTo < track.period) {
                if((track.period -= track.portAdd) < track.portTo)
                    track.period = track.portTo;
            } else if(track.portTo > track.period) {
                if((track.period += track.portAdd) > track.portTo)
                    track.period = track.portTo;
            }
        } else  // pure amiga style
            track.period = Math.min(mod.periodHighLimit,
                           Math.max(mod.periodLowLimit, track.period+track.portAdd));
    }


    /**
     * Calculate the vibrato control for a track.
     */
    void doVibrato(ModTrackInfo track, int vibControl, int vibDepth, int vibRate) {
        // (vibPos>>2)&31 walks the 32-step table over vibPos 0..127; bit 128 negates the second
        // half, so one full cycle is 256 units. The low 2 bits of vibControl pick sine, ramp,
        // constant 255, or zero for value 3.
        int q = (track.vibPos>>2)&31;
        int playing_period=0;
        switch(vibControl & 3) {
            case      0:  playing_period = SINTABLE[q];
                                break;
            // Ramp: q times 8 gives 0..248, mirrored as 255-q in the second half.
            case      1:  q<<=3;
                              if((track.vibPos&128)!=0)
                                  q = 255-q;
                              playing_period=q;
                              break;
    
            case 2: playing_period=255; break;
            default: break;
        }
        // Scaled by depth: peak 255 with depth 15 gives 3825>>7 = 29, then times 4 = 116 period
        // units.
        playing_period *= vibDepth;
        playing_period >>= 7;
        playing_period <<= 2;
        if((track.vibPos&128)!=0)
            playing_period = -playing_period;

        // The offset is added to the period so far and clamped to the song's period limits.
        playing_period += track.finalPeriod;

        if (playing_period < mod.periodLowLimit) playing_period = mod.periodLowLimit;
        if (playing_period > mod.periodHighLimit) playing_period = mod.periodHighLimit;
        track.finalPeriod = playing_period;

        // The position does not advance on tick 0 of a row.
        if(tickCount != 0) track.vibPos += vibRate;
    }
   
    
    
    /**
     * Calculate the tremolo control for a track.
     */
    void doTremolo(ModTrackInfo track) {
        // Same waveform scheme as doVibrato, using tremControl and tremPos.
        int playing_volume=0, q=(track.tremPos>>2)&31;
        switch(track.tremControl & 3) {
            case      0:  playing_volume = SINTABLE[q];
                          break;
            case      1:  q <<= 3;
                          if((track.tremPos&128)!=0)
                              q = 255 - q;
                          playing_volume=q;
                          break;
            case 2: playing_volume=255;
            default: break;
        }
        // Peak 255 with depth 15 gives 3825>>8 = 14 volume steps, added in the first half and
        // subtracted in the second.
        playing_volume*=track.tremDepth;
        playing_volume>>=8;

        if((track.tremPos&128)!=0)
            playing_volume = -playing_volume;
        // With volume 40 and that depth the result swings between 26 and 54; it is clamped to
        // 0..64 and becomes finalVolume.
        playing_volume += track.volume;
        if (playing_volume<0) playing_volume=0;
        else if(playing_volume>64) playing_volume=64;
        track.finalVolume=playing_volume;
        // Like vibrato, the position does not advance on tick 0.
        if(tickCount != 0) track.tremPos += track.tremRate;
    }


    /**
     * Restart volume and panning envelops.
     */
    static void startEnvelops(ModTrackInfo track) {
        // Sustain is engaged again and both envelopes start on the segment between points 0 and 1
        // at tick 0.
        track.sustain = true;
        track.volEnvTick   = 0;
        track.volEnvPointA = 0;
        track.volEnvPointB = 1;

        track.panEnvTick   = 0;
        track.panEnvPointA = 0;
        track.panEnvPointB = 1;
    }


    /**
     * Calculate the volume and panning envelops.
     */
    static void calcEnvelops(ModTrackInfo track) {
    // Sets envVolume and envPan for this tick; instruments without an envelope get 64 for volume
    // and 32 for pan, the value that leaves the pan unchanged in mixTrack.
    Envelop env;
    if(track.currentInst == null) return;

    // envelope type bits: 0x10 = sustain, 0x20 = loop
    if(track.currentInst.envVolume != null) {        
        env = track.currentInst.envVolume;
        // The value is taken between points A and B at the current tick.
        track.envVolume = env.getValue(track.volEnvPointA, track.volEnvPointB, track.volEnvTick);
        // The envelope holds still only when it has a sustain point, the note is still sustained,
        // and the tick sits exactly on the sustain point; releasing the note lets it continue.
        if((env.type & Envelop.SUSTAIN) == 0 || !track.sustain ||
            track.volEnvPointA != env.sustainPoint ||
            track.volEnvTick != env.pointsX[track.volEnvPointA])   {
            track.volEnvTick++;
            // Reaching point B's x position makes B the new start of the segment.
            if(track.volEnvTick >= env.pointsX[track.volEnvPointB]) {
                track.volEnvPointA = track.volEnvPointB;
                track.volEnvPointB++;

                // With looping, going past loopEnd jumps back to loopStart with the tick set to
                // that point's x position.
                if((env.type & Envelop.LOOP) != 0) {
                    if(track.volEnvPointB > env.loopEnd) {
                    track.volEnvPointA = env.loopStart;
                    track.volEnvPointB = track.volEnvPointA+1;
                    track.volEnvTick = env.pointsX[track.volEnvPointA];
                    }
                } else {
                    // Without looping, running out of points steps B and the tick back, so every
                    // later tick lands on the last point again and the value stays there.
                    if(track.volEnvPointB >= env.length) {
                    track.volEnvPointB--;
                    track.volEnvTick--;
                    }
                }
            }
        }
    } else
        track.envVolume = 64;

    // Same stepping, sustain and loop rules as the volume envelope, applied to the pan envelope's
    // own points.
    if(track.currentInst.envPan != null) {
        env = track.currentInst.envPan;
        track.envPan = env.getValue(track.panEnvPointA, track.panEnvPointB, track.panEnvTick);
        if((env.type & Envelop.SUSTAIN) == 0 || !track.sustain ||
        track.panEnvPointA != env.sustainPoint ||
        track.panEnvTick != env.pointsX[track.panEnvPointA])   {
        track.panEnvTick++;
        if(track.panEnvTick >= env.pointsX[track.panEnvPointB])    {
            track.panEnvPointA = track.panEnvPointB;
            track.panEnvPointB++;
            if((env.type & Envelop.LOOP) != 0) {
            if(track.panEnvPointB > env.loopEnd) {
                track.panEnvPointA = env.loopStart;
                track.panEnvPointB = track.panEnvPointA+1;
                track.panEnvTick = env.pointsX[track.panEnvPointA];
            }
            } else {
            if(track.panEnvPointB >= env.length) {
                track.panEnvPointB--;
                track.panEnvTick--;
            }
            }
        }
        }
    } else
        track.envPan = 32;
    }


    /**
     * Mix the sample output for a single track.
     */
    final void mixTrack(ModTrackInfo track, int bufLeft[], int bufRight[],int bufferpos,int buflen) {

        // Adds bpmSamples of this track into the mix buffers, stepping through the sample in 8.8
        // fixed point and keeping the fraction in track.error between ticks.
        byte samples8L[]=null,samples8R[]=null;
        short samples16L[]=null,samples16R[]=null;
        boolean stereoSample=false,is16bit=false;

        // A track without a sample, or whose note is still delayed, adds nothing.
        if(track.currentSample == null) return;
        if (track.noteDelay>0) return;

        // Both bits 0x400 and 0x40 mark 16-bit data; both 32 and 512 mark a stereo sample with a
        // separate right channel, otherwise the right side reads the left data.
        if (is16bit=((track.currentSample.type&FORMAT_MASK_BITS)==_16B)) {
            samples16L=track.currentSample.data16[0];
            if (stereoSample=((track.currentSample.type&FORMAT_MASK_CHANNELS)==_STEREO))
                samples16R=track.currentSample.data16[1];
            else samples16R=samples16L;
        } else {
            samples8L=track.currentSample.data8[0];
            if (stereoSample=((track.currentSample.type&FORMAT_MASK_CHANNELS)==_STEREO))
                samples8R=track.currentSample.data8[1];
            else samples8R=samples8L;
        }

        // Position and direction are worked on locally and written back at the end for the next
        // tick.
        int samplepos=track.samplePos;
        int sampleposAdd=track.samplePosAdd;

        // With finalVolume, envVolume and globalVolume all 64 and fadeOutVolume 32768, the product
        // is 262144, shifted by 10 gives 256; with volShift 1 it is 128. The long keeps the
        // product from overflowing.
        final int volume = Math.min(256, Math.max(0, (int)((long)track.finalVolume*track.envVolume*
                                                                    globalVolume*track.fadeOutVolume/32768L)>>(volShift+10)));

        final int lVolume, rVolume;
        if(isStereo) {
            // The pan envelope moves the pan by up to the distance to the nearer edge: pan 128
            // with envPan 64 gives 128+128, clamped to 255; envPan 32 leaves it unchanged.
            final int mixPan = Math.max(0, Math.min(255, track.pan + ((((track.envPan-32)*(128-Math.abs(track.pan-128)))>>5))));

            // Pan 128 at volume 256 gives left 256*127>>8 = 127 and right 128.
            lVolume = volume * (255-mixPan) >> 8;
            rVolume = volume * mixPan >> 8;
        } else 
           lVolume=rVolume = volume;

        // Splits the step into whole frames (hipitch) and 1/256 fractions (lopitch); pitchAdd 384
        // gives 1 and 128, so the position advances by 1 and gains an extra frame every second
        // output sample. Both carry the current direction.
        final int pitchAdd = calcPitchAdd(track);
        int error=track.error;

        int lopitch = (pitchAdd & 255) * sampleposAdd;
        int hipitch = (pitchAdd >> 8)  * sampleposAdd;

        int d,starttr,endtr;

        // loop types: 0 = no loop, 2 = ping-pong, anything else = forward loop
        if(track.currentSample.loopType == Sample.LOOP_NONE) {  // no loop
           // Without a loop the whole sample plays once; with a loop, the loop bounds are used for
           // the wrap and bounce checks below.
           starttr=0;
           endtr=track.sampleLength;
        } else {
           starttr=track.loopStart;
           endtr=Math.min(track.sampleLength,track.loopStart+track.loopLength);
        }

        // Writes cover bufferpos up to bufend, exclusive.
        final int bufend=bufferpos+buflen; // writing to bufferpos-bufend

        // Whether to interpolate between samples or to downsample.
        if(pitchAdd<256) {
           // Below 256 each source frame lasts longer than one output sample, so neighbouring
           // frames are blended by the fraction error/256.
           if(is16bit) while(bufferpos<bufend) {
              // At the end of the range: no loop stops output for good, since samplepos stays past
              // the end; loop type 2 bounces (endtr 1000 and position 1002 give 997) and reverses
              // the step; other types wrap back toward loopStart.
              if (samplepos>=endtr) {
                  if(track.currentSample.loopType == Sample.LOOP_NONE)
                      break;   // no looping!!
                  else if (track.currentSample.loopType == Sample.LOOP_PINGPONG) {
                      samplepos=endtr+(endtr-samplepos-1); // play backwards from the position it got overshoot.
                      sampleposAdd=-1;
                      hipitch=-hipitch;
                      lopitch=-lopitch;
                  } else
                      samplepos=track.loopStart+(samplepos-track.loopStart)%(track.loopLength-1);
              } else if (sampleposAdd==-1&&samplepos<starttr) {
                  // Moving backward below the loop start bounces forward again: start 200 and
                  // position 197 give 203.
                  samplepos=starttr+(starttr-samplepos);
                  sampleposAdd=1;
                  hipitch=-hipitch;
                  lopitch=-lopitch;
              }

              // Blended 16-bit value carries 8 extra fraction bits; after volume, >>16 removes
              // them and the volume scale, so 32767 at volume 256 stays 32767.
              d = ((samples16L[samplepos] * (256-error)) + (samples16L[samplepos+1] * error));
              bufLeft[bufferpos] += (d * lVolume) >> 16;

              if(isStereo) {
                 if (stereoSample) 
                    d = ((samples16R[samplepos] * (256-error)) + (samples16R[samplepos+1] * error));
                 bufRight[bufferpos] += (d * rVolume) >> 16;
              }
              bufferpos++;
              // The fraction carries into the position via error>>8 and stays in 0..255 after the
              // mask; going backward, error 0 plus lopitch -128 gives -128, stepping back one
              // frame and leaving error 128.
              samplepos += hipitch;
              samplepos += ((error += lopitch) >> 8);
              error &= 0xff;
           }
           else while(bufferpos<bufend) {
              if (samplepos>=endtr) {
                  if(track.currentSample.loopType == Sample.LOOP_NONE)
                      break;
                   else if (track.currentSample.loopType == Sample.LOOP_PINGPONG) {
                      samplepos=endtr+(endtr-samplepos-1); // play backwards from the position it got overshoot.
                      sampleposAdd=-1;
                      hipitch=-hipitch;
                      lopitch=-lopitch;
                  } else
                      samplepos=track.loopStart+(samplepos-track.loopStart)%(track.loopLength-1);
              } else if (sampleposAdd==-1&&samplepos<starttr) {
                  samplepos=starttr+(starttr-samplepos);
                  sampleposAdd=1;
                  hipitch=-hipitch;
                  lopitch=-lopitch;
              }
              // 8-bit frames are shifted less, so a full-scale frame of 127 at volume 256 comes
              // out as 32512, close to the 16-bit range.
              d=((samples8L[samplepos] * (256-error)) + (samples8L[samplepos+1] * error));
              bufLeft[bufferpos] += (d * lVolume) >> 8;

              if(isStereo) {
                  if (stereoSample)
                      d=((samples8R[samplepos] * (256-error)) + (samples8R[samplepos+1] * error));
                  bufRight[bufferpos] += (d * rVolume) >> 8;
              }
              bufferpos++;
              samplepos += hipitch;
              samplepos += ((error += lopitch) >> 8);
              error &= 0xff;
           }
        } else { // downsample.
              // At 256 or above at least one whole frame passes per output sample, so the nearest
              // frame is taken without blending.
              if(is16bit) while(bufferpos<bufend) {
                  if (samplepos >= endtr) {
                      if(track.currentSample.loopType == Sample.LOOP_NONE)
                          break;
                      else if (track.currentSample.loopType==Sample.LOOP_PINGPONG) {
                          samplepos=endtr+(endtr-samplepos-1); // play backwards from the position it got overshoot.
                          sampleposAdd=-1;
                          hipitch=-hipitch;
                          lopitch=-lopitch;
                      } else
                         samplepos=track.loopStart+(samplepos-track.loopStart)%(track.loopLength-1);
                  } else if (sampleposAdd==-1&&samplepos<starttr) {
                      samplepos=starttr+(starttr-samplepos);
                      sampleposAdd=1;
                      hipitch=-hipitch;
                      lopitch=-lopitch;
                  }

                  d=samples16L[samplepos];
                  // Without the blend factor, 16-bit frames need only >>8 to undo the volume
                  // scale.
                  bufLeft[bufferpos] += (d * lVolume) >> 8;

                  if(isStereo) {
                      if (stereoSample) 
                          d=samples16R[samplepos];
                      bufRight[bufferpos] += (d * rVolume) >> 8;
                  }
                  bufferpos++;
                  samplepos += hipitch;
                  samplepos += ((error += lopitch) >> 8);
                  error &= 0xff;
              } else while(bufferpos<bufend) {
                  if (samplepos >= endtr) {
                      if(track.currentSample.loopType == Sample.LOOP_NONE)
                          break;
                      else if (track.currentSample.loopType == Sample.LOOP_PINGPONG) {
                          samplepos=endtr+(endtr-samplepos-1); // play backwards from the position it got overshoot.
                          sampleposAdd=-1;
                          hipitch=-hipitch;
                          lopitch=-lopitch;
                      } else
                          samplepos=track.loopStart+(samplepos-track.loopStart)%(track.loopLength-1);
                  } else if (sampleposAdd==-1&&samplepos<starttr) {
                      samplepos=starttr+(starttr-samplepos);
                      sampleposAdd=1;
                      hipitch=-hipitch;
                      lopitch=-lopitch;
                  }
                  d=samples8L[samplepos];
                  // 8-bit frames times a volume of up to 256 already land in the 16-bit range, so
                  // no shift is applied.
                  bufLeft[bufferpos] += d * lVolume;

                  if(isStereo) {
                      if (stereoSample) 
                          d=samples8R[samplepos];
                      bufRight[bufferpos] += d * rVolume;
                  }
                  bufferpos++;
                  samplepos += hipitch;
                  samplepos += ((error += lopitch) >> 8);
                  error &= 0xff;
              }
           }

        // Saved so the next tick continues at the same position, fraction and direction.
        track.error = error;
        track.samplePos = samplepos;
        track.samplePosAdd = sampleposAdd;
    }
	 
    /**
     * Returns the period for a note on a sample; no sample gives 1. The note is shifted by the
     * sample's relativeNote and clamped to 0..118, then one of three period formulas is chosen by
     * the song flags.
     */
    public int getPeriod(int note, Sample smp){
    if(smp == null) return 1;
    // Traced examples: Amiga periods with note 24 and sampleRate 8363 give 8363*1712*16>>2,
    // divided by 8363, which is 6848. Linear mode with fineTune 0 gives 7744 for note 0 and 4672
    // for note 48, 64 less per semitone, so 12 semitones are 768. The table mode with note 0 and
    // fineTune 0 gives 907*16*2 = 29024.
    note = Math.max(0, Math.min(118, note + smp.relativeNote));

    // use amiga periods if the module asks for them
    if(mod.amigaPeriods) 
        return ( ( MIDCRATE * AMIGAPERIOD[note % 12] * 16 >> (note/12) ) / smp.sampleRate);
    else if(mod.linearFreq) {
        // use logarithmic calculating method
        return 7680-note*16*4-smp.fineTune/2+64;
    } else {
        // interpolate between the finetune steps of the period table
        return (XMPERIOD[note%12*8 + smp.fineTune/16] * (16 - smp.fineTune%16)
                + XMPERIOD[note%12*8 + smp.fineTune/16 + 1] * (smp.fineTune%16)) * 2 / (1 << (note / 12));
    }

    }

    // calcs the pitch for a track. Result is the sample step per output sample as
    // 8.8 fixed point value, so 256 plays the sample at its original pitch.
    int calcPitchAdd(ModTrackInfo track) {
       // A track without a sample does not advance.
       if (track.currentSample==null) return 0;

       long freq;
       // In linear mode every 768 period units is one octave, matching 64 per semitone in
       // getPeriod; period 4608 plays at the sample's own rate.
       if ( mod.linearFreq ) {
           freq=(long)(track.currentSample.sampleRate * Math.pow(2.0f,(float)(4608-track.finalPeriod)/768.0f));
       } else
           freq = ( 1712 * track.currentSample.sampleRate ) / track.finalPeriod;

       // In the other mode, period 1712 at sampleRate 8363 gives freq 8363; with mixSpeed 16026
       // the step is (8363<<8)/16026 = 133, about half a frame per output sample.
       return (int)((freq << 8) / mixSpeed);
    }
}
