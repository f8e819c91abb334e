/*
 * Test helper: starts the game once per test run as SHSimStarter does, with its save directory in
 * a temporary folder, and hands out the embedded game panel once it shows the title screen.
 */
package com.bridetro.games.shsim.client;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;

class RunningGame {

	private static SHSimClient game;

	static synchronized SHSimClient title() throws Exception {
		if (game == null) {
			SHSimClient launcher = new SHSimClient();
			launcher.setStub(new LauncherStub());
			launcher.setDir(Files.createTempDirectory("shsim").toString());
			game = (SHSimClient) launcher.frame.getComponent(0);
		}
		waitFor(() -> game.gameMode >= 1, 60000);
		return game;
	}

	/** Clicks with the real mouse at a point of the game panel. */
	static void click(int x, int y) throws Exception {
		Point p = game.getLocationOnScreen();
		Robot r = new Robot();
		r.mouseMove(p.x + x, p.y + y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForIdle();
	}

	interface Condition { boolean holds() throws Exception; }

	static void waitFor(Condition c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
