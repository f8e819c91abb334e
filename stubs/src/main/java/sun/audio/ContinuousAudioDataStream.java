/*
 * Stand-in for sun.audio.ContinuousAudioDataStream, one of the sun.audio classes removed from the
 * JDK after 8: a stream that repeats the bytes of an AudioData without end, until the player stops
 * it.
 */
package sun.audio;

import java.io.InputStream;

public class ContinuousAudioDataStream extends InputStream {

	byte[] buffer;
	int pos;

	public ContinuousAudioDataStream(AudioData data) {
		buffer = data.buffer;
	}

	public int read() {
		if (buffer.length == 0)
			return -1;
		int b = buffer[pos] & 0xff;
		pos = (pos + 1) % buffer.length;
		return b;
	}

	public int read(byte[] b, int off, int len) {
		if (buffer.length == 0)
			return -1;
		for (int i = 0; i < len; i++) {
			b[off + i] = buffer[pos];
			pos = (pos + 1) % buffer.length;
		}
		return len;
	}
}
