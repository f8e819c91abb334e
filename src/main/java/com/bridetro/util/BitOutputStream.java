/*
 * Writes values of any bit width to an OutputStream, most significant bit first. Every completed
 * byte goes to the stream at once, nothing is buffered here, so the caller may write to the same
 * stream directly after pad().
 */
package com.bridetro.util;

import java.io.IOException;
import java.io.OutputStream;

public class BitOutputStream {

	OutputStream out;
	/** bits of the byte being filled and how many of them are set */
	int bits, numBits;

	public BitOutputStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * Writes the low n bits of value, highest first; the higher bits of value are ignored.
	 */
	public void writeBits(int value, int n) throws IOException {
		for (int i = n - 1; i >= 0; i--) {
			bits = (bits << 1) | ((value >>> i) & 1);
			if (++numBits == 8) {
				out.write(bits);
				bits = numBits = 0;
			}
		}
	}

	public void writeI8(int value) throws IOException {
		writeBits(value, 8);
	}

	/** big-endian, as BitInputStream.readUI16 reads it */
	public void writeI16(int value) throws IOException {
		writeBits(value, 16);
	}

	public void writeI8A(byte[] b, int off, int len) throws IOException {
		for (int i = off; i < off + len; i++)
			writeBits(b[i], 8);
	}

	/**
	 * Fills the rest of the current byte with 0 bits and writes it; does nothing on a byte
	 * boundary.
	 */
	public void pad() throws IOException {
		if (numBits > 0)
			writeBits(0, 8 - numBits);
	}
}
