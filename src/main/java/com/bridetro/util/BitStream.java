/*
 * Helper shared by the bit streams: the width of the bit field that holds a value.
 */
package com.bridetro.util;

public class BitStream {

	/**
	 * Returns the number of bits needed to hold the values 0 to n, e.g. 1 for 1, 2 for 2 and 3,
	 * and 0 for 0.
	 */
	public static int getRequiredBits(int n) {
		return 32 - Integer.numberOfLeadingZeros(n);
	}
}
