/*
 * A song written by Song.saveEM reads back the same through SongEM and plays through ModPlayer,
 * its samples for an mp3 are reduced like their headers, and a vibrato effect changes the pitch
 * played.
 */
package com.bridetro.audio.modplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Each test builds its song from DemoSong and plays it through play(), which pulls 4000 values
 * from a started ModPlayer.
 */
public class SongEMTest {

	@Test(timeout = 10000)
	public void savedSongReadsBackEqualAndPlays() throws Exception {
		// The save and read-back run once with linear frequencies and once without, so both
		// settings of linearFreq must survive the round trip.
		for (boolean linear : new boolean[] {true, false}) {
			DemoSong song = new DemoSong();
			song.linearFreq = linear;
			File f = File.createTempFile("song", ".em");
			f.deleteOnExit();
			song.saveEM(f.getPath(), false, 1);
			SongEM em = new SongEM(new FileInputStream(f));

			assertEquals(linear, em.linearFreq);
			assertEquals(song.numTracks, em.numTracks);
			assertEquals(song.tempo, em.tempo);
			assertEquals(song.bpm, em.bpm);
			assertArrayEquals(song.order, em.order);
			assertTrue(Arrays.deepEquals(song.patterns, em.patterns));
			assertArrayEquals(song.insts[0].sampleAtNote, em.insts[0].sampleAtNote);
			Sample s = song.samples[0], e = em.samples[0];
			// The sample header fields are packed into two arrays so one assertion compares all
			// seven at once.
			assertArrayEquals(new int[] {s.type, s.length, s.loopType, s.loopStart, s.loopLength, s.volume, s.pan},
					new int[] {e.type, e.length, e.loopType, e.loopStart, e.loopLength, e.volume, e.pan});
			assertArrayEquals(s.data8[0], e.data8[0]);

			// Only the low 16 bits of each value are taken, as a short; more than 2000 of the 4000
			// must exceed 1000 in size, so more than half of the output is loud.
			int loud = 0;
			for (int v : play(em))
				if (Math.abs((short)v) > 1000)
					loud++;
			assertTrue(loud > 2000);
		}
	}

	@Test(timeout = 10000)
	public void samplesForTheMp3AreReducedLikeTheirHeaders() throws Exception {
		File f = File.createTempFile("song", ".em");
		// The temp file ends in ".em", so cutting its last three characters leaves the base that
		// the other files are named from.
		String base = f.getPath().substring(0, f.getPath().length() - 3);
		// An empty _samples.mp3 already exists next to the song when saveEM runs.
		new File(base + "_samples.mp3").createNewFile();
		InputStream keys = System.in;
		// Standard input holds a single newline while saving, so a read from it gets one empty
		// line instead of waiting; the real stream is put back in finally.
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		try {
			new DemoSong().saveEM(f.getPath(), true, 2);
		} finally {
			System.setIn(keys);
		}
		// the header holds 32 / 2 = 16 frames, each of two bytes
		assertEquals(32, new File(base + "_samples.raw").length());
		for (String end : new String[] {".em", "_samples.mp3", "_samples.raw"})
			new File(base + end).delete();
	}

	static int[] play(Song song) {
		ModPlayer player = new ModPlayer(song);
		player.start();
		int[] buf = new int[4000];
		// read may return fewer values than asked for, so n adds up what each call delivered until
		// the buffer is full.
		for (int n = 0; n < buf.length;)
			n += player.read(buf, n, buf.length - n);
		player.stop();
		return buf;
	}

	/** One note held on track 0 for two patterns, with vibrato 0x8F on every row if asked. */
	static int[] playHeldNote(boolean vibrato) {
		DemoSong song = new DemoSong();
		song.initPatterns(2);
		for (int p = 0; p < 2; p++) {
			song.startPattern(p, 16);
			for (int r = 0; r < 16; r++) {
				// p + r is 0 only on the first row of the first pattern, so the note and
				// instrument are set just once and then held.
				if (p + r == 0) {
					song.addCommand(ModConstants.CMD_NOTE, 49);
					song.addCommand(ModConstants.CMD_INST, 1);
				}
				if (vibrato)
					song.addCommand(ModConstants.CMD_EFFECT, ModConstants.EFF_VIBRATO, 0x8F);
				// Without vibrato only that first row has a command on track 0; the other rows are
				// ended with endRow alone.
				if (p + r == 0 || vibrato)
					song.endTrack(0);
				song.endRow();
			}
		}
		return play(song);
	}

	@Test(timeout = 10000)
	public void vibratoChangesThePitchPlayed() {
		assertFalse(Arrays.equals(playHeldNote(false), playHeldNote(true)));
	}
}
