/*
 * Loads a song from a packed bit stream in four parts: a header with counts and flags, bit-packed
 * patterns, instrument and sample headers, and then the sample data. The constructor runs the
 * readers in a fixed order. readSongData sets the counts that size the instrument and sample
 * arrays. readInstrumentData fills in the sample headers that readSamples needs to size its data
 * arrays. Every part except the sample data is read through one BitInputStream, which is padded to
 * a byte boundary before the sample bytes are read from the underlying stream.
 */
package com.bridetro.audio.modplayer;

import com.bridetro.util.BitInputStream;
import com.bridetro.util.BitStream;

import java.io.IOException;
import java.io.InputStream;

public class SongEM extends Song {

	/** total length of all samples (stereo samples count twice) */
	int totalSampleLength;

	public SongEM(InputStream instream) throws java.io.IOException {

		BitInputStream bitIn=new BitInputStream(instream);
		name="Title n/a";
		readSongData(bitIn);
		readInstrumentData(bitIn);
		byte mp3=bitIn.readSI8();
		// A flag byte of 1 sends loading to readMP3Samples, which throws IOException; any other
		// value reads raw PCM data from the underlying stream.
		if(mp3==1) readMP3Samples(instream); else readSamples(instream);
		instream.close();
		// Allocated only here, because numTracks is set by readSongData.
		trackInitialPan=new int[numTracks];
		
		// fixed parameters
		for(int i=0; i<numTracks; i++) trackInitialPan[i]=128;
		globalVolume=64;
		periodLowLimit=56;
		// 27392>>2 is 6848.
		periodHighLimit=27392>>2;

	}

	/**
		Reads the song structure, order information and patterns.
	*/
	void readSongData(BitInputStream in) throws java.io.IOException {

		// Bridetro Module file header
		if(in.readUI8()!=69 || in.readUI8()!=77) throw new IOException("File is corrupt or not an bridetro module file!"); // illegal header
		// The two fixed bytes read above and this 16-bit version must all match, or loading stops
		// with IOException before any count is read.
		if(in.readUI16()!=EM_FILEVERSION) throw new IOException("Incompatible file versions!"); // illegal version

		songLengthPatterns=in.readUI8();
		songRepeatPattern=in.readUI8();
		numTracks=in.readUI8();
		numPatterns=in.readUI8();
		numInstruments=in.readUI8();
		numSamples=in.readUI8();
		
		// read flags
		int flags=in.readUI8();
		// Bit 0 of the flags byte chooses the frequency mode: clear means linear, set means not
		// linear.
		linearFreq=(flags&1)==0;
		
		tempo=in.readUI8();
		bpm=in.readUI8();

		order=new byte[(songLengthPatterns)];
		in.readSI8A(order, 0, songLengthPatterns);

		// The widths of the instrument and track fields depend on the counts read above, so
		// pattern bits decode correctly only with the same counts.
		int instBits=BitStream.getRequiredBits(numInstruments);
		int trackBits=BitStream.getRequiredBits(numTracks);
		
		// read patterns
		initPatterns(numPatterns);
		for(int p=0; p<patterns.length; p++) {
			int numRows=in.readUB(8);
			startPattern(p, numRows);
			for(int r=0; r<numRows; r++) {
				byte row[]=patterns[p][r];
				int pos=0;
				// Each row is a run of track entries, each preceded by a 0 bit, and a 1 bit ends
				// the row, so an empty row costs one bit.
				int rowEnd=in.readUB(1);
				while(rowEnd==0) {
					int track=in.readUB(trackBits);
					int cmdCont=in.readUB(1);
					flags=in.readUB(5);
					// Five flag bits always come first; a set continuation bit appends nine more
					// above them, giving 14 flag bits in all.
					if(cmdCont==1) flags|=in.readUB(9)<<5;
					
					// add commands
					if((flags&CMD_NOTE)>0) { int note=in.readUB(7); addCommand(CMD_NOTE, note); }
					if((flags&CMD_INST)>0) { int inst=in.readUB(instBits); addCommand(CMD_INST, inst); }
					if((flags&CMD_VOLUME)>0) { int volume=in.readUB(6); addCommand(CMD_VOLUME, volume); }
					if((flags&CMD_VEFFECT)>0) { int veffect=in.readUB(5); int vparam=in.readUB(8); addCommand(CMD_VEFFECT, veffect, vparam); }
					if((flags&CMD_EFFECT)>0) { int effect=in.readUB(5); int param=in.readUB(8); addCommand(CMD_EFFECT, effect, param); }
							
					noteCommandFlags=flags;
					endTrack(track);
					rowEnd=in.readUB(1);
				}
				endRow();
			}
		}
	}

	/**
		Reads the instrument and sample headers
	*/
	void readInstrumentData(BitInputStream in) throws java.io.IOException {

		insts=new Instrument[numInstruments];
		int sampleNumBits=BitStream.getRequiredBits(numSamples);

		for(int i=0; i<numInstruments; i++) {
			Instrument ins=insts[i]=new Instrument();
			boolean same=in.readUB(1)==1;
			for(int s=0; s<NUM_NOTES; s++) {
				// When the same bit is set, only the first note's sample index is stored and it is
				// copied to all NUM_NOTES entries; otherwise each note has its own index of
				// sampleNumBits bits.
				if(!same||s==0) ins.sampleAtNote[s]=(byte)in.readUB(sampleNumBits);
				else if(same) ins.sampleAtNote[s]=ins.sampleAtNote[0];
			}
			
			// The volume and pan envelopes each follow a presence bit and stay null when that bit
			// is 0.
			if(in.readUB(1)==1) {
				ins.envVolume=new Envelop(Envelop.VOLUME);
				readEnvelop(in, ins.envVolume);
			}
			if(in.readUB(1)==1) {
				ins.envPan=new Envelop(Envelop.PAN);
				readEnvelop(in, ins.envPan);
			}
			
			ins.useVibrato=in.readUB(1)==1;
			if(ins.useVibrato) {
				ins.vibType=in.readUB(2);
				ins.vibSpeed=in.readUB(8);
				ins.vibSweep=in.readUB(8);
				ins.vibDepth=in.readUB(8);
			}
			ins.volFadeOut=in.readUB(16);
		}
		
		// now read sample headers
		samples=new Sample[numSamples];
		for(int i=0; i<samples.length; i++) {
			if(i==27) System.out.println();
			Sample smp=samples[i]=new Sample(0);
			smp.length=in.readUB(32);
			if(smp.length<0 || smp.length==Integer.MAX_VALUE) throw new IOException("File is corrupt or not an bridetro module file!"); // illegal sample length
			boolean is16Bit=in.readUB(1)==1;
			boolean isStereo=in.readUB(1)==1;
			smp.type=(is16Bit?_16B:_8B)|(isStereo?_STEREO:_MONO);
			// Stereo samples count twice, so a stereo sample of length 1000 adds 2000.
			totalSampleLength+=smp.length*(isStereo?2:1);
			smp.loopType=in.readUB(2);
			// Loop start and loop length are stored only for looping samples; otherwise they keep
			// their defaults.
			if(smp.loopType!=Sample.LOOP_NONE) {
				smp.loopStart=in.readUB(32);
				smp.loopLength=in.readUB(32);
			}
			smp.volume=in.readUB(7);
			// The value is stored with a bias of 128, so a stored 140 gives +12 and a stored 116
			// gives -12.
			smp.relativeNote=in.readUB(8)-128;
			smp.fineTune=in.readUB(8);
			smp.sampleRate=MIDCRATE;
			smp.pan=in.readUB(8);
		}
		// align to next byte for sample reading
		in.pad();
	}

	void readEnvelop(BitInputStream in, Envelop env) throws java.io.IOException {
		// The point count is 4 bits wide, so an envelope has at most 15 points, each an 8-bit x
		// and a 7-bit y.
		env.length=in.readUB(4);
		env.pointsX=new int[env.length]; env.pointsY=new int[env.length];
		for(int e=0; e<env.length; e++) {
			env.pointsX[e]=in.readUB(8);
			env.pointsY[e]=in.readUB(7);
		}
		// Two stored bits are merged into bits 4 and 5 of type, and the sustain and loop fields
		// below are present only when the merged type has the matching flags.
		env.type|=(in.readUB(2)<<4);
		// sustain flag
		if((env.type&Envelop.SUSTAIN)!=0)
			env.sustainPoint=in.readUB(4);

		// loop flag
		if((env.type&Envelop.LOOP)!=0) {
			env.loopStart=in.readUB(4);
			env.loopEnd=in.readUB(4);
		}
	}

	// sample reading routines
	void readSamples(InputStream in) throws java.io.IOException {

		for(int i=0; i<numSamples; i++) {
			// 8-bit samples
			if((samples[i].type&FORMAT_MASK_BITS)==_8B) {
				for(int ch=0; ch<(((samples[i].type&FORMAT_MASK_CHANNELS)==_STEREO)?2:1); ch++) {
					// Channels are stored one after another, all of channel 0 then all of channel
					// 1. Each array is one element longer than length, and the last slot is left
					// at zero.
					samples[i].data8[ch]=new byte[samples[i].length+1];
					for(int n=0; n<samples[i].length; n++) {
						int b=in.read();
						if(b<0) throw new IOException("Unexpected end of file in sample data!");
						samples[i].data8[ch][n]=(byte)b;
					}
				}
			} else {
				for(int ch=0; ch<(((samples[i].type&FORMAT_MASK_CHANNELS)==_STEREO)?2:1); ch++) {
					samples[i].data16[ch]=new short[samples[i].length+1];
					for(int n=0; n<samples[i].length; n++) {
						int msb=in.read(), lsb=in.read();
						// The OR of the two reads is negative if either one hit the end of the
						// stream; each pair is big-endian, high byte first.
						if((msb|lsb)<0) throw new IOException("Unexpected end of file in sample data!");
						samples[i].data16[ch][n]=(short)((msb<<8)+(lsb&0xff));
					}
				}
			}
		}
	}
	
	void readMP3Samples(InputStream in) throws java.io.IOException {
		throw new IOException("MP3 sample support not included!");
	}
}
