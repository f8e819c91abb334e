/*
 * The GUI skin: markup measuring and drawing as the widgets use it, frames, colour strings and
 * synchronous image loading; a slider group that keeps its total, a radio group, and typing into
 * fields and their blinking.
 */
package com.bridetro.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

/**
 * Checks the skin by painting widgets into off-screen images and counting pixels of exact colours,
 * or by calling widget handlers with hand-made events, with no window shown except in the blinking
 * test, which needs a real Frame. The paint and count helpers serve the drawing tests: paint sizes
 * a component to the image and draws it over white, and count tallies the pixels of one colour in
 * a band of rows. Tests that use skin images point GUI at img/gui before drawing.
 */
public class GUITest {

	/**
	 * White is filled first, so any pixel the component leaves alone reads as 0xffffff; the size
	 * is set before drawWindowContents so the component draws within w by h.
	 */
	static BufferedImage paint(Component c, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		c.setSize(w, h);
		c.drawWindowContents(g);
		return img;
	}

	/**
	 * Rows run from y0 inclusive to y1 exclusive, and alpha is masked off before the exact match,
	 * so count(img, rgb, base + 1, base + 2) looks at the single row base + 1.
	 */
	static int count(BufferedImage img, int rgb, int y0, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < img.getWidth(); x++)
				if ((img.getRGB(x, y) & 0xffffff) == rgb)
					n++;
		return n;
	}

	@Test
	public void hoveredHelpLabelIsDrawnInLinkColourAndUnderlined() {
		GUI gui = new GUI();
		gui.setDirectory("img/gui");
		assertTrue(gui.imagesLoaded());
		// 0x0000fe is a blue that count matches exactly, so every pixel of that value comes from
		// the link colour.
		gui.linkColor = new Color(0, 0, 254);
		// as the dialogs build their labels
		Label l = new Label();
		l.setGUI(gui);
		l.setCaption("Hilfe");
		l.setHelpID(3);
		l.showHyperLink(true);
		BufferedImage img = paint(l, 60, 20);
		// baseline 10 + descent; the underline lies one below it
		int base = 10 + gui.fontMetrics[0].getDescent();
		// A single black pixel fails the test, so the whole caption, not part of it, must be drawn
		// in link colour.
		assertEquals(0, count(img, 0x000000, 0, 20));
		assertTrue(count(img, 0x0000fe, 0, base + 1) > 0);
		// The underline row holds exactly stringWidth("Hilfe") link pixels, so the line is as long
		// as the caption.
		assertEquals(gui.stringWidth("Hilfe"), count(img, 0x0000fe, base + 1, base + 2));
	}

	@Test
	public void tagsMeasureAsTheirFontsAndTakeNoWidth() {
		GUI gui = new GUI();
		// ProgressBar centres fonts[1] text by the width of "\b" + text
		assertEquals(gui.fontMetrics[1].stringWidth("42 %"), gui.stringWidth("\\b42 %"));
		assertTrue(gui.stringWidth("\\b42 %") > gui.stringWidth("42 %"));
		assertEquals(gui.fontMetrics[0].stringWidth("ab"), gui.stringWidth("\\ca0b0c0a\\u\\e\\nb\\u"));
		// a \c without six hex digits is text
		assertEquals(gui.fontMetrics[0].stringWidth("\\cxyz"), gui.stringWidth("\\cxyz"));
		// HelpComponent sizes its title box by the giant width
		gui.setGiantFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
		// A bare Canvas gives font metrics without any window on screen.
		assertEquals(new java.awt.Canvas().getFontMetrics(gui.getGiantFont()).stringWidth("Hilfe"),
			gui.stringWidth("\\gHilfe"));
	}

	@Test
	public void textComponentRowsBreakAtMarkersAndFitTheWidth() {
		GUI gui = new GUI();
		Vector<String> rows = new Vector<String>();
		TextComponent.wrapLine(gui, "Erste Zeile\\nzweite", 500, rows);
		// The \n marker stays at the end of the row it closes and the next row starts after it.
		assertEquals("[Erste Zeile\\n, zweite]", rows.toString());

		rows.clear();
		// At 80 pixels the bold sentence must wrap into three rows or more; each row repeats the
		// leading \b so it keeps its font when drawn on its own.
		TextComponent.wrapLine(gui, "\\bviele fette Worte in einer langen Zeile", 80, rows);
		assertTrue(rows.size() > 2);
		for (String row : rows) {
			assertTrue(row.startsWith("\\b"));
			assertTrue(gui.stringWidth(row) <= 80);
		}
	}

	@Test
	public void alignmentTagsPlaceTheLineInItsBox() {
		GUI gui = new GUI();
		int w = gui.stringWidth("MMMM");
		for (String tag : new String[] {"\\l", "\\e", "\\r"}) {
			BufferedImage img = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(Color.white);
			// New TYPE_INT_RGB images start black, so the white text is the only white; in a box
			// from x 50 and 100 wide the text starts at 50 for \l, 50 + (100 - w) / 2 for \e and
			// 150 - w for \r.
			gui.drawString(g, tag + "MMMM\\e\\c00ff00", 50, 15, 100);
			// the colour in effect before the call is restored
			assertEquals(Color.white, g.getColor());
			// left and right end as the first and last columns with a white pixel, or stay 200 and
			// -1 when nothing is drawn.
			int left = 200, right = -1;
			for (int x = 0; x < 200; x++)
				if (count(img.getSubimage(x, 0, 1, 20), 0xffffff, 0, 20) > 0) {
					left = Math.min(left, x);
					right = x;
				}
			int start = tag.equals("\\l") ? 50 : tag.equals("\\e") ? 50 + (100 - w) / 2 : 150 - w;
			// The inked columns must lie in [start, start + w) and span more than half of w, so
			// the text sits in its place and is more than a stray dot.
			assertTrue(tag, left >= start && right < start + w && right - left > w / 2);
		}
	}

	@Test
	public void frameDrawsTheBorderOnly() {
		GUI gui = new GUI();
		gui.setDirectory("img/gui");
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 30);
		// A 20 by 30 frame inside a 40 by 30 image leaves column 20 onward as a check for
		// overdraw.
		gui.drawFrame(g, gui.iWindow, 0, 0, 20, 30);
		assertTrue((img.getRGB(0, 0) & 0xffffff) != 0xffffff);
		assertTrue((img.getRGB(19, 29) & 0xffffff) != 0xffffff);
		Image[] w = gui.iWindow;
		// The pixel just past the top-left corner tile, diagonally, stays white, so the frame does
		// not fill its inside.
		assertEquals(0xffffff, img.getRGB(w[0].getWidth(null), w[0].getHeight(null)) & 0xffffff);
		// edge tiles are cut where the frame ends
		for (int y = 0; y < 30; y++)
			assertEquals(0xffffff, img.getRGB(20, y) & 0xffffff);
	}

	@Test
	public void hexColorStringIsSixLowerCaseDigits() {
		assertEquals("0000ff", GUI.getHexColorString(Color.blue));
		// Alpha is ignored and each channel gives two lower-case hex digits: 10, 11, 12 become
		// 0a0b0c.
		assertEquals("0a0b0c", GUI.getHexColorString(new Color(10, 11, 12, 99)));
	}

	@Test
	public void resourceImagesAreLoadedAtOnceWithTransparency() {
		Image img = GUI.getImageFromResource(new Label(), "img/gui/tab_border_0.gif");
		// The width is known at once, without waiting for an image observer.
		assertEquals(8, img.getWidth(null));
		BufferedImage b = new BufferedImage(8, 20, BufferedImage.TYPE_INT_ARGB);
		b.getGraphics().drawImage(img, 0, 0, null);
		// The top-left pixel is fully transparent and the bottom-left one fully opaque, so
		// transparency survives loading.
		assertEquals(0, b.getRGB(0, 0) >>> 24);
		assertEquals(255, b.getRGB(0, 19) >>> 24);
		// A leading slash and a null component find the very same Image instance.
		assertSame(img, GUI.getImageFromResource(null, "/img/gui/tab_border_0.gif"));
		assertNull(GUI.getImageFromResource(new Label(), "img/gui/none.gif"));
	}

	@Test
	public void sliderGroupKeepsItsForcedTotalWhenOneSliderFalls() {
		SliderGroup group = new SliderGroup();
		group.setTotalValue(100);
		group.setForceTotal(true);
		GUI gui = new GUI();
		Slider[] s = new Slider[4];
		int[] start = {90, 10, 0, 0};
		for (int i = 0; i < s.length; i++) {
			s[i] = new Slider(gui, 0, 0, 100, 1);
			s[i].setSliderGroup(group);
			s[i].forceValue(start[i]);
		}
		// Moving s[0] from 90 to 1 frees 89 that the group has to spread over the others, since
		// the four values must still add up to 100.
		s[0].setValue(1);
		assertEquals(1, s[0].getValue());
		assertEquals(100, s[0].getValue() + s[1].getValue() + s[2].getValue() + s[3].getValue());
	}

	@Test
	public void radioGroupUnchecksOnRequestAndKeepsAPressedButtonChecked() {
		GUI gui = new GUI();
		RadioButtonGroup group = new RadioButtonGroup();
		RadioButton a = new RadioButton(gui, "a", true, group), b = new RadioButton(gui, "b", false, group);
		a.setChecked(false);
		// Unchecking the checked button leaves the group with none checked.
		assertFalse(a.isChecked() || b.isChecked());
		// the minimap's mode buttons are image buttons of a group
		ImageButton c = new ImageButton();
		c.setType(ImageButton.RADIOBUTTON);
		c.setRadioButtonGroup(group);
		// Each button is pressed twice: a second press keeps it checked, and (pressed == b) !=
		// c.isChecked() means exactly one of b and c is checked after every press.
		for (RadioButton pressed : new RadioButton[] {b, b, c, c}) {
			pressed.mousePressed(new MouseEvent(pressed, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			assertTrue(pressed.isChecked() && !a.isChecked() && (pressed == b) != c.isChecked());
		}
	}

	@Test
	public void fieldBlinksOnlyWhileItIsShown() throws Exception {
		Frame frame = new Frame();
		// addNotify makes the frame displayable without showing it, so the added field gets a peer
		// as well.
		frame.addNotify();
		TextField tf = new TextField(new GUI(), "x", 0, null);
		frame.add(tf);
		Thread blink = tf.animThread;
		assertTrue(blink.isAlive());
		// a removed field lets its thread end, which otherwise keeps the field for ever
		frame.remove(tf);
		// Up to 3 seconds for the thread to notice that its field was removed.
		blink.join(3000);
		assertFalse(blink.isAlive());
		frame.dispose();
	}

	@Test
	public void fieldsKeepWhatIsTypedAndTheCursorInView() {
		GUI gui = new GUI();
		// a speed limit of 80 is typed digit by digit into a spinner from 60 to 120 in tens
		NumberSpinner ns = new NumberSpinner(gui, 100, 60, 120);
		ns.setGranularity(10);
		ns.setSize(60, 17);
		ns.setText("");
		// After the first digit the field reads 8, below the minimum 60, yet the end value is 80,
		// so a partial entry is not forced into range while typing.
		for (char c : "80".toCharArray())
			ns.keyTyped(new KeyEvent(ns, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		assertEquals(80, ns.getValue());

		// Backspace at the first character shown scrolls back to the cursor
		TextField tf = new TextField(gui, "abcdefghijklmnopqrstuvwxyz", 0, null);
		// 26 letters in 40 pixels: End puts the cursor at 26, twenty Lefts bring it to 6, and
		// Backspace takes it to 5, which must not lie before the first character shown.
		tf.setSize(40, 17);
		tf.keyPressed(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		for (int i = 0; i < 20; i++)
			tf.keyPressed(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		tf.keyPressed(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
		assertTrue(tf.startPos + " > " + tf.cursorPos, tf.startPos <= tf.cursorPos);
	}
}
