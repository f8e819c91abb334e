/*
 * The skin shared by all widgets: colours, fonts with their metrics, the skin images loaded by
 * setDirectory, a renderer for one line of markup text and a painter for eight-piece frames.
 * A new GUI has fonts and colours but no images, so imagesLoaded() is false until setDirectory has
 * loaded every skin image. Markup tags are a backslash and a letter: b, i, u (underline) and g
 * (giant font) toggle the style; l, e and r align left, centred or right (the first one counts);
 * c followed by six hex digits sets the colour; n marks a line break and is not drawn. Images from
 * the classpath are loaded completely and cached by name.
 */
package com.bridetro.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

public class GUI implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Milliseconds the pointer must rest before a tooltip shows. */
	private static final int TOOLTIP_DELAY = 1000;

	/** Alignments found in markup text. */
	private static final int LEFT = 0, CENTER = 1, RIGHT = 2;

	/** Loaded images by resource name without a leading '/'. */
	private static final HashMap<String, Image> imageCache = new HashMap<String, Image>();

	/** Only used to wait for images and to get font metrics; never shown. */
	private static final Canvas tracker = new Canvas();

	public Color foregroundColor = Color.black;
	/** Mixed into transparent backgrounds; also the text colour on the selection bar. */
	public Color backgroundColor = Color.white;
	/** Weight of backgroundColor in shaded backgrounds, 0 (none) to 256 (solid). */
	public int backgroundAlpha = 128;
	public Color toolTipColor = new Color(255, 255, 225);
	public Color disabledColor = Color.gray;
	/** One-pixel shadow under button captions and window titles. */
	public Color shadeColor = Color.black;
	public Color titleColor = Color.white;
	public Color highlightColor = Color.yellow;
	public Color linkColor = Color.blue;
	public Color selectedColor = new Color(0, 0, 128);

	/** Indexed by AWT style: PLAIN, BOLD, ITALIC, BOLD|ITALIC; fontMetrics runs parallel. */
	public Font[] fonts = new Font[4];
	public FontMetrics[] fontMetrics = new FontMetrics[4];

	/** The \g font, by the same style index as fonts. */
	private Font[] giantFonts = new Font[4];
	private FontMetrics[] giantMetrics = new FontMetrics[4];

	/** [enabled 0/disabled 1][normal, highlighted, pressed][left cap, middle tile, right cap] */
	public transient Image[][][] iButton;
	/** [enabled/disabled][unchecked/checked] */
	public transient Image[][] iCheckbox, iRadioButton;
	/** Drop-down arrow: [enabled/disabled][normal/pressed] */
	public transient Image[][] iChoice;
	/** [enabled/disabled][idle, lower half pressed, upper half pressed] */
	public transient Image[][] iSpinner;
	/** Track: [horizontal/vertical][start cap, middle tile, end cap] */
	public transient Image[][] iSlider;
	/** Knob: [horizontal/vertical][normal/pressed][enabled/disabled] */
	public transient Image[][][] iSliderButton;
	/** [horizontal/vertical][start arrow, track tile, end arrow][normal/pressed] */
	public transient Image[][][] iScrollbar;
	/** Thumb: [horizontal/vertical][start cap, middle tile, end cap][enabled/disabled] */
	public transient Image[][][] iScrollbarSlider;
	/** Frames in the piece order of drawFrame; iBubble[8] is the speech bubble's tail. */
	public transient Image[] iBox, iWindow, iBubble;
	/** [unselected/selected][piece], see TabbedPane */
	public transient Image[][] iTab;
	/** Border of a TabbedPane right of and below the tabs. */
	public transient Image[] iTabBorder;

	private transient volatile boolean loaded = false;
	/** Number of images setDirectory could not load. */
	private transient int missing;

	public GUI()
	{
		for (int style = 0; style < 4; style++)
		{
			fonts[style] = new Font("Helvetica", style, 11);
			fontMetrics[style] = tracker.getFontMetrics(fonts[style]);
		}
		setGiantFont(new Font("Helvetica", Font.BOLD, 18));
	}

	//==========================================================================
	//----------------------- Properties ---------------------------------------
	//==========================================================================
	public void setForegroundColor(Color c)
	{
		foregroundColor = c;
	}

	public Color getToolTipColor()
	{
		return toolTipColor;
	}

	/** The normal text font, fonts[0]. */
	public Font getFont()
	{
		return fonts[0];
	}

	/** Set the font that the \g tag switches to. */
	public void setGiantFont(Font f)
	{
		for (int style = 0; style < 4; style++)
		{
			giantFonts[style] = style == 0 ? f : f.deriveFont(f.getStyle() | style);
			giantMetrics[style] = tracker.getFontMetrics(giantFonts[style]);
		}
	}

	public Font getGiantFont()
	{
		return giantFonts[0];
	}

	/** Milliseconds the pointer must rest on a component before its tooltip shows. */
	public int getToolTipDelay()
	{
		return TOOLTIP_DELAY;
	}

	/** Nothing to release: the images are shared through the cache and stay usable, and a
	* component may call this once for each of its children. */
	public void finalize()
	{
	}

	//==========================================================================
	//----------------------- Images -------------------------------------------
	//==========================================================================
	/** Load the skin images from the resource directory dir (e.g. "img/gui"). Each
	* slot has its own GIF named after the field and its indices, e.g.
	* iButton[0][1][2] is button_0_1_2.gif. Blocks until all are loaded;
	* imagesLoaded() is true only if every one of them could be loaded. */
	public void setDirectory(String dir)
	{
		loaded = false;
		if (dir == null || dir.length() == 0)
			return;

		dir += "/";
		missing = 0;
		Image[][][] button = load(dir + "button", 2, 3, 3);
		Image[][] checkbox = load(dir + "checkbox", 2, 2);
		Image[][] radioButton = load(dir + "radio_button", 2, 2);
		Image[][] choice = load(dir + "choice", 2, 2);
		Image[][] spinner = load(dir + "spinner", 2, 3);
		Image[][] slider = load(dir + "slider", 2, 3);
		Image[][][] sliderButton = load(dir + "slider_button", 2, 2, 2);
		Image[][][] scrollbar = load(dir + "scrollbar", 2, 3, 2);
		Image[][][] scrollbarSlider = load(dir + "scrollbar_slider", 2, 3, 2);
		Image[] box = load(dir + "box", 8);
		Image[] window = load(dir + "window", 8);
		Image[] bubble = load(dir + "bubble", 9);
		Image[][] tab = load(dir + "tab", 2, 5);
		Image[] tabBorder = load(dir + "tab_border", 7);

		iButton = button;
		iCheckbox = checkbox;
		iRadioButton = radioButton;
		iChoice = choice;
		iSpinner = spinner;
		iSlider = slider;
		iSliderButton = sliderButton;
		iScrollbar = scrollbar;
		iScrollbarSlider = scrollbarSlider;
		iBox = box;
		iWindow = window;
		iBubble = bubble;
		iTab = tab;
		iTabBorder = tabBorder;
		// Set last, so painting threads never see a half loaded skin.
		loaded = missing == 0;
	}

	private Image load(String name)
	{
		Image img = getImageFromResource(this, name + ".gif");
		if (img == null)
		{
			System.out.println("ERROR: Can't load " + name + ".gif");
			missing++;
		}
		return img;
	}

	private Image[] load(String name, int n)
	{
		Image[] a = new Image[n];
		for (int i = 0; i < n; i++)
			a[i] = load(name + "_" + i);
		return a;
	}

	private Image[][] load(String name, int n, int m)
	{
		Image[][] a = new Image[n][];
		for (int i = 0; i < n; i++)
			a[i] = load(name + "_" + i, m);
		return a;
	}

	private Image[][][] load(String name, int n, int m, int k)
	{
		Image[][][] a = new Image[n][][];
		for (int i = 0; i < n; i++)
			a[i] = load(name + "_" + i, m, k);
		return a;
	}

	/** Return true once setDirectory has loaded every skin image. */
	public boolean imagesLoaded()
	{
		return loaded;
	}

	/** Load an image resource by its path from the classpath root, e.g.
	* "img/gui/still.gif" (a leading '/' is allowed), through the class loader
	* of owner. The image returned is completely loaded, so its size is known.
	* Images are cached by name and must not be flushed.
	* @return the image, or null if there is no such resource or it can't be
	* decoded. */
	public static Image getImageFromResource(Object owner, String name)
	{
		if (name == null || name.length() == 0)
			return null;
		String key = name.startsWith("/") ? name.substring(1) : name;
		synchronized (imageCache)
		{
			Image img = imageCache.get(key);
			if (img != null)
				return img;
		}

		Image img;
		try
		{
			InputStream is = (owner != null ? owner.getClass() : GUI.class).getResourceAsStream("/" + key);
			if (is == null)
				return null;
			byte[] data;
			try
			{
				data = is.readAllBytes();
			}
			finally
			{
				is.close();
			}
			img = Toolkit.getDefaultToolkit().createImage(data);
			MediaTracker mt = new MediaTracker(tracker);
			mt.addImage(img, 0);
			mt.waitForID(0);
			if (mt.isErrorID(0) || img.getWidth(null) <= 0 || img.getHeight(null) <= 0)
				return null;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return null;
		}
		catch (Exception e)
		{
			return null;
		}

		synchronized (imageCache)
		{
			Image old = imageCache.putIfAbsent(key, img);
			return old != null ? old : img;
		}
	}

	/** Return c as six lower case hex digits "rrggbb", as the \c tag takes it. */
	public static String getHexColorString(Color c)
	{
		return String.format("%06x", c.getRGB() & 0xffffff);
	}

	//==========================================================================
	//----------------------- Drawing ------------------------------------------
	//==========================================================================
	/** Draw the border of the rectangle from eight pieces: 0 top left, 1 top
	* edge, 2 top right, 3 left edge, 4 right edge, 5 bottom left, 6 bottom
	* edge, 7 bottom right. Edges are repeated between their corners; the
	* inside is not drawn. */
	public void drawFrame(Graphics g, Image[] img, int x, int y, int width, int height)
	{
		int w0 = img[0].getWidth(null), h0 = img[0].getHeight(null);
		int w2 = img[2].getWidth(null), h2 = img[2].getHeight(null);
		int w5 = img[5].getWidth(null), h5 = img[5].getHeight(null);
		int w7 = img[7].getWidth(null), h7 = img[7].getHeight(null);
		int h1 = img[1].getHeight(null), w3 = img[3].getWidth(null);
		int w4 = img[4].getWidth(null), h6 = img[6].getHeight(null);

		tile(g, img[1], x + w0, y, width - w0 - w2, h1);
		tile(g, img[6], x + w5, y + height - h6, width - w5 - w7, h6);
		tile(g, img[3], x, y + h0, w3, height - h0 - h5);
		tile(g, img[4], x + width - w4, y + h2, w4, height - h2 - h7);

		g.drawImage(img[0], x, y, null);
		g.drawImage(img[2], x + width - w2, y, null);
		g.drawImage(img[5], x, y + height - h5, null);
		g.drawImage(img[7], x + width - w7, y + height - h7, null);
	}

	/** Fill the area with copies of img from its top left, cutting the last ones
	* at the right and bottom. */
	private static void tile(Graphics g, Image img, int x, int y, int width, int height)
	{
		int w = img.getWidth(null), h = img.getHeight(null);
		for (int ty = 0; ty < height; ty += h)
		{
			int ch = Math.min(h, height - ty);
			for (int tx = 0; tx < width; tx += w)
			{
				int cw = Math.min(w, width - tx);
				g.drawImage(img, x + tx, y + ty, x + tx + cw, y + ty + ch, 0, 0, cw, ch, null);
			}
		}
	}

	/** Return the width in pixels of the markup text as drawString draws it. */
	public int stringWidth(String text)
	{
		return render(null, text, 0, 0);
	}

	/** The same as stringWidth(text); width is not used. */
	public int stringWidth(String text, int width)
	{
		return stringWidth(text);
	}

	/** Draw one line of markup text with its baseline at y, aligned in the box
	* from x that is width wide. It starts plain, in fonts[0] and g's colour;
	* g's font and colour are restored afterwards. */
	public void drawString(Graphics g, String text, int x, int y, int width)
	{
		if (text == null)
			return;
		int align = alignment(text);
		if (align == CENTER)
			x += (width - stringWidth(text)) / 2;
		else if (align == RIGHT)
			x += width - stringWidth(text);

		Color color = g.getColor();
		Font font = g.getFont();
		render(g, text, x, y);
		g.setColor(color);
		g.setFont(font);
	}

	/** Return the length of the tag at text[i], 0 if there is none. */
	private static int tagLength(String text, int i)
	{
		if (text.charAt(i) != '\\' || i + 1 >= text.length())
			return 0;
		switch (text.charAt(i + 1))
		{
			case 'b': case 'i': case 'u': case 'g':
			case 'e': case 'r': case 'l': case 'n':
				return 2;
			case 'c':
				if (i + 8 > text.length())
					return 0;
				for (int j = i + 2; j < i + 8; j++)
					if (Character.digit(text.charAt(j), 16) < 0)
						return 0;
				return 8;
		}
		return 0;
	}

	/** Return the alignment of the first of \l, \e or \r, LEFT without one. */
	private static int alignment(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			int n = tagLength(text, i);
			if (n == 2)
			{
				char c = text.charAt(i + 1);
				if (c == 'e')
					return CENTER;
				if (c == 'r')
					return RIGHT;
				if (c == 'l')
					return LEFT;
			}
			if (n > 0)
				i += n - 1;
		}
		return LEFT;
	}

	/** Measure the markup text, and draw it from x on baseline y if g is not
	* null. Runs of text between tags are measured with their own font; drawing
	* advances by the same widths, so both agree.
	* @return the width */
	private int render(Graphics g, String text, int x, int y)
	{
		if (text == null)
			return 0;
		boolean bold = false, italic = false, underline = false, giant = false;
		int width = 0;
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			int n = i < text.length() ? tagLength(text, i) : 0;
			if (n == 0 && i < text.length())
				continue;

			// Draw the run before the tag (or the end) in the current style.
			if (i > start)
			{
				int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
				FontMetrics fm = giant ? giantMetrics[style] : fontMetrics[style];
				String run = text.substring(start, i);
				int w = fm.stringWidth(run);
				if (g != null)
				{
					g.setFont(giant ? giantFonts[style] : fonts[style]);
					g.drawString(run, x + width, y);
					if (underline && w > 0)
						g.drawLine(x + width, y + 1, x + width + w - 1, y + 1);
				}
				width += w;
			}
			if (i == text.length())
				break;

			switch (text.charAt(i + 1))
			{
				case 'b': bold = !bold; break;
				case 'i': italic = !italic; break;
				case 'u': underline = !underline; break;
				case 'g': giant = !giant; break;
				case 'c':
					if (g != null)
						g.setColor(new Color(Integer.parseInt(text.substring(i + 2, i + 8), 16)));
					break;
			}
			i += n - 1;
			start = i + 1;
		}
		return width;
	}
}
