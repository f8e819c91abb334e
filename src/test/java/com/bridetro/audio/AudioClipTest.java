/*
 * An AudioClip loads a .au stream and plays and loops it through the sun.audio player, whose
 * output file then holds the clip's sound data.
 */
package com.bridetro.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class AudioClipTest {

	@Test(timeout = 10000)
	public void clipPlaysLoopsAndStops() throws Exception {
		File out = File.createTempFile("played", ".ul");
		out.deleteOnExit();
		System.setProperty("sun.audio.out", out.getPath());
		try {
			// 3000 bytes of loud mu-law data, more than one 1024-byte load chunk
			byte[] data = new byte[3000];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte)(0x10 + i % 97);
			ByteArrayOutputStream au = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(au);
			d.writeInt(0x2e736e64);
			d.writeInt(24);
			d.writeInt(data.length);
			d.writeInt(1);
			d.writeInt(8000);
			d.writeInt(1);
			d.write(data);
			AudioClip clip = new AudioClip(new ByteArrayInputStream(au.toByteArray()));
			while (clip.percentLoaded() < 100)
				Thread.sleep(10);

			clip.play();
			waitForLength(out, data.length);
			assertEquals(1, count(Files.readAllBytes(out.toPath()), data));

			clip.loop();
			long start = out.length();
			waitForLength(out, start + 2 * data.length + 200);
			clip.stop();
			assertTrue(count(Files.readAllBytes(out.toPath()), data) >= 3);
			Thread.sleep(200);
			long stopped = out.length();
			Thread.sleep(200);
			assertEquals(stopped, out.length());
		} finally {
			System.clearProperty("sun.audio.out");
		}
	}

	static void waitForLength(File f, long len) throws InterruptedException {
		while (f.length() < len)
			Thread.sleep(20);
	}

	/** how often data occurs in b */
	static int count(byte[] b, byte[] data) {
		int n = 0;
		for (int i = 0; i + data.length <= b.length; i++) {
			int j = 0;
			while (j < data.length && b[i + j] == data[j])
				j++;
			if (j == data.length)
				n++;
		}
		return n;
	}
}
