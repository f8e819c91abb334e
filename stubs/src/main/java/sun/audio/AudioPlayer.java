/*
 * Stand-in for sun.audio.AudioPlayer, one of the sun.audio classes removed from the JDK after 8.
 * One daemon thread plays every started stream as 8 kHz mu-law mono, mixing those that play at
 * the same time, until a stream ends or is stopped. The sound goes to a javax.sound.sampled line
 * when one can be opened; without one the streams are still consumed at their real-time rate of
 * 8000 bytes a second. When the system property sun.audio.out names a file, the mu-law bytes
 * played are also appended to it.
 */
package sun.audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {

	public static final AudioPlayer player = new AudioPlayer();

	/** bytes mixed per pass, 50 ms */
	static final int CHUNK = 400;

	Vector streams = new Vector();
	SourceDataLine line;
	String outName;
	OutputStream out;

	private AudioPlayer() {
		Thread t = new Thread(this::play, "Audio Player");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void start(InputStream in) {
		streams.addElement(in);
		notifyAll();
	}

	public synchronized void stop(InputStream in) {
		streams.removeElement(in);
	}

	synchronized InputStream[] waitForStreams() throws InterruptedException {
		while (streams.isEmpty())
			wait();
		InputStream[] a = new InputStream[streams.size()];
		streams.copyInto(a);
		return a;
	}

	void play() {
		try {
			AudioFormat pcm = new AudioFormat(8000, 16, 1, true, false);
			line = AudioSystem.getSourceDataLine(pcm);
			line.open(pcm, CHUNK * 8);
			line.start();
		} catch (Exception | LinkageError e) {
			line = null;
		}
		byte[] chunk = new byte[CHUNK], ulaw = new byte[CHUNK], pcm = new byte[CHUNK * 2];
		int[] mix = new int[CHUNK];
		long startTime = 0, played = 0;
		while (true) {
			InputStream[] active;
			try {
				active = waitForStreams();
			} catch (InterruptedException e) {
				return;
			}
			if (played == 0)
				startTime = System.currentTimeMillis();
			Arrays.fill(mix, 0);
			for (InputStream in : active) {
				int got = 0, n = 0;
				try {
					while (got < CHUNK && (n = in.read(chunk, got, CHUNK - got)) > 0)
						got += n;
				} catch (IOException e) {
					n = -1;
				}
				if (n < 0)
					stop(in);
				for (int i = 0; i < got; i++)
					mix[i] += ulawToLinear(chunk[i]);
			}
			for (int i = 0; i < CHUNK; i++) {
				int s = Math.max(-32768, Math.min(32767, mix[i]));
				ulaw[i] = linearToULaw(s);
				pcm[2 * i] = (byte)s;
				pcm[2 * i + 1] = (byte)(s >> 8);
			}
			writeOut(ulaw);
			played += CHUNK;
			if (line != null)
				line.write(pcm, 0, pcm.length);
			else {
				long wait = startTime + played / 8 - System.currentTimeMillis();
				if (wait > 0)
					try { Thread.sleep(wait); } catch (InterruptedException e) { return; }
			}
			synchronized (this) {
				if (streams.isEmpty())
					played = 0;
			}
		}
	}

	/** appends to the file named by sun.audio.out, reopening it when the property changes */
	void writeOut(byte[] b) {
		String name = System.getProperty("sun.audio.out");
		try {
			if (name == null ? outName != null : !name.equals(outName)) {
				outName = name;
				if (out != null)
					out.close();
				out = name == null ? null : new FileOutputStream(name, true);
			}
			if (out != null)
				out.write(b);
		} catch (IOException e) {
			System.out.println("sun.audio.AudioPlayer: can't write " + name + ": " + e);
			out = null;
		}
	}

	static int ulawToLinear(byte b) {
		int u = ~b & 0xff;
		int s = (((u & 0x0f) << 3) + 0x84) << ((u >> 4) & 7);
		return (u & 0x80) != 0 ? 0x84 - s : s - 0x84;
	}

	static byte linearToULaw(int s) {
		int sign = 0;
		if (s < 0) {
			sign = 0x80;
			s = -s;
		}
		if (s > 32635)
			s = 32635;
		s += 0x84;
		int exp = 7;
		for (int mask = 0x4000; (s & mask) == 0 && exp > 0; mask >>= 1)
			exp--;
		return (byte)~(sign | (exp << 4) | ((s >> (exp + 3)) & 0x0f));
	}
}
