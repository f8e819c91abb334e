/*
 * StringUtil's splitting and encryption rules, through IniFile where it uses them.
 */
package com.bridetro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Checks StringUtil's splitting and replacing both directly and through IniFile, which reads
 * points and rectangles from temporary ini files and writes them out encrypted with a key.
 */
public class StringUtilTest {

	@Test
	public void iniPointsAndRectsSplitAtCommas() throws Exception {
		File f = File.createTempFile("stringutil", ".ini");
		f.deleteOnExit();
		// "Point = 10, 20" reads as (10, 20), so spaces around the equals sign and after the
		// commas are dropped.
		Files.write(f.toPath(), Arrays.asList("[Pos]", "Point = 10, 20", "Rect=1,2,3,4", "Three=1,2,3"));
		IniFile ini = new IniFile(f.getPath());
		assertEquals(new Point(10, 20), ini.readPoint("Pos", "Point"));
		assertEquals(new Rectangle(1, 2, 3, 4), ini.readRect("Pos", "Rect"));
		// three pieces, or the single piece of a missing key, are no point
		assertEquals(new Point(0, 0), ini.readPoint("Pos", "Three"));
		assertEquals(new Point(0, 0), ini.readPoint("Pos", "Missing"));
	}

	@Test
	public void emptyPiecesKeepTheirPlace() {
		// a save game without land changes starts with its block separator
		assertEquals(Arrays.asList("", "a", "", ""), StringUtil.tokenize("#a##", "#"));
		// Empty input gives no pieces at all, not a single empty one.
		assertTrue(StringUtil.tokenize("", "_").isEmpty());
		assertArrayEquals(new String[] {"2", "-16", "", "100"}, StringUtil.aTokenize("2,-16,,100", ","));
		assertEquals("10 Mio, 10 Mio", StringUtil.replace("%x% Mio, %x% Mio", "%x%", "10"));
	}

	@Test
	public void writeCryptedGivesOnePrintableLinePerLine() throws Exception {
		File f = File.createTempFile("plain", ".ini");
		File c1 = File.createTempFile("crypted1", ".ini");
		File c2 = File.createTempFile("crypted2", ".ini");
		f.deleteOnExit();
		c1.deleteOnExit();
		c2.deleteOnExit();
		// The umlauts check that non-ASCII text also comes out as printable lines.
		List<String> plain = Arrays.asList("[Sim]", "Name = Stadt \u00e4\u00f6\u00fc", "Value=1");
		Files.write(f.toPath(), plain);
		IniFile ini = new IniFile(f.getPath());
		ini.writeCrypted(c1.getPath(), "key");
		ini.writeCrypted(c2.getPath(), "other");
		List<String> lines = Files.readAllLines(c1.toPath());
		assertEquals(plain.size(), lines.size());
		for (int i = 0; i < lines.size(); i++) {
			// Each line, the section header too, becomes a non-empty line of printable ASCII from
			// 0x20 to 0x7e that differs from its plain text.
			assertTrue(lines.get(i).matches("[\\x20-\\x7e]+"));
			assertNotEquals(plain.get(i), lines.get(i));
		}
		// Another key gives other lines for the same file.
		assertNotEquals(lines, Files.readAllLines(c2.toPath()));
	}
}
