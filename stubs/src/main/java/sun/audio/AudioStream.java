/*
 * Stand-in for sun.audio.AudioStream, one of the sun.audio classes removed from the JDK after 8:
 * reads the header of a .au stream (8 kHz mu-law mono) and then gives only its sound data, at most
 * the data size the header states.
 */
package sun.audio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream {

	/** data bytes still to be given; negative when the header leaves the size open */
	long left;

	public AudioStream(InputStream in) throws IOException {
		super(in);
		DataInputStream d = new DataInputStream(in);
		if (d.readInt() != 0x2e736e64)		// ".snd"
			throw new IOException("not an .au stream");
		int offset = d.readInt();
		left = d.readInt();
		int encoding = d.readInt();
		d.readInt();						// sample rate, taken as 8000
		int channels = d.readInt();
		if (encoding != 1 || channels != 1)
			throw new IOException("only mu-law mono .au data can be played");
		d.skipBytes(offset - 24);
	}

	public int read() throws IOException {
		if (left == 0)
			return -1;
		int b = in.read();
		if (b >= 0 && left > 0)
			left--;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (left == 0)
			return -1;
		if (left > 0 && len > left)
			len = (int)left;
		int n = in.read(b, off, len);
		if (n > 0 && left > 0)
			left -= n;
		return n;
	}

	/** reads all the remaining sound data into memory */
	public AudioData getData() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = read(b, 0, b.length)) > 0)
			data.write(b, 0, n);
		return new AudioData(data.toByteArray());
	}
}
