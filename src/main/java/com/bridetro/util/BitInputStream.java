/*
 * Reads values of any bit width from an InputStream, most significant bit first, as
 * BitOutputStream writes them. A byte is read from the stream only when its first bit is needed,
 * so after pad() the caller may read the same stream directly.
 */
package com.bridetro.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class BitInputStream {

	InputStream in;
	/** the current byte and how many of its bits are still unread */
	int bits, numBits;

	public BitInputStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Reads n bits as an unsigned value; with n 32 the raw bits are returned, so the result may
	 * be negative.
	 */
	public int readUB(int n) throws IOException {
		int value = 0;
		for (int i = 0; i < n; i++) {
			if (numBits == 0) {
				bits = in.read();
				if (bits < 0)
					throw new EOFException();
				numBits = 8;
			}
			value = (value << 1) | ((bits >> --numBits) & 1);
		}
		return value;
	}

	public int readUI8() throws IOException {
		return readUB(8);
	}

	public byte readSI8() throws IOException {
		return (byte)readUB(8);
	}

	public int readUI16() throws IOException {
		return readUB(16);
	}

	public void readSI8A(byte[] b, int off, int len) throws IOException {
		for (int i = off; i < off + len; i++)
			b[i] = (byte)readUB(8);
	}

	/** skips the unread bits of the current byte */
	public void pad() {
		numBits = 0;
	}
}
