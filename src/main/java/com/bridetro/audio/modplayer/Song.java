/*
 * Keeps a loaded module in memory and writes it out in the bit-packed EM format. Patterns are
 * built row by row: initPatterns once, then startPattern for each pattern, addCommand calls for
 * each track followed by endTrack, and endRow to close each row. Each row is stored as a compact
 * byte list. saveEM then writes, in order, the header and patterns, the instrument and sample
 * headers, a sample-format flag and the sample data. Little-endian and big-endian readers and
 * readText are static helpers for the loaders of concrete song formats.
 */
package com.bridetro.audio.modplayer;

import com.bridetro.audio.AudioConstants;
import com.bridetro.util.BitOutputStream;
import com.bridetro.util.BitStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class Song implements AudioConstants, ModConstants
{
	static final int STEREO_SEPERATION = 160;
	static final int DEFAULT_PAN_LEFT = 47;
	static final int DEFAULT_PAN_RIGHT = 208;

	/**
	 * Largest operand count one track can add is 7 bytes (note 1, instrument 1, volume 1, volume
	 * effect 2, effect 2), so noteCommands needs 8 bytes.
	 */
	static final int MAX_NOTE_SIZE = 8;

	static final int EM_FILEVERSION = 0x100;

	// Base data
	String name;
	int numTracks;
	int[] trackInitialPan;
	int numPatterns;
	int numInstruments;
	Instrument[] insts;
	int numSamples;
	Sample[] samples;
	byte[] order;

	// Basic song properties
	int songLengthPatterns;		// Length of song in numOrders
	int songRepeatPattern;		// Index to jump to after end of song
	int tempo;
	int bpm;
	int globalVolume;

	// Special song properties
	int periodLowLimit;
	int periodHighLimit;

	// Compressed patterns
	byte[][][] patterns;

	// Not in the saved song
	// Current pattern being wrote to
	byte[][] currentPattern;

	// Various command list buffers
		// to hold commands for all tracks for the current row [numRowCommands]
	byte[] rowCommands;
	byte[] noteCommands;	// holds commands for the current track

	// Pattern[currentPattern][currentRow] = byte[numRowCommands]

	// Counters for the current row being compressed
	int currentRow;
	int numRowCommands;
	int numNoteCommands;
	int noteCommandFlags;


	// Song properties
	boolean linearFreq;
	boolean amigaPeriods;


	/**
	 * Packs the first four chars big-endian with the first char in the top byte, so "ABCD" gives
	 * 0x41424344. A string shorter than four chars throws StringIndexOutOfBoundsException.
	 */
	static final int FOURCC(String s)
	{
		return (s.charAt(3) & 0xff) | (s.charAt(2)&0xff)<<8 | (s.charAt(1)&0xff)<<16 | (s.charAt(0)&0xff)<<24;
	}

	/**
	 * Reads exactly len bytes, because readFully throws EOFException if the stream ends early. It
	 * then trims trailing zero bytes, so an all-zero field gives an empty string. The hibyte of 0
	 * maps each byte to the char with the same low 8 bits.
	 */
	static final String readText(DataInputStream in, int len) throws IOException
	{
		byte b[] = new byte[len];
		in.readFully(b, 0, len);
		// Strip trailing zero bytes
		for (int i=len-1; i>=0; i--)
			if (b[i] != 0)
			{
				return new String(b, 0, 0, i+1);
			}
		return "";
	}

	static final int readu8(DataInputStream in) throws IOException
	{
		return in.readByte() & 0xff;
	}

	static final int readu16(DataInputStream in) throws IOException
	{
		return in.readShort() & 0xffff;
	}

	static final int readu32(DataInputStream in) throws IOException
	{
		return in.readInt() & 0xffffffff;
	}

	/**
	 * Java evaluates operands left to right, so the first byte read becomes the low byte: the
	 * bytes 0x34, 0x12 give 0x1234.
	 */
	static final int readu16rev(DataInputStream in) throws IOException
	{
		return readu8(in) | readu8(in) << 8;
	}

	/**
	 * The same left-to-right low-first order as readu16rev. A top byte of 0x80 or more gives a
	 * negative int.
	 */
	static final int readu32rev(DataInputStream in) throws IOException
	{
		return readu8(in)       |
				readu8(in) <<  8 |
				readu8(in) << 16 |
				readu8(in) << 24;
	}

	public String getName()
	{
		return name;
	}

	public int getNumTracks()
	{
		return numTracks;
	}

	public int getNumPatterns()
	{
		return numPatterns;
	}

	public String toString()
	{
		return name + " (" + numTracks + " tracks, " +
				numPatterns + " patterns, " + numInstruments + " instruments, " +
				numSamples + " samples)";
	}

	/**
	 * Must run before startPattern. A row holds at most 1024 bytes; each non-empty track adds 3
	 * bytes plus its operands, and a longer row throws ArrayIndexOutOfBoundsException.
	 */
	void initPatterns(int n)
	{
		numPatterns = n;

		rowCommands = new byte[1024];
		noteCommands = new byte[MAX_NOTE_SIZE];

		// Create array to hold patterns
		patterns = new byte[numPatterns][][];
	}

	void startPattern(int n, int numRows)
	{
		// Rows are stored in order from currentRow 0, so the caller must call endRow exactly
		// numRows times.
		currentPattern = patterns[n] = new byte [numRows][];
		noteCommandFlags = 0;

		currentRow = 0;
		numRowCommands = 0;
		numNoteCommands = 0;
	}

	void endRow()
	{
		// Put command array into currentPattern[currentRow]
		currentPattern[currentRow] = new byte [numRowCommands];
		System.arraycopy( rowCommands, 0,
						  currentPattern[currentRow], 0,
						  numRowCommands);

		// Reset noteCommandFlags and counters
		noteCommandFlags = 0;
		numNoteCommands = 0;
		numRowCommands = 0;
		currentRow++;
	}

	void endTrack(int t)
	{
		// If any command was set for the track then add it to the row commands
		if (noteCommandFlags != 0)
		{
			rowCommands[numRowCommands++] = (byte)t;
			rowCommands[numRowCommands++] = (byte)(noteCommandFlags & 0xff);
			rowCommands[numRowCommands++] = (byte)((noteCommandFlags>>8) & 0xff);

			System.arraycopy(noteCommands, 0, rowCommands, numRowCommands, numNoteCommands);
			numRowCommands += numNoteCommands;
		}

		noteCommandFlags = 0;
		numNoteCommands = 0;
	}

	/**
	 * Flags are only OR-ed together. Each flag should be added once per track, in the order note,
	 * instrument, volume, volume effect, effect, because writeSongData reads the operands in that
	 * fixed order.
	 */
	void addCommand(int t)
	{
		noteCommandFlags |= t;
	}

	void addCommand(int t, int b)
	{
		addCommand(t);
		noteCommands[numNoteCommands++] = (byte)(b & 0xff);
	}

	void addCommand(int t, int b1, int b2)
	{
		// Both bytes go in under the same flag, as the two-byte volume effect and effect entries
		// need.
		addCommand(t, b1);
		addCommand(t, b2);
	}


	int relativeNoteAdjust = 0;

	int sampleDivider = 1;

	/**
	 * Indexed by sampleDivider. Dividers 2, 4 and 8 shift relative notes by 12 for each halving of
	 * length, and 1, 3, 5, 6 and 7 shift by 0. A divider above 8 throws
	 * ArrayIndexOutOfBoundsException. A divider of 0 passes this table but fails at the first
	 * length division.
	 */
	final static int[] RELATIVE_NOTE_ADJUST = {0, 0, -12, 0, -24, 0, 0, 0, -36};

	public void saveEM(String fileName, boolean makeMP3, int sampleDivider) throws IOException
	{
		this.sampleDivider = sampleDivider;
		this.relativeNoteAdjust = RELATIVE_NOTE_ADJUST[sampleDivider];
		// Strips a ".em" ending in any case so the extension is not doubled: "Song.EM" becomes
		// "Song" and is saved as "Song.em".
		if (fileName.toLowerCase().endsWith(".em"))
			fileName = fileName.substring(0, fileName.length()-3);

		OutputStream outStream = new BufferedOutputStream(
					new FileOutputStream( fileName + ".em" ) );
		try {
		// Both writers wrap outStream, so their output shares one file in call order. The
		// bit-packed sections come first, and the sample bytes written through out follow them.
		DataOutputStream out = new DataOutputStream(outStream);
		BitOutputStream bitOut = new BitOutputStream(outStream);

		if (sampleDivider > 1)
			System.out.println("  Reducing samples by " + sampleDivider);
		System.out.println("Saving to " + fileName + ".em...");

		System.out.println("  Writing pattern data..");
		writeSongData(bitOut);

		System.out.println("  Writing instrument data..");
		writeInstrumentData(bitOut);

		if (makeMP3)
		{
			// Flag 1 means the sample section is the verbatim contents of the external mp3 file.
			// Flag 0 means the inline samples follow.
			bitOut.writeI8(1);
			System.out.println("  Writing raw samples..");
			writeSamples(fileName + "_samples.raw");

			System.out.println();
			System.out.println("  The samples were extracted to " + fileName + "_samples.raw");
			System.out.println("  Load this as a 16bit 44Khz Mono MSB/LSB RAW file and save as a MONO mp3 to " );
			System.out.println("  " + fileName + "_samples.mp3");
			System.out.println("[Hit ENTER when ready]");
			System.out.println();
			BufferedReader keyIn = new BufferedReader(
					new InputStreamReader(System.in));
			// Blocks until Enter so the mp3 can be made. A missing _samples.mp3 file then throws
			// FileNotFoundException.
			keyIn.readLine();

			System.out.println("  Re-importing mp3 samples..");
			DataInputStream in = new DataInputStream(
					new BufferedInputStream(
					new FileInputStream(fileName + "_samples.mp3")));
			byte[] buffer = new byte[4096];

			int len;
			// Copies the mp3 file byte for byte into the EM stream until read returns -1.
			try {
			do
			{
				len = in.read(buffer);
				if (len != -1)
					out.write(buffer, 0, len);
			} while (len != -1);
			} finally {
				in.close();
			}
		}else
		{
			System.out.println("  Writing samples..");
			bitOut.writeI8(0);
			writeSamples(out);
		}
		} finally {
			outStream.close();
		}

		System.out.println("..done");
	}

	/**
	 * The header is the two id bytes, a 16-bit version, counts, a flags byte (bit 0 set when
	 * linearFreq is false), tempo, bpm and the first songLengthPatterns order entries. It is
	 * followed by every pattern.
	 */
	void writeSongData(BitOutputStream out) throws IOException
	{
		// Write header
		out.writeI8('E');				// 'EM'
		out.writeI8('M');
		out.writeI16(EM_FILEVERSION);	// Version number

		out.writeI8(songLengthPatterns);
		out.writeI8(songRepeatPattern);
		out.writeI8(numTracks);
		out.writeI8(numPatterns);
		out.writeI8(numInstruments);
		out.writeI8(numSamples);

		int flags = (linearFreq ? 0 : 1);
		out.writeI8(flags);

		out.writeI8(tempo);
		out.writeI8(bpm);

		// Write order table
		out.writeI8A(order, 0, songLengthPatterns);

		// Field widths for track and instrument numbers come from the counts, so they shrink for
		// small songs.
		int instBits = BitStream.getRequiredBits(numInstruments);
		int trackBits = BitStream.getRequiredBits(numTracks);

		for (int p=0; p<patterns.length; p++)
		{
			out.writeBits(patterns[p].length, 8);

			// Write rows for the pattern
			for (int r=0; r<patterns[p].length; r++)
			{
				byte[] row = patterns[p][r];

				// Write commands for the row
				int pos = 0;
				// Walks the byte list that endTrack built. Each track entry is preceded by a 0 bit
				// and the row ends with a 1 bit. For track 2 with only note 40, the bits are 0, 2
				// in trackBits, 0, 00001, 40 in 7 bits, then 1.
				while (pos < row.length)
				{
					out.writeBits(0, 1);		// Commands follow flag

					// Read track number and command flags
					int track = row[pos++] & 0xff;
					out.writeBits(track, trackBits);

					// Reassembles the flags from the low byte and high byte that endTrack stored.
					flags = (row[pos++] &0xff) | (row[pos++] &0xff) << 8;
					// The bit tells the reader whether the 9-bit continuous-command field follows,
					// so rows without continuous commands save 9 bits.
					out.writeBits((flags & CMD_CONT_MASK) != 0 ? 1:0, 1);
					out.writeBits(flags & CMD_MASK, 5);
					if ((flags & CMD_CONT_MASK) != 0)
					{
						out.writeBits((flags >> 5), 9);
					}

					// Read note command
					if ((flags & CMD_NOTE) > 0)
					{
						int note = row[pos++] &0xff;
						out.writeBits(note, 7);
					}

					// Read instrument command
					if ((flags & CMD_INST) > 0)
					{
						int inst = row[pos++] &0xff;
						out.writeBits(inst, instBits);
					}

					// Read instrument volume
					if ((flags & CMD_VOLUME) > 0)
					{
						// Clamped to 63 so the value fits the 6-bit field.
						int volume = Math.min(63, row[pos++] &0xff);
						out.writeBits(volume, 6);
					}

					// Read instrument volume effect
					if ((flags & CMD_VEFFECT) > 0)
					{
						int veffect = row[pos++] &0xff;
						out.writeBits(veffect, 5);
						int vparam = row[pos++] &0xff;
						out.writeBits(vparam, 8);
					}

					// Read instrument effect
					if ((flags & CMD_EFFECT) > 0)
					{
						int effect = row[pos++] &0xff;
						out.writeBits(effect, 5);
						int param = row[pos++] &0xff;
						out.writeBits(param, 8);
					}
				}
				// Write command end flag
				out.writeBits(1, 1);		// Commands end flag
			}
		}

	}

	void writeInstrumentData(BitOutputStream out) throws IOException
	{
		int sampleNumBits = BitStream.getRequiredBits(numSamples);

		for (int i=0; i<numInstruments; i++)
		{
			Instrument ins = insts[i];

			// When all NUM_NOTES map entries are equal, a 1 bit and a single entry are written.
			// Otherwise a 0 bit and all entries are written.
			boolean same = true;
			for (int s=1; s<NUM_NOTES; s++)
			{
				if (ins.sampleAtNote[s] != ins.sampleAtNote[0])
				{
					same = false;
					break;
				}
			}
			out.writeBits(same ? 1:0, 1);
			for (int s=0; s<(same?1:NUM_NOTES); s++)
				out.writeBits(ins.sampleAtNote[s], sampleNumBits);

			out.writeBits(ins.envVolume != null ? 1:0, 1);
			if (ins.envVolume != null)
				writeEnvelop(out, ins.envVolume);

			out.writeBits(ins.envPan != null ? 1:0, 1);
			if (ins.envPan != null)
				writeEnvelop(out, ins.envPan);

			out.writeBits(ins.useVibrato ? 1:0, 1);
			if (ins.useVibrato)
			{
				out.writeBits(ins.vibType, 2);
				out.writeBits(ins.vibSpeed, 8);
				out.writeBits(ins.vibSweep, 8);
				out.writeBits(ins.vibDepth, 8);
			}

			out.writeBits(ins.volFadeOut, 16);
		}

		// Write sample header info
		for (int i=0; i<numSamples; i++)
		{
			Sample smp = samples[i];

			// Lengths and loop points are divided by sampleDivider to match the shortened data
			// that writeSamples(DataOutputStream) writes: length 1000 with divider 4 is stored as
			// 250.
			out.writeBits(smp.length / sampleDivider, 32);
			out.writeBits(((smp.type & FORMAT_MASK_BITS) == _16B) ? 1:0, 1);	// 16 bit
			out.writeBits(((smp.type & FORMAT_MASK_CHANNELS) == _STEREO) ? 1:0, 1);	// stereo
			out.writeBits(smp.loopType, 2);

			if (smp.loopType != Sample.LOOP_NONE)
			{
				out.writeBits(smp.loopStart / sampleDivider, 32);
				out.writeBits(smp.loopLength / sampleDivider, 32);
			}

			out.writeBits(smp.volume, 7);
			// The +128 offset stores the signed relative note in 8 bits: relativeNote -12 with
			// divider 2 gives -12+128-12 = 104.
			out.writeBits(smp.relativeNote + 128 + relativeNoteAdjust, 8);
			out.writeBits(smp.fineTune, 8);
			out.writeBits(smp.pan, 8);
		}

		// Pad to 8 boundary
		out.pad();
	}

	void writeEnvelop(BitOutputStream out, Envelop env) throws IOException
	{
		// 4 bits allow at most 15 points. Each point stores X in 8 bits and Y in 7 bits.
		out.writeBits(env.length, 4);

		for (int e=0; e<env.length; e++)
		{
			out.writeBits(env.pointsX[e], 8);
			out.writeBits(env.pointsY[e], 7);
		}

		// Only the SUSTAIN and LOOP bits (bits 4 and 5) of type are written. The low VOLUME, PAN
		// or PITCH value is not stored.
		out.writeBits(env.type >> 4, 2);
		if ((env.type & Envelop.SUSTAIN) != 0)
			out.writeBits(env.sustainPoint, 4);
		if ((env.type & Envelop.LOOP) != 0)
		{
			out.writeBits(env.loopStart, 4);
			out.writeBits(env.loopEnd, 4);
		}
	}

	/**
	 * Writes every sample as big-endian 16-bit values and, like writeSamples(DataOutputStream),
	 * keeps only every sampleDivider-th value, so the data matches the lengths in the headers.
	 * Samples taken by the 8-bit branch are first widened into data16 by shifting left 8, so the
	 * byte -3 becomes -768. This replaces any existing data16 arrays.
	 */
	void writeSamples(String fileName) throws IOException
	{
		DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream( new FileOutputStream( fileName ) ) );

		try {
		// Convert 8 bit samples to 16 bit and write them to the file
		for (int i=0; i<numSamples; i++)
		{
			// 8 bit sample
			if ((samples[i].type & FORMAT_MASK_BITS) == _8B)
			{
				for (int channel=0; channel<((samples[i].type & FORMAT_MASK_CHANNELS) == _STEREO ? 2:1); channel++)
				{
					samples[i].data16[channel] = new short[samples[i].length];

					for (int n=0; n<samples[i].length; n++)
						samples[i].data16[channel][n] = (short)((short)samples[i].data8[channel][n] << 8);
				}
			}

			// Channels are written one after another, not interleaved.
			for (int channel=0; channel<((samples[i].type & FORMAT_MASK_CHANNELS) == _STEREO ? 2:1); channel++)
				for (int n=0,s=0; n<samples[i].length/sampleDivider; n++,s+=sampleDivider)
					out.writeShort(samples[i].data16[channel][s]);
		}
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the samples inline at their stored width and keeps only every sampleDivider-th value.
	 * Length 10 with divider 4 writes indexes 0 and 4, since integer division drops the remainder.
	 * Channels follow one another.
	 */
	void writeSamples(DataOutputStream out) throws IOException
	{
		for (int i=0; i<numSamples; i++)
		{
			if ((samples[i].type & FORMAT_MASK_BITS) == _8B)
			{
				// Write 8 bit samples (removing every nth sample as requested)
				for (int channel=0; channel<((samples[i].type & FORMAT_MASK_CHANNELS) == _STEREO ? 2:1); channel++)
				{
					for (int n=0,s=0; n<samples[i].length/sampleDivider; n++,s+=sampleDivider)
						out.writeByte(samples[i].data8[channel][s]);
				}
			} else
			{
				// Write 16 bit samples (removing every nth sample as requested)
				for (int channel=0; channel<((samples[i].type & FORMAT_MASK_CHANNELS) == _STEREO ? 2:1); channel++)
					for (int n=0,s=0; n<samples[i].length/sampleDivider; n++,s+=sampleDivider)
						out.writeShort(samples[i].data16[channel][s]);
			}
		}
	}

}
