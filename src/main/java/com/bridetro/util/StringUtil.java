/*
 * Static string helpers: splitting a line into its fields, replacing placeholders in a text and
 * turning a line into an encrypted line of printable ASCII.
 */
package com.bridetro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

public class StringUtil {

/**
 * Splits s at every character that occurs in delim. Empty pieces are kept, including a leading
 * and a trailing one, so "#a##" gives "", "a", "" and "". An empty string gives an empty Vector.
 * Pieces are not trimmed.
 */
public static Vector tokenize(String s, String delim) {
	Vector v = new Vector();
	if (s.length() == 0)
		return v;
	int start = 0;
	for (int i = 0; i < s.length(); i++) {
		if (delim.indexOf(s.charAt(i)) != -1) {
			v.addElement(s.substring(start, i));
			start = i + 1;
		}
	}
	v.addElement(s.substring(start));
	return v;
}

/**
 * Same splitting as tokenize, as an array with one entry per field.
 */
public static String[] aTokenize(String s, String delim) {
	Vector v = tokenize(s, delim);
	String[] a = new String[v.size()];
	v.copyInto(a);
	return a;
}

/**
 * Replaces every occurrence of find in s with repl.
 */
public static String replace(String s, String find, String repl) {
	return s.replace(find, repl);
}

/**
 * Encrypts one line with pass: the line's UTF-8 bytes are mixed with a key stream made from pass
 * and their position, and the result is written in Base64, so it is printable ASCII without line
 * breaks.
 */
public static String encryptASCII(String line, String pass) {
	byte[] b = line.getBytes(StandardCharsets.UTF_8);
	byte[] k = pass.getBytes(StandardCharsets.UTF_8);
	int key = k.length;
	for (int i = 0; i < b.length; i++) {
		key = key * 31 + i + (k.length > 0 ? k[i % k.length] : 0);
		b[i] ^= (byte)(key ^ (key >>> 8));
	}
	return Base64.getEncoder().encodeToString(b);
}

}
