/*
 * GameTools.delay keeps each thread's pacing state between calls.
 */
package com.bridetro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameToolsDelayTest {

	@Test
	public void secondCallOfAThreadMeasuresItsFrame() throws Exception {
		int[] avg = new int[2];
		Thread t = new Thread(() -> {
			avg[0] = GameTools.delay(100);
			avg[1] = GameTools.delay(100);
		});
		t.start();
		t.join();
		// the first call fills the history with 100; the second finds the same entry and adds
		// the frame of about 10 ms it measured
		assertEquals(100, avg[0]);
		assertTrue(avg[1] < 100);
	}
}
