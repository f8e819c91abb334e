/*
 * Test helper: starts the game once per test run as SHSimStarter does, with its save directory in
 * a temporary folder, and hands out the embedded game panel once it shows the title screen.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.MessageBox;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

	/**
	 * Opens the main menu (title screen or the game's "Menü" button), picks mission index (0..7) in
	 * the mission dialog with the mouse and waits until the game screen runs it.
	 */
	static void newMission(int index) throws Exception {
		if (game.gameMode == 2) tap(680, 466);
		else if (game.mmTitle.getParent() != game) tap(360, 240);
		waitFor(() -> game.mmTitle.getParent() == game, 10000);
		tap(359, 150);
		waitFor(() -> game.dlgNewGame.getParent() == game, 10000);
		tap(535, 148);
		tap(220, 165 + 17 * index);
		tap(289, 370);
		waitFor(() -> game.gameMode == 2 && game.layoutRequest == -1, 60000);
	}

	/** Starts mission index as newMission does and holds it: months pass only in months(). */
	static SHSimClient heldMission(int index) throws Exception {
		title();
		newMission(index);
		game.options.speed = Integer.MAX_VALUE;
		return game;
	}

	/**
	 * Clicks with the real mouse at a point of the game panel, then gives windows and drop-down
	 * lists a moment to come up and lets the event thread finish; Robot.waitForIdle would take
	 * seconds while the game animates.
	 */
	static void tap(int x, int y) throws Exception {
		Point p = game.getLocationOnScreen();
		Robot r = new Robot();
		r.mouseMove(p.x + x, p.y + y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> { });
	}

	interface Action { void run() throws Exception; }

	/** Runs on the event thread, as the game's own handlers do; its exceptions fail the caller. */
	static void onEdt(Action a) throws Exception {
		Exception[] thrown = new Exception[1];
		EventQueue.invokeAndWait(() -> {
			try { a.run(); } catch (Exception e) { thrown[0] = e; }
		});
		if (thrown[0] != null) throw thrown[0];
	}

	/** Types lower-case letters on the keyboard. */
	static void type(String letters) throws Exception {
		Robot r = new Robot();
		for (char c : letters.toUpperCase().toCharArray()) {
			r.keyPress(c);
			r.keyRelease(c);
		}
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> { });
	}

	/** The message box on screen with this tag, or null. */
	static MessageBox box(int tag) {
		for (java.awt.Component c : game.getComponents())
			if (c instanceof MessageBox && c.isVisible() && ((MessageBox) c).tag == tag) return (MessageBox) c;
		return null;
	}

	/** Moves the real mouse to a point of the game panel, in two steps so a move is reported. */
	static void move(int x, int y) throws Exception {
		Point p = game.getLocationOnScreen();
		Robot r = new Robot();
		r.mouseMove(p.x + x + 3, p.y + y);
		r.mouseMove(p.x + x, p.y + y);
	}

	/** A field the test cannot name directly, e.g. a dialog's private widget. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String field) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
	}

	/** Scrolls the map to cell (x, y) and returns the cell's centre on the game panel. */
	static Point cell(int x, int y) throws Exception {
		MapPanel mp = game.mapPanel;
		mp.scrollTo(x * 64, y * 64);
		waitFor(() -> !mp.scrolling, 10000);
		Point p = new Point(mp.screenX(x * 64 + 32, y * 64 + 32), mp.screenY(x * 64 + 32, y * 64 + 32, 0));
		if (!mp.cellAt(p.x, p.y).equals(new Point(x, y))) throw new AssertionError("cell not on screen");
		return p;
	}

	/**
	 * Lets n months pass quickly, then holds the simulation until the next call; the 300 ms
	 * between months leave time to hold it before another one starts.
	 */
	static void months(int n) throws Exception {
		long end = game.periodCount + n;
		game.options.speed = 300;
		waitFor(() -> game.periodCount >= end, 30000);
		game.options.speed = Integer.MAX_VALUE;
	}

	/** Clicks the tab of the information panel with this index (0 demography .. 5 water). */
	static void tab(int index) throws Exception {
		com.bridetro.gui.TabbedPane tabs = get(game, "tpnInformation");
		int[] tabEnds = get(tabs, "tabPos");
		tap(tabs, tabEnds[index] - 6, 10);
		waitFor(() -> tabs.getSelectedIndex() == index, 30000);
	}

	/**
	 * Presses a mouse button (an InputEvent.BUTTON*_DOWN_MASK) at one point of the game panel,
	 * moves to another and releases it there; returns once the game has handled the press, the
	 * release (dropped when the press removed its component) and the click the toolkit posts with
	 * it. Like tap it does not wait for the event queue to fall idle, which the animation's
	 * repaints every 50 ms can hold off for up to 10 seconds.
	 */
	static void press(int button, int x1, int y1, int x2, int y2) throws Exception {
		CountDownLatch pressed = new CountDownLatch(1), released = new CountDownLatch(1);
		AWTEventListener l = e -> {
			if (e.getID() == MouseEvent.MOUSE_PRESSED) pressed.countDown();
			if (e.getID() == MouseEvent.MOUSE_RELEASED) released.countDown();
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.MOUSE_EVENT_MASK);
		try {
			Point p = game.getLocationOnScreen();
			Robot r = new Robot();
			r.mouseMove(p.x + x1, p.y + y1);
			r.mousePress(button);
			for (int i = 1; i <= 10 && (x1 != x2 || y1 != y2); i++)
				r.mouseMove(p.x + x1 + (x2 - x1) * i / 10, p.y + y1 + (y2 - y1) * i / 10);
			r.mouseRelease(button);
			pressed.await(5, TimeUnit.SECONDS);
			released.await(500, TimeUnit.MILLISECONDS);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		}
		// the listener runs before the release's handlers; they, and the click, may post more events
		EventQueue.invokeAndWait(() -> { });
		EventQueue.invokeAndWait(() -> { });
	}

	/** A tap at (dx, dy) inside a component shown on the game panel. */
	static void tap(java.awt.Component c, int dx, int dy) throws Exception {
		Point p = c.getLocationOnScreen(), g = game.getLocationOnScreen();
		tap(p.x - g.x + dx, p.y - g.y + dy);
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
