/*
 * Software renderer that draws into two ARGB int pages held in frameData, while the inherited
 * sprite pixels in data act as the background each page is cleared back to. Sprites, rectangles,
 * antialiased lines and strings are blended into the active page, limited by the clip rectangle,
 * and most calls are shifted by xOfs/yOfs. endFrame fades the page, pushes it to the single
 * registered ImageConsumer, switches activeBuffer to the other page and clears it. Clearing copies
 * the whole background, or only the rectangles recorded in deltaBuffer, or blurs the previous
 * page. The class is its own ImageProducer, so the expected order is startFrame, draw calls,
 * endFrame, then draw(Graphics) to paint iBuffer.
 */
package com.bridetro.e2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

public class FrameBuffer extends Sprite implements ImageProducer {

	/**
	 * Number of pages cycled: endFrame steps activeBuffer modulo this value, and clearFrame's
	 * motion blur reads the previous page with (activeBuffer - 1 + NUM_BUFFERS) % NUM_BUFFERS.
	 */
	static final int NUM_BUFFERS = 2;

	/**
	 * Values for drawMode: FRAME draws into the active page, and BACKGROUND makes the active page
	 * slot point at the background array data.
	 */
	public static final int FRAME = 0;
	public static final int BACKGROUND = 1;
	public static final int CURRENTBUFFER = 0;

	// clear modes
	public static final int CLEARBACKGROUND = 0;
	/**
	 * Values for clearMode, which clearFrame checks: background copy, or blur of the previous
	 * page.
	 */
	public static final int MOTIONBLUR = 1;

	// delta mode where only changed areas are copied to the screen
	boolean deltaMode = false;
	/**
	 * When true, endFrame clears the page it has just switched to. When false, that clearing waits
	 * until startFrame.
	 */
	boolean autoClear = true;

	Component comp;
	Image iBuffer, iFontBuffer;
	/**
	 * NUM_BUFFERS pages, each width * height ARGB ints, indexed y * width + x.
	 */
	int[][] frameData;
	/**
	 * Holds the real page while drawMode is BACKGROUND, because setDrawMode puts data into
	 * frameData[activeBuffer] in its place.
	 */
	int[] backupData;
	int[] fontData;

	/**
	 * Index of the page that draw calls write into and that endFrame sends next.
	 */
	int activeBuffer;

	// current translate for the frame
	int xOfs, yOfs;
	int drawMode;
	/**
	 * When 0, mode 2 in the unrotated drawSprite averages against the target page. Any other value
	 * averages against the background data.
	 */
	int translucencyMode;
	int clearMode;
	/**
	 * Kept in 0..2 by setBlurSpeed.
	 */
	int blurSpeed = 0;
	/**
	 * 256 means no fade. Below that, endFrame fades the outgoing page by 256 - brightness per
	 * channel.
	 */
	int brightness = 256;

	// clip rect: where operations are allowed to operate
	int clipX, clipY, clipW, clipH;
	/**
	 * Shortest run, in pixels, that the unrotated drawSprite copies with System.arraycopy instead
	 * of a per-pixel loop.
	 */
	int fastCopyThreshold = 5; // used to change the way sprites are drawn

	/**
	 * One list per page of Rectangles drawn since that page was last cleared. clearFrame reads it
	 * only when deltaMode is on.
	 */
	Vector deltaBuffer[];
	LightSource lightSource; // lightsource for bumpmapping

	// pointer to the current back buffer
	public int currentData[];
	DirectColorModel colorModel;
	/**
	 * Only one consumer is kept. A later addConsumer replaces it, and endFrame and redrawAll send
	 * pixels only while it is non-null.
	 */
	ImageConsumer consumer;

	/**
	 * The background image becomes the inherited data. The pages are then built from it, so width,
	 * height and data must be set by super first.
	 */
	public FrameBuffer(Component comp, Image iBackground) {
		super(iBackground);
		this.comp = comp;
		createFrameBuffer();
	}

	public FrameBuffer(Image iBackground) {
		this(null, iBackground);
	}

	public FrameBuffer(Image iBackground, int x, int y, int w, int h) {
		super(iBackground, x, y, w, h);
		createFrameBuffer();
	}

	/**
	 * Fills the background with a single colour before the pages are built, so every page starts
	 * as that colour.
	 */
	public FrameBuffer(Component comp, int width, int height, Color c) {
		super(width, height);
		this.comp = comp;

		int col = c.getRGB();
		// clear out the entire array to the color presented
		for (int i = 0; i < data.length; i++) {
			data[i] = col;
		}

		createFrameBuffer();
	}

	public FrameBuffer(int width, int height) {
		this(null, width, height, Color.black);
	}

	public FrameBuffer(Component comp) {
		this(comp, comp.getSize().width, comp.getSize().height, Color.black);
	}

	public FrameBuffer(Component comp, Color c) {
		this(comp, comp.getSize().width, comp.getSize().height, c);
	}

	/**
	 * Allocates each page and clears it from the background. activeBuffer is set to each index in
	 * turn because clearFrame always works on the active page, and it is left at 0 afterwards.
	 * Ends by creating iBuffer as an image pulled from this producer and opening the clip to the
	 * full buffer.
	 */
	void createFrameBuffer() { // create the frame data
		frameData = new int[NUM_BUFFERS][];
		deltaBuffer = new Vector[NUM_BUFFERS];

		for (int i = 0; i < NUM_BUFFERS; i++) {
			frameData[i] = new int[width * height];

			deltaBuffer[i] = new Vector();

			activeBuffer = i;
			clearFrame();
		}

		activeBuffer = 0;
		currentData = frameData[0];

		// 32-bit pixels with red, green and blue masks and a zero alpha mask, so the consumer
		// ignores the top byte and shows every pixel opaque.
		colorModel = new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0);
		iBuffer = Toolkit.getDefaultToolkit().createImage(this);

		// init the clip area
		clipX = 0;
		clipY = 0;
		clipW = width;
		clipH = height;
	}

	/**
	 * Only announces the size, the hints and the colour model. No pixels are sent here; they
	 * arrive at the next endFrame or redrawAll as whole, top-down, single-pass frames.
	 */
	public synchronized void addConsumer(ImageConsumer ic) {
		consumer = ic;
		consumer.setDimensions(width, height);
		consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
		consumer.setColorModel(colorModel);
	}

	public synchronized boolean isConsumer(ImageConsumer ic) {
		return true;
	}

	public synchronized void removeConsumer(ImageConsumer ic) {
	}

	/**
	 * Production is only registration, because frames are pushed by endFrame rather than produced
	 * on request.
	 */
	public void startProduction(ImageConsumer ic) {
		addConsumer(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic) {
	}

	public void finalize() {
		frameData = null;
		deltaBuffer = null;
	}

	/**
	 * The offset is added to coordinates by fillRect and both drawSprite versions. setClipArea and
	 * drawLine do not use it.
	 */
	public void setTranslate(int x, int y) {
		xOfs = x;
		yOfs = y;
	}

	public void setDeltaMode(boolean b) {
		deltaMode = b;
	}

	/**
	 * Clamps the rectangle to the buffer. A negative origin shrinks the size by the overhang, and
	 * the far edges are cut at width/height. For example, with a 320x240 buffer, (-10, 5, 50, 400)
	 * gives clip (0, 5, 40, 235). A negative size becomes 0.
	 */
	public final void setClipArea(int x, int y, int w, int h) {
		if (x < 0) {
			clipX = 0;
			clipW = w + x;
		} else {
			clipX = Math.min(x, width - 1);
			clipW = w;
		}

		if (y < 0) {
			clipY = 0;
			clipH = h + y;
		} else {
			clipY = Math.min(y, height - 1);
			clipH = h;
		}

		if (clipX + clipW > width) {
			clipW = width - clipX;
		} else {
			clipW = Math.max(0, clipW);
		}

		if (clipY + clipH > height) {
			clipH = height - clipY;
		} else {
			clipH = Math.max(0, clipH);
		}
	}

	public final void setAutoClear(boolean b) {
		autoClear = b;
	}

	/**
	 * Acts only when the mode changes, so repeated calls cannot overwrite backupData. In
	 * BACKGROUND mode, draws that target frameData[activeBuffer] land in the background itself and
	 * survive every later clear.
	 */
	public final void setDrawMode(int mode) {
		if (drawMode != mode) {
			drawMode = mode;

			if (drawMode == BACKGROUND) {
				backupData = frameData[activeBuffer];
				frameData[activeBuffer] = data;
			} else {
				frameData[activeBuffer] = backupData;
			}
		}
	}

	public final void setTranslucencyMode(int mode) {
		translucencyMode = mode;
	}

	public final void setClearMode(int mode) {
		clearMode = mode;

		// Motion blur rewrites the page from the previous one and never reads deltaBuffer, so
		// delta tracking is switched off with it.
		if (clearMode == MOTIONBLUR) {
			setDeltaMode(false);
		}
	}

	public final void setBlurSpeed(int i) {
		// Out-of-range values are clamped: 5 becomes 2 and -1 becomes 0.
		blurSpeed = Math.max(0, Math.min(2, i));
	}

	public final void setBrightness(int b) {
		brightness = b;
	}

	public final void setLightSource(LightSource lightSource) {
		this.lightSource = lightSource;
	}

	public final void setFastCopyThreshold(int f) {
		fastCopyThreshold = f;
	}

	/**
	 * With autoClear off, the active page is cleared here at the start of a frame instead of after
	 * the flip in endFrame.
	 */
	public final void startFrame() {
		if (!autoClear) {
			clearFrame();
		}
	}

	/**
	 * Always works on frameData[activeBuffer]. In CLEARBACKGROUND mode it restores the page from
	 * data, either fully or only inside the recorded delta rectangles. In MOTIONBLUR mode it
	 * rebuilds the page from the other page and data.
	 */
	final void clearFrame() {
		Rectangle r;
		int i, y, p;

		if (clearMode == CLEARBACKGROUND) {
			if (deltaMode) { // only redraw the active regions
				for (i = 0; i < deltaBuffer[activeBuffer].size(); i++) {
					r = (Rectangle) deltaBuffer[activeBuffer].elementAt(i);

					// p is the index of the rectangle's top-left pixel, and each row copies
					// r.width pixels and then steps one row. For r = (10, 2, 4, 3) and width 320,
					// the rows start at 650, 970 and 1290.
					p = r.y * width + r.x;
					for (y = 0; y < r.height; y++) {
						System.arraycopy(data, p, frameData[activeBuffer], p, r.width);

						p += width;
					}
				}

				// The list is emptied so the next clear of this page restores only what is drawn
				// before then.
				deltaBuffer[activeBuffer].removeAllElements();

				return;
			}

			System.arraycopy(data, 0, frameData[activeBuffer], 0, frameData[activeBuffer].length);
		} else { // clear mode set to motion blur
			// The source is the previous page. With two pages and activeBuffer 0, it reads page (0
			// - 1 + 2) % 2 = 1.
			blur(frameData[(activeBuffer - 1 + NUM_BUFFERS) % NUM_BUFFERS], frameData[activeBuffer], blurSpeed);
		}
	}

	/**
	 * fades the source buffer into the target buffer (values are 0 to 256 by
	 * default)
	 */
	void fade(int source[], int target[], int fadeAmount) {
		// Subtracts fadeAmount from each channel and floors each at zero on its own. The amount is
		// shifted into the red, green and blue byte positions. The else branches zero only the
		// channel that would go negative, and a channel equal to the amount also becomes 0. For 64
		// on 0x803010 the result is 0xff400000. Source and target may be the same array, as
		// endFrame passes. The alpha byte is forced to 0xff.
		int rdec = fadeAmount << 16;
		int gdec = fadeAmount << 8;
		int bdec = fadeAmount;
		int d0, rb, g;

		if (fadeAmount == 0) {
			return;
		}

		for (int i = 0; i < target.length; i++) {
			d0 = source[i];

			// Red and blue are masked together so one subtraction path handles both. The 8-bit gap
			// between them keeps the bytes from mixing.
			rb = d0 & 0xff00ff;
			g = d0 & 0xff00;

			if ((rb & 0xff0000) > rdec) {
				rb -= rdec;
			} else {
				rb &= 0x000000ff;
			}

			if ((rb & 0xff) > bdec) {
				rb -= bdec;
			} else {
				rb &= 0x00ff0000;
			}

			if (g > gdec) {
				g -= gdec;
			} else {
				g = 0;
			}

			target[i] = 0xff000000 | rb | g;
		}
	}

	/**
	 * blurs the source and writes into the target array
	 */
	final void blur(int source[], int target[], int blurSpeed) {
		// Each target pixel becomes the average of four source neighbours, then averaged with the
		// background pixel at the same index. Green takes only d0 before the background average.
		// Neighbours are found by flat index, so at column 0 and the last column the left and
		// right neighbours are the end and start of adjacent rows. The first pixel is taken
		// straight from the background.
		target[0] = data[0];
		int d0, d1, d2, d3, rb, drb, g, dg;

		for (int i = 1; i < width; i++) {
			d0 = source[i];
			d1 = source[i - 1];
			d2 = source[i + 1];
			d3 = source[i + width];

			// Red and blue are summed in one int. Four 8-bit blue values reach at most 0x3fc,
			// which stays below the red field, and the shift right by 2 averages both channels at
			// once.
			rb = (d0 & 0xff00ff) + (d1 & 0xff00ff) + (d2 & 0xff00ff) + (d3 & 0xff00ff);
			rb = rb >> 2;

			// blur against current screen
			drb = data[i] & 0xff00ff;
			rb = ((rb + drb) >> 1) & 0xff00ff;

			g = d0 & 0xff00;
			dg = data[i] & 0xff00;
			g = ((g + dg) >> 1) & 0xff00;

			target[i] = 0xff000000 | rb | g;
		}

		// Middle rows use the pixel above in place of the pixel itself, so d0 is the upper
		// neighbour here.
		for (int i = width; i < target.length - width; i++) {
			d0 = source[i - width];
			d1 = source[i - 1];
			d2 = source[i + 1];
			d3 = source[i + width];

			rb = (d0 & 0xff00ff) + (d1 & 0xff00ff) + (d2 & 0xff00ff) + (d3 & 0xff00ff);
			// The mask drops the two low red bits that the shift moves into the gap above blue.
			rb = (rb >> 2) & 0xff00ff;

			// blur against current screen
			drb = data[i] & 0xff00ff;
			rb = ((rb + drb) >> 1) & 0xff00ff;

			g = d0 & 0xff00;
			dg = data[i] & 0xff00;
			g = ((g + dg) >> 1) & 0xff00;

			target[i] = 0xff000000 | rb | g;
		}

		// The last row has no row below, so the pixel itself stands in for the lower neighbour.
		// The loop stops one short of the end because the final pixel has no right neighbour.
		for (int i = target.length - width; i < target.length - 1; i++) {
			d0 = source[i - width];
			d1 = source[i - 1];
			d2 = source[i + 1];
			d3 = source[i];

			rb = (d0 & 0xff00ff) + (d1 & 0xff00ff) + (d2 & 0xff00ff) + (d3 & 0xff00ff);
			rb = (rb >> 2) & 0xff00ff;

			// blur against current screen
			drb = data[i] & 0xff00ff;
			rb = ((rb + drb) >> 1) & 0xff00ff;

			g = d0 & 0xff00;
			dg = data[i] & 0xff00;
			g = ((g + dg) >> 1) & 0xff00;

			target[i] = 0xff000000 | rb | g;
		}

		// the last pixel is copied straight from the background
		target[target.length - 1] = data[target.length - 1];
	}

	/**
	 * Clears every page and sends each one to the consumer without marking a frame done. It
	 * advances activeBuffer NUM_BUFFERS times, so activeBuffer ends where it started.
	 */
	final void redrawAll() {
		// clear every buffer and push it to the consumer
		for (int i = 0; i < NUM_BUFFERS; i++) {
			clearFrame();

			if (consumer != null) {
				consumer.setPixels(0, 0, width, height, colorModel, frameData[activeBuffer], 0, width);
			}

			activeBuffer = (activeBuffer + 1) % NUM_BUFFERS;
		}
	}

	/**
	 * Steps run in a fixed order: leave BACKGROUND mode and refresh both pages from the new
	 * background, fade, send, switch pages, clear the new page, reset the clip.
	 */
	public final void endFrame() {
		// Leaving BACKGROUND mode puts the real page back. redrawAll then rebuilds every page so
		// the changed background shows on all of them.
		if (drawMode == BACKGROUND) {
			setDrawMode(FRAME);
			redrawAll();
		}

		if (brightness < 256) {
			// The fade is applied in place to the page about to be sent, so the darkening is part
			// of that page's stored pixels.
			fade(frameData[activeBuffer], frameData[activeBuffer], 256 - brightness);
		}

		if (consumer != null) {
			consumer.setPixels(0, 0, width, height, colorModel, frameData[activeBuffer], 0, width);
			consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}

		// currentData is updated with the switch so drawLine and the rotated drawSprite write into
		// the new page.
		activeBuffer = (activeBuffer + 1) % NUM_BUFFERS;
		currentData = frameData[activeBuffer];

		if (autoClear) {
			clearFrame();
		}

		// The clip is reset every frame, so a clip set with setClipArea lasts only until the next
		// endFrame.
		setClipArea(0, 0, width, height);
	}

	public final void draw(Graphics g) {
		// Paints the last frame sent, taken from iBuffer, with no image observer.
		g.drawImage(iBuffer, 0, 0, null);
	}

	public final void draw(Graphics g, int x, int y) {
		g.drawImage(iBuffer, x, y, null);
	}

	/**
	 * Does nothing unless deltaMode is on. While drawing into the background, the same Rectangle
	 * is added to every page's list, because every page must restore that area. Otherwise it goes
	 * only to the active page.
	 */
	public final void addToDeltaBuffer(int x, int y, int w, int h) {
		if (!deltaMode) {
			return;
		}

		Rectangle r = new Rectangle(x, y, w, h);

		// update delta areas for all pages
		if (drawMode == BACKGROUND) {
			for (int i = 0; i < NUM_BUFFERS; i++) {
				deltaBuffer[i].addElement(r);
			}
		} else {
			deltaBuffer[activeBuffer].addElement(r);
		}
	}

	public final void drawString(String s, ImageFont font, int x, int y, int color) {
		// 256 is unit scale in the 8.8 fixed-point scale arguments.
		drawString(s, font, x, y, 256, 256, color);
	}

	public final void drawString(String s, ImageFont font, int x, int y, int wScale, int hScale, int color) {
		int x2 = 0;
		int ch, w, h;
		// The whole glyph strip is drawn at the horizontal scale. For wScale 512, a 100-pixel
		// strip spans 200 pixels.
		int sw = (font.sChars.width * wScale) >> 8;
		int cx2 = clipX;
		int cy2 = clipY;
		int cw2 = clipW;
		int ch2 = clipH;

		for (int i = 0; i < s.length(); i++) {
			// A character missing from font.chars gives -1, which becomes index 0, so the first
			// glyph is drawn in its place.
			ch = font.chars.indexOf(s.charAt(i) + "");

			ch = Math.max(0, ch); // in case we can't find the character
			// The cell width adds 2 to the advance before scaling. For advance 6 at wScale 512, w
			// = (8 * 512) >> 8 = 16.
			w = ((font.advance[ch] + 2) * wScale) >> 8;
			h = (font.height * hScale) >> 8;

			// set the clip to our character area
			setClipArea(x + ((x2 * wScale) >> 8), y, w, h);

			// The clip set on the line before limits the strip to this character's cell. The strip
			// is shifted left by the glyph's pos so the glyph lines up with the cell. The
			// 0x1000000 flag selects solid mode, which tints with color using the strip's blue
			// byte as coverage.
			drawSprite(font.sChars, x + ((x2 * wScale) >> 8) - ((font.pos[ch] * wScale) >> 8), y, sw, h, 0x1000000 | color);

			// x2 collects unscaled advances and is scaled only where it is used, so rounding does
			// not build up from character to character.
			x2 += font.advance[ch];
		}

		// Puts back the caller's clip, which the per-character clips replaced.
		setClipArea(cx2, cy2, cw2, ch2);
	}

	public void fillRect(int x, int y, int w, int h, int color) {
		int xn, di, xskip;
		int d1, rb, rbc, g, gc;
		int[] tData;
		// The colour's top byte is the alpha, 0..255. Each pixel becomes (dest * (256 - alpha) +
		// color * alpha) >> 8, so alpha 0 leaves the page unchanged.
		int alpha = color >>> 24;
		int nAlpha = 256 - alpha;

		x += xOfs;
		y += yOfs;

		// perform clipping on rect
		if (x < clipX) {
			w += x - clipX;
			if (w <= 0) {
				return;
			}
			x = clipX;
		}

		if (x + w > clipX + clipW) {
			w = (clipX + clipW - x);
			if (w <= 0) {
				return;
			}
		}

		if (y < clipY) {
			h += y - clipY;
			if (h <= 0) {
				return;
			}
			y = clipY;
		}

		if (y + h > clipY + clipH) {
			h = (clipY + clipH - y);
			if (h <= 0) {
				return;
			}
		}

		addToDeltaBuffer(x, y, w, h);

		tData = frameData[activeBuffer];
		rbc = (color & 0xff00ff) * alpha;
		gc = (color & 0xff00) * alpha;
		di = y * width + x;
		// xskip moves di from the end of one span to the start of the next row's span.
		xskip = width - w;

		while (h > 0) {
			for (xn = 0; xn < w; xn++) {
				d1 = tData[di];
				// Red and blue are scaled by one multiply; the shift and mask pull both channels
				// back into their own bytes.
				rb = (((d1 & 0xff00ff) * nAlpha) + rbc) >> 8 & 0xff00ff;
				g = (((d1 & 0xff00) * nAlpha) + gc) >> 8 & 0xff00;
				tData[di] = 0xff000000 | rb | g;

				di++;
			}
			di += xskip;

			h--;
		}
	}

	public final void drawEntity(Entity entity) {
		drawEntity(entity, entity.x, entity.y, entity.angle);
	}

	// alternate coordinates to draw the entity
	public final void drawEntity(Entity entity, int ex, int ey) {
		drawEntity(entity, ex, ey, entity.angle);
	}

	public final void drawEntity(Entity entity, int ex, int ey, int rotate) {
		try {
			AnimFrame f = entity.getCurrentFrame();
			if (f != null && f.sprite != null) {
				int mode = f.mode;
				// Frame and entity values are multiplied as 8.8 fixed point. For example, alpha
				// 255 with entity alpha 128 gives 127, and scale 256 with 512 gives 512.
				int alpha = (f.alpha * entity.alpha) >> 8;
				int xScale = (entity.xScale * f.xScale) >> 8;
				int yScale = (entity.yScale * f.yScale) >> 8;

				// A plain frame drawn with partial alpha becomes translucent mode 256 + alpha,
				// which drawSprite recognises by bit 8.
				if ((f.mode == Sprite.NORMAL) && (alpha < 255)) {
					mode = Sprite.ALPHA + alpha;
				}

				// -1 selects the axis-aligned scaler. Any other value selects the rotated
				// overload, which takes its angle from entity.angle.
				if (rotate == -1) {
					// draw using normal draw method...
					drawSprite(f.sprite, ex + ((f.xDis * xScale) >> 8), ey + ((f.yDis * yScale) >> 8),
							((f.sprite.width * xScale) >> 8), ((f.sprite.height * yScale) >> 8), mode, f.flipX, f.flipY);
				} else { // fixed angle
					drawSprite(f.sprite, ex + ((f.xDis * xScale) >> 8), ey + ((f.yDis * yScale) >> 8),
							((f.sprite.width * xScale) >> 8), ((f.sprite.height * yScale) >> 8), entity.angle, mode, f.flipX, f.flipY);
				}
			}
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	/**
	 * draws an entity directly to a graphics object
	 */
	public static final void drawEntity(Graphics g, Entity entity) {
		// Draws the frame image straight onto the Graphics, outside every page, clip and offset.
		// Scale 256 draws at the image's own size, and any other scale passes a scaled width and
		// height.
		AnimFrame f = entity.getCurrentFrame();
		if (f != null && f.sprite != null) {
			if ((entity.xScale == 256) && (entity.yScale == 256)) {
				g.drawImage(f.sprite.image, entity.x + f.xDis, entity.y + f.yDis, null);
			} else {
				g.drawImage(f.sprite.image, entity.x + f.xDis, entity.y + f.yDis, (f.sprite.width * entity.xScale) >> 8, (f.sprite.height * entity.yScale) >> 8, null);
			}
		}
	}

	public final void drawSprite(Sprite sprite, int ix, int iy, int mode) {
		drawSprite(sprite, ix, iy, sprite.width, sprite.height, mode, false, false);
	}

	public final void drawSprite(Sprite sprite, int ix, int iy, int mode, boolean flipX, boolean flipY) {
		drawSprite(sprite, ix, iy, sprite.width, sprite.height, mode, flipX, flipY);
	}

	public final void drawSprite(Sprite sprite, int ix, int iy, int w, int h, int mode) {
		drawSprite(sprite, ix, iy, w, h, mode, false, false);
	}

	/**
	 * Draws a run-length sprite scaled to w by h with its top-left corner at ix, iy. Per scanline
	 * it walks sprite.lineData from sprite.yOffset, alternating transparent and drawn runs, until
	 * the run value -1 or the clipped right edge. Mode values: 0 copy, 1 additive, 2 average, 3
	 * bump-lit, 4 subtractive, 256 alpha, 0x1000000 solid tint. Bit 24 or bit 8 in the mode
	 * carries a colour or an alpha.
	 */
	public final void drawSprite(Sprite sprite, int ix, int iy, int w, int h, int mode, boolean flipX, boolean flipY) {
		int ypos = 0;
		int len;
		int six, sixd, sixd2, siy, di, xn, lskip = 0;
		int d1, d2, rb, g;
		int crb = 0, cg = 0;
		int alpha = 0, nAlpha = 0;
		int rsiy, rsiyd, x, y;
		int rw, rh;
		int w2, h2; // clipped width/height
		int w3;
		int posAdd;
		int pos;
		boolean useFastCopy = false;
		boolean skip;
		int[] sData;
		int[] lData;
		int[] tData, tData2;
		int[] bData;
		int[] lightLUT = null;
		int lightX = 0, lightY = 0;
		// A zero size returns before the scale divisions, which would otherwise divide by zero.
		if ((w == 0) || (h == 0)) {
			return;
		}

		// read the width/height values so we can make it faster by looking
		// them up into a local variable
		rw = sprite.width;
		rh = sprite.height;
		w2 = w;
		h2 = h;

		// test to see if we can use an optimized scanline copy method
		if ((w == rw) && (!flipX)) {
			// arraycopy is valid only when source and destination move one to one. That means no
			// horizontal scaling and no mirroring.
			useFastCopy = true;
		}

		// add offset to the coordinates
		ix += xOfs;
		iy += yOfs;

		// enable custom draw modes
		if ((mode & Sprite.DRAWCOLOR) != 0) { // solid draw
			// Solid mode: the low 24 bits hold the tint colour, split into red/blue and green
			// parts for the blend.
			crb = mode & 0xff00ff;
			cg = mode & 0xff00;
			mode = Sprite.DRAWCOLOR;
		} else if ((mode & Sprite.ALPHA) != 0) { // translucent draw
			// Translucent mode: the low byte is the alpha. 255 becomes a plain copy, 128 becomes
			// the cheaper average mode 2, and anything else uses the general blend.
			alpha = mode & 0xff;
			nAlpha = 255 - alpha;

			// see if we can optimize this a little bit
			if (alpha >= 255) {
				mode = Sprite.NORMAL;
			} else if (alpha == 128) {
				mode = Sprite.TRANSLUCENT;
			} else {
				mode = Sprite.ALPHA;
			}
		}

		// if problems creating lightsource/bumpmap, default to normal mode
		if ((mode == Sprite.BUMPMAP) && ((lightSource == null) || (sprite.bumpData == null))) {
			// Bump lighting needs both a light source and bump data, so without either it falls
			// back to a plain copy.
			mode = Sprite.NORMAL;
		}

		// only used for source increment
		rsiyd = (rh << 16) / h;
		// precalculate scale amount
		sixd = (rw << 16) / w;
		// only used to add to x in the x loop
		int isixd = (w << 16) / rw;
		// source y position in 16.16 fixed point
		rsiy = 0;

		// The scale factors set above are 16.16. For a 32-wide sprite drawn 64 wide, sixd = 0x8000
		// (half a source pixel per destination pixel) and isixd = 0x20000 (two destination pixels
		// per source pixel). A sprite partly left of the clip keeps ix, and lskip records how many
		// destination pixels to drop.
		if (ix < clipX) {
			if (ix + w2 <= clipX) {
				return;
			}

			lskip = clipX - ix;
		}

		if (ix + w2 > clipX + clipW) {
			// w2 becomes the visible width measured from ix.
			w2 = clipX + clipW - ix;

			if (w2 <= 0) {
				return;
			}
		}

		if (iy < clipY) {
			// iy is reused to hold the number of rows cut off at the top. The source row is
			// advanced by that many steps so scaling stays aligned. For example, iy = -3 with
			// clipY 0 drops 3 rows.
			iy = clipY - iy;
			h2 -= iy;

			if (h2 <= 0) {
				return;
			}

			rsiy += iy * rsiyd;
			ypos = iy;
			iy = clipY;
		}

		if (iy + h2 > clipY + clipH) {
			h2 = clipY + clipH - iy;

			if (h2 <= 0) {
				return;
			}
		}

		// optimization for data lookups
		// travel through the vertical array
		sData = sprite.data; // source data
		// Non-rotated drawing writes into frameData[activeBuffer]. In BACKGROUND draw mode that
		// slot holds data.
		tData = frameData[activeBuffer]; // dest data
		tData2 = data; // alternate dest data (used for some situations)
		lData = sprite.lineData;
		bData = sprite.bumpData;

		if (translucencyMode == 0) {
			// With translucencyMode 0, mode 2 averages against the page itself rather than the
			// background.
			tData2 = tData;
		}

		if (mode == Sprite.BUMPMAP) {
			lightLUT = lightSource.lightLUT; // save this
		}

		// keep the clipped width for the delta buffer, then switch to 16.16 fixed point
		w3 = w2;
		// The clipped width is kept for the delta rectangle, then w2 and lskip are moved to 16.16
		// to match x.
		w2 *= 65536;
		lskip <<= 16;
		posAdd = 1;

		if (flipX) {
			// Mirrored drawing walks the run list backwards.
			posAdd = -1;
		}

		// scan through each line
		for (y = 0; y < h2; y++) {
			// source line position
			siy = (rsiy >> 16);
			// line data 'delta' position
			if (!flipY) { // normal Y mode
				if (!flipX) {
					// Each source row's runs start at yOffset[siy].
					pos = sprite.yOffset[siy];
				} else { // flip x
					// Mirrored rows start from the next row's offset minus 2 and read backwards,
					// so the last run of this row comes first.
					pos = sprite.yOffset[siy + 1] - 2; // subtract the offset
														// and the position of
														// the last run to get
														// the correct "backup"
				}

				// get the 1d position of the source data
				siy *= rw;
			} else { // flip Y
				if (!flipX) {
					// Flipping vertically reads source rows from the bottom: destination row 0
					// uses sprite row height - 1.
					pos = sprite.yOffset[(sprite.height - 1) - siy];
				} else {
					pos = sprite.yOffset[(sprite.height - 1) - siy + 1] - 2;
				}

				// get the 1D position of the source data
				siy = (sprite.height - 1 - siy) * rw;
			}

			// dest x position
			x = 0;

			// A zero length means the first pass of the draw loop emits nothing and only reads the
			// first run, which then counts as a skipped run.
			len = 0;

			// first, add the clipping adjustment value and skip this many bits
			// in the stream
			skip = false; // start out with normal mode

			if (mode == Sprite.BUMPMAP) {
				// The light offset is the sprite's distance from the light. The row offset is
				// halved, matching the halved column offset applied per pixel.
				lightX = ix - lightSource.x;
				lightY = (iy + y - lightSource.y) >> 1;
			}

			if (lskip > 0) {
				// Whole runs left of the clip are consumed here, and skip toggles with each one.
				// The run that crosses lskip is cut to its visible part in source pixels, and x is
				// set to lskip.
				skip = true;

				while (x < lskip) {
					len = lData[pos];
					pos += posAdd;

					// check to see if we have to write out a clipped line
					// section
					if (x + (len * isixd) >= lskip) {
						// clip the length and modify x pos
						len = (x + (len * isixd) - lskip) / isixd;
						x = lskip;
					} else {
						x += (len * isixd);
						skip = !skip;
					}
				}
			}

			// x and w2 are destination positions in 16.16. The loop ends on the -1 terminator or
			// at the clipped right edge.
			while ((len != -1) && (x < w2)) {
				// destination position
				di = (iy + y) * width + ix + (x >> 16);

				if (!flipX) {
					// Maps the destination x back to a 16.16 source column. The product is taken
					// in long because x times sixd can exceed int.
					six = (int) (((long) x * sixd) >> 16);
					sixd2 = sixd;
				} else { // flipped image
					// Mirrored columns count down from the right edge, and the step is negated to
					// match.
					six = ((rw - 1) << 16) - (int) (((long) x * sixd) >> 16);
					sixd2 = -sixd;
				}

				// advance x to the next run
				x += (len * isixd);

				// skip the last one if it's clipped on the bottom
				if (x >= w2) {
					// A run that crosses the right clip is cut to the pixels left before w2. For
					// example, with w2 = 100 and a 10-pixel run starting at 95, 5 pixels are
					// drawn.
					len = (w2 - (x - (len * isixd))) >> 16;
				} else {
					// Converts the run from source pixels to destination pixels.
					len = (len * isixd) >> 16;
				}

				if (!skip) {
					switch (mode) {
						default:
							// Plain copy, including the source alpha byte.
							if (useFastCopy && (len >= fastCopyThreshold)) {
								System.arraycopy(sData, siy + (six >> 16), tData, di, len);
							} else {
								for (xn = 0; xn < len; xn++) {
									tData[di] = sData[siy + (six >> 16)];

									di++;
									six += sixd2;
								}
							}

							break;
						case Sprite.LIGHT:
							// Additive blend that saturates each channel at 255. For red 0xc0 plus
							// 0x80, rb exceeds 0xff0000, so red becomes 0xff.
							for (xn = 0; xn < len; xn++) {
								d2 = sData[siy + (six >> 16)];
								d1 = tData[di];

								rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);

								// Red overflow shows as a sum above 0xff0000. Blue overflow shows
								// as low 16 bits above 0xff.
								if (rb > 0xff0000) {
									rb = (rb & 0x0000ffff) | 0x00ff0000;
								}

								if ((rb & 0x0000ffff) > 0x000000ff) {
									rb = (rb & 0x00ff0000) | 0x000000ff;
								}

								g = ((d1 & 0xff00) + (d2 & 0xff00));

								if (g > 0xff00) {
									g = 0xff00;
								}

								tData[di] = 0xff000000 | rb | g;

								di++;
								six += sixd2;
							}

							break;
						case Sprite.TRANSLUCENT:
							for (xn = 0; xn < len; xn++) {
								d2 = sData[siy + (six >> 16)];
								d1 = tData2[di];

								rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);
								// Average of source and partner pixel. The mask removes the red
								// bit shifted into the gap.
								rb = (rb >> 1) & 0xff00ff;

								g = ((d1 & 0xff00) + (d2 & 0xff00));
								g = (g >> 1) & 0xff00;

								tData[di] = 0xff000000 | rb | g;

								di++;
								six += sixd2;
							}

							break;
						case Sprite.SHADOW:
							for (xn = 0; xn < len; xn++) {
								d2 = sData[siy + (six >> 16)];
								d1 = tData[di];

								// Subtractive blend: each channel is taken from the destination
								// and floored at zero separately.
								rb = ((d1 & 0xff0000) - (d2 & 0xff0000));

								if (rb < 0) {
									rb = 0;
								}

								g = ((d1 & 0xff) - (d2 & 0xff));

								if (g < 0) {
									g = 0;
								}

								rb |= g;
								g = ((d1 & 0xff00) - (d2 & 0xff00));

								if (g < 0) {
									g = 0;
								}

								tData[di] = 0xff000000 | rb | g;

								di++;
								six += sixd2;
							}

							break;
						case Sprite.ALPHA: // fixed
							// alpha mode
							for (xn = 0; xn < len; xn++) {
								d1 = tData[di];
								d2 = sData[siy + (six >> 16)];

								// Alpha blend with nAlpha = 255 - alpha. The source alpha byte is
								// kept in the result.
								rb = ((d1 & 0xff00ff) * nAlpha) + ((d2 & 0xff00ff) * alpha);
								rb = (rb >> 8) & 0xff00ff;

								g = ((d1 & 0xff00) * nAlpha) + ((d2 & 0xff00) * alpha);
								g = (g >> 8) & 0xff00;

								tData[di] = (d2 & 0xff000000) | rb | g;

								di++;
								six += sixd2;
							}

							break;

						case Sprite.DRAWCOLOR: // fixed
										// solid
										// mode
							for (xn = 0; xn < len; xn++) {
								// Solid tint: the source's blue byte is the coverage d2, and the
								// tint gets weight d2/256. Coverage 0 leaves the page unchanged.
								d2 = sData[siy + (six >> 16)] & 0xff;
								int d3 = (256 - d2);

								d1 = tData[di];

								rb = ((d1 & 0xff00ff) * d3) + (crb * d2);
								rb = (rb >> 8) & 0xff00ff;

								g = ((d1 & 0xff00) * d3) + (cg * d2);
								g = (g >> 8) & 0xff00;
								
								tData[di] = 0xff000000 | rb | g;

								di++;
								six += sixd2;
							}

							break;
						case Sprite.BUMPMAP:
							// Bump lighting: the bump value's low byte plus half of lightX picks
							// the column, and its bits from 16 up plus lightY pick the row, in a
							// 128x128 light table. Out-of-range coordinates fall to 0. The
							// looked-up light is added to the source colour with the same
							// saturation as mode 1.
							for (xn = 0; xn < len; xn++) {
								// get bump value
								d2 = siy + (six >> 16);

								// get source value
								d1 = sData[d2];
								d2 = bData[d2];

								// test to make sure we're visible according to
								// the light settings
								int lx = (d2 & 0xff) + (lightX >> 1);

								if ((lx < 0) || (lx >= 128)) {
									lx = 0;
								}

								int ly = (d2 >> 16) + lightY;

								if ((ly < 0) || (ly >= 128)) {
									ly = 0;
								}

								d2 = lightLUT[(((ly) << 7) + lx)];
								rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);

								if (rb > 0xff0000) {
									rb = (rb & 0xffff) | 0xff0000;
								}

								if ((rb & 0xffff) > 0xff) {
									rb = (rb & 0xff0000) | 255;
								}

								g = (d1 & 0xff00) + (d2 & 0xff00);

								if (g > 0xff00) {
									g = 0xff00;
								}

								tData[di] = 0xff000000 | rb | g;

								di++;
								six += sixd2;
								// Moves the light column forward by one destination pixel. After
								// halving, the table column changes every two pixels.
								lightX++;
							}

							break;
					} // end switch draw mode
				} // end unclipped
				else // need to advance light x/y when clipping off sides of
						// image to
						// allow correct positioning
				{
					// Skipped runs still advance lightX by their destination length, so the lit
					// pixels after them look up the right columns.
					lightX += len;
				}

				// pos goes negative only when reading a mirrored line backwards, and -1 then ends
				// the line.
				if (pos >= 0) {
					len = lData[pos];
				} else {
					len = -1;
				}

				pos += posAdd;

				// Runs alternate between skipped and drawn.
				skip = !skip;
			} // scanline rendering

			// Next destination row: the source row moves by rsiyd (16.16).
			rsiy += rsiyd;
		} // end scan y

		// Records the area drawn this frame, so the next clear of this page restores those rows.
		if (deltaMode) {
			addToDeltaBuffer(ix + (lskip >> 16), iy, w3 - (lskip >> 16), h2);
		}
	}

	/**
	 * Draws a sprite rotated about the centre point ix, iy. The rotated rectangle is filled one
	 * scanline at a time, interpolating x and texture coordinates down its edges. Angles use 256
	 * steps per full turn. Source pixels with a zero alpha byte are skipped. Destination pixels
	 * are read from frameData[activeBuffer] and written to currentData.
	 */
	public void drawSprite(Sprite sprite, int ix, int iy, int rw, int rh, int angle, int mode, boolean flipX, boolean flipY) {
		angle &= 255;
		int sData[] = sprite.data;
		int tData[] = frameData[activeBuffer];
		int tData2[] = data;

		int bData[] = sprite.bumpData;
		int lightLUT[] = null;
		int lightX = 0, lightY = 0;
		int d1, d2, d3, rb, g;

		ix += xOfs;
		iy += yOfs;

		// compute all four corners
		float rw2 = (float) rw / 2;
		float rh2 = (float) rh / 2;

		// angle 64 is a quarter turn, since angle * PI / 128 reaches 2 * PI at 256.
		float cos = (float) Math.cos((angle * Math.PI) / 128);
		float sin = (float) Math.sin((angle * Math.PI) / 128);

		// point values
		int x[] = new int[4], y[] = new int[4];

		// texture coordinates
		int tu[] = new int[4], tv[] = new int[4];

		// The corners are rotated about (ix, iy). At angle 0, corner 0 is (ix - rw/2, iy - rh/2)
		// and corner 2 is (ix + rw/2, iy + rh/2).
		x[0] = (int) (((cos * -rw2) + (sin * (-rh2))) + (ix));
		y[0] = (int) (((cos * -rh2) - (sin * (-rw2))) + (iy));

		x[1] = (int) (((cos * rw2) + (sin * (-rh2))) + (ix));
		y[1] = (int) (((cos * -rh2) - (sin * (rw2))) + (iy));

		x[2] = (int) (((cos * rw2) + (sin * (rh2))) + (ix));
		y[2] = (int) (((cos * rh2) - (sin * (rw2))) + (iy));

		x[3] = (int) (((cos * -rw2) + (sin * (rh2))) + (ix));
		y[3] = (int) (((cos * rh2) - (sin * (-rw2))) + (iy));

		int iw = sprite.width;
		int ih = sprite.height;

		// Texture coordinates run corner to corner over the full sprite, 0 to width - 1 and 0 to
		// height - 1.
		tu[0] = 0;
		tv[0] = 0;

		tu[1] = iw - 1;
		tv[1] = 0;

		tu[2] = iw - 1;
		tv[2] = ih - 1;

		tu[3] = 0;
		tv[3] = ih - 1;

		// pick the top, left, right and bottom corners for this angle
		int top = (1 + (angle / 64)) % 4;
		// Each quarter turn moves every role one corner along. At angle 70 (70 / 64 = 1): top 2,
		// left 1, right 3, bottom 0.
		int left = (0 + (angle / 64)) % 4;
		int right = (2 + (angle / 64)) % 4;
		int bottom = (3 + (angle / 64)) % 4;

		// initialize drawing parameters
		int crb = 0;
		int cg = 0;
		int alpha = 255;
		int nAlpha = 0;

		if ((mode & Sprite.DRAWCOLOR) != 0) { // solid draw
			crb = mode & 0xff00ff;
			cg = mode & 0xff00;
			mode = Sprite.DRAWCOLOR;
		} else if ((mode & Sprite.ALPHA) != 0) { // translucent draw
			alpha = mode & 0xff;
			nAlpha = 255 - alpha;

			// see if we can optimize this a little bit
			if (alpha >= 255) {
				mode = Sprite.NORMAL;
			} else if (alpha == 128) {
				mode = Sprite.TRANSLUCENT;
			} else {
				mode = Sprite.ALPHA;
			}
		}

		// if problems creating lightsource/bumpmap, default to normal mode
		if ((mode == Sprite.BUMPMAP) && ((lightSource == null) || (sprite.bumpData == null))) {
			mode = Sprite.NORMAL;
		}

		// Rows run from the top corner to the bottom corner, limited to the clip rows. yend is
		// exclusive.
		int ypos = y[top];
		int yend = y[bottom];

		if (y[top] < clipY) {
			ypos = clipY;
		}

		if (yend >= clipY + clipH) {
			yend = clipY + clipH;
		}

		for (; ypos < yend; ypos++) {
			// find the left and right sides of the triangles
			int xleft = 0, xright = 0;
			int u, v, uadd, vadd, verror;
			int scale, mul;
			int ul = 0, ur = 0, vl = 0, vr = 0;
			int vadd2;

			// The light offsets are reset every scanline from the sprite centre and the current
			// row.
			if (mode == Sprite.BUMPMAP) {
				lightX = ix - lightSource.x;
				lightY = (iy + ypos - lightSource.y) >> 1;
			}

			// left side
			if (ypos < y[left]) {
				// Above the left corner, the left edge follows top to left; below it, it follows
				// left to bottom. A flat edge gives scale 0, which is forced to 1 to avoid
				// dividing by zero.
				scale = (y[left] - y[top]);
				mul = (ypos - y[top]);

				if (scale <= 0) {
					scale = 1;
				}

				xleft = x[top] - (((x[top] - x[left]) * mul) / scale);
				ul = tu[top] - (((tu[top] - tu[left]) * mul) / scale);
				vl = tv[top] - (((tv[top] - tv[left]) * mul) / scale);
			} else {
				scale = (y[bottom] - y[left]);
				mul = (ypos - y[left]);

				if (scale <= 0) {
					scale = 1;
				}

				xleft = x[left] + (((x[bottom] - x[left]) * mul) / scale);
				ul = tu[left] + (((tu[bottom] - tu[left]) * mul) / scale);
				vl = tv[left] + (((tv[bottom] - tv[left]) * mul) / scale);
			}

			// right side
			if (ypos < y[right]) {
				// The right edge is built the same way from the top-to-right and right-to-bottom
				// edges.
				scale = (y[right] - y[top]);
				mul = (ypos - y[top]);

				if (scale <= 0) {
					scale = 1;
				}

				xright = x[top] + (((x[right] - x[top]) * mul) / scale);
				ur = tu[top] + (((tu[right] - tu[top]) * mul) / scale);
				vr = tv[top] + (((tv[right] - tv[top]) * mul) / scale);
			} else {
				scale = (y[bottom] - y[right]);
				mul = (ypos - y[right]);

				if (scale <= 0) {
					scale = 1;
				}

				xright = x[right] - (((x[right] - x[bottom]) * mul) / scale);
				ur = tu[right] - (((tu[right] - tu[bottom]) * mul) / scale);
				vr = tv[right] - (((tv[right] - tv[bottom]) * mul) / scale);
			}

			scale = (xright - xleft);

			// An empty or inverted span draws nothing.
			if (scale > 0) {
				// write the horizontal block
				// u is kept in 20.12 fixed point and only shifted down on
				// the source lookup
				u = ul << 12;
				// u is a 20.12 fixed-point column. v is a row start index (row times iw) that
				// moves a whole row whenever verror passes 4096.
				v = vl * iw;
				// Steps per pixel in 20.12. A span from column 0 to 31 over 62 pixels gives uadd =
				// (31 << 12) / 62 = 2048, half a texel per pixel.
				uadd = ((ur - ul) << 12) / scale;
				vadd = ((vr - vl) << 12) / scale;
				verror = vl & 0x17ff;
				// vadd becomes a magnitude and vadd2 carries the direction as a whole source row
				// of iw.
				vadd2 = vadd < 0 ? -iw : iw;
				vadd = Math.abs(vadd);

				// do some clipping
				if (xleft < clipX) {
					// Pixels cut off on the left still advance u and v, so the visible part
					// samples the right texels.
					u += ((clipX - xleft) * uadd);
					verror += ((clipX - xleft) * vadd);

					v += (verror >> 12) * vadd2;
					verror &= 0xFFF;
					xleft = clipX;
				}

				if (xright >= clipX + clipW) {
					// xright is inclusive, so it is cut to the last clip column.
					xright = clipX + clipW - 1;
				}

				// Both span ends become page indexes for this row.
				xleft += ypos * width;
				xright += (ypos * width);

				switch (mode) {
					default:
						for (; xleft <= xright;) {
							d2 = sData[v + (u >> 12)];

							// A zero alpha byte marks a transparent source pixel.
							if ((d2 & 0xff000000) != 0) {
								currentData[xleft] = d2;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
						}
						break;

					// The blend cases match the axis-aligned modes, applied only where the source
					// alpha byte is non-zero.
					case Sprite.LIGHT:
						for (; xleft <= xright;) {
							d1 = tData[xleft];

							d2 = sData[v + (u >> 12)];

							if ((d2 & 0xff000000) != 0) {
								rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);

								if (rb > 0xff0000) {
									rb = (rb & 0xffff) | 0xff0000;
								}

								if ((rb & 0xffff) > 0xff) {
									rb = (rb & 0xff0000) | 0xff;
								}

								g = (d1 & 0xff00) + (d2 & 0xff00);

								if (g > 0xff00) {
									g = 0xff00;
								}

								currentData[xleft] = 0xff000000 | rb | g;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
						}
						break;

					case Sprite.TRANSLUCENT:
						for (; xleft <= xright;) {
							d1 = tData[xleft];
							d2 = sData[v + (u >> 12)];

							if ((d2 & 0xff000000) != 0) {
								rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);
								rb = (rb >> 1) & 0xff00ff;

								g = ((d1 & 0xff00) + (d2 & 0xff00));
								g = (g >> 1) & 0xff00;

								currentData[xleft] = 0xff000000 | rb | g;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;
								verror &= 0xFFF;
							}

							xleft++;
						}
						break;
					case Sprite.SHADOW:
						for (; xleft <= xright;) {
							d1 = tData[xleft];
							d2 = sData[v + (u >> 12)];

							if ((d2 & 0xff000000) != 0) {
								rb = ((d1 & 0xff0000) - (d2 & 0xff0000));

								if (rb < 0) {
									rb = 0;
								}

								g = ((d1 & 0xff) - (d2 & 0xff));

								if (g < 0) {
									g = 0;
								}

								rb |= g;

								g = ((d1 & 0xff00) - (d2 & 0xff00));

								if (g < 0) {
									g = 0;
								}

								currentData[xleft] = 0xff000000 | rb | g;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
						}

						break;

					case Sprite.ALPHA:
						// static translucent
						for (; xleft <= xright;) {
							d1 = tData[xleft];
							d2 = sData[v + (u >> 12)];

							if ((d2 & 0xff000000) != 0) {
								rb = ((d1 & 0xff00ff) * nAlpha) + ((d2 & 0xff00ff) * alpha);
								rb = (rb >> 8) & 0xff00ff;

								g = ((d1 & 0xff00) * nAlpha) + ((d2 & 0xff00) * alpha);
								g = (g >> 8) & 0xff00;

								currentData[xleft] = 0xff000000 | rb | g;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
						}

						break;

					case Sprite.DRAWCOLOR:
						// solid
						for (; xleft <= xright;) {
							// In this case the coverage is the source blue byte, and the alpha
							// test is made on the destination pixel d1.
							d1 = tData[xleft];
							d2 = sData[v + (u >> 12)] & 0xff;
							d3 = (256 - d2);

							if ((d1 & 0xff000000) != 0) {
								rb = ((d1 & 0xff00ff) * d3) + (crb * d2);
								rb = (rb >> 8) & 0xff00ff;

								g = ((d1 & 0xff00) * d3) + (cg * d2);
								g = (g >> 8) & 0xff00;

								currentData[xleft] = 0xff000000 | rb | g;
							}

							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
						}
						break;
					case Sprite.BUMPMAP:
						// light mapped
						for (; xleft <= xright;) {
							// get bump value
							d2 = v + (u >> 12);

							// get source value
							d1 = sData[d2];
							d2 = bData[d2];

							// A zero top byte in the bump value leaves the pixel untouched.
							// Texture stepping and lightX still advance below.
							if((d2 & 0xff000000) != 0) {
							
							
							// test to make sure we're visible according to the
							// light settings
							int lx = (d2 & 0xff) + (lightX >> 1);

							if ((lx < 0) || (lx >= 128)) {
								lx = 0;
							}

							int ly = (d2 >> 16) + lightY;

							if ((ly < 0) || (ly >= 128)) {
								ly = 0;
							}

							d2 = lightLUT[(((ly) << 7) + lx)];
							rb = (d1 & 0xff00ff) + (d2 & 0xff00ff);

							if (rb > 0xff0000) {
								rb = (rb & 0xffff) | 0xff0000;
							}

							if ((rb & 0xffff) > 0xff) {
								rb = (rb & 0xff0000) | 255;
							}

							g = (d1 & 0xff00) + (d2 & 0xff00);

							if (g > 0xff00) {
								g = 0xff00;
							}

							currentData[xleft] = 0xff000000 |
								rb | g;
							
							}
							
							
							u += uadd;

							if ((verror += vadd) >= 4096) {
								v += (verror >> 12) * vadd2;

								verror &= 0xFFF;
							}

							xleft++;
							lightX++;
						}
						break;

				}
			}
		}

		// Records the rotated sprite's bounding box, limited to the clip, so the next clear of
		// this page restores it.
		if (deltaMode) {
			int dx1 = Math.max(clipX, Math.min(Math.min(x[0], x[1]), Math.min(x[2], x[3])));
			int dx2 = Math.min(clipX + clipW - 1, Math.max(Math.max(x[0], x[1]), Math.max(x[2], x[3])));
			int dy1 = Math.max(clipY, Math.min(Math.min(y[0], y[1]), Math.min(y[2], y[3])));

			if ((dx2 >= dx1) && (yend > dy1)) {
				addToDeltaBuffer(dx1, dy1, dx2 - dx1 + 1, yend - dy1);
			}
		}
	}

	/**
	 * Constants for 24.8 fixed point: 8 fraction bits, so FPPIXEL is one pixel and FPHALFPIXEL
	 * half a pixel.
	 */
	static final int FPSHIFT = 8;
	static final int FPINVMASK = 0xffffff00;
	static final int FPMASK = 0x000000ff;
	static final int FPPIXEL = 0x100;
	static final int FPHALFPIXEL = 0x80;

	/**
	 * Region code against an inclusive rectangle: 8 above, 4 below, 2 right, 1 left, and 0 inside.
	 * Two codes that share a bit lie on the same outer side.
	 */
	int getOutcode(int x, int y, int minX, int minY, int maxX, int maxY) {
		int o = (y < minY) ? 8 : 0;

		o |= (y > maxY) ? 4 : 0;
		o |= (x > maxX) ? 2 : 0;
		o |= (x < minX) ? 1 : 0;

		return o;
	}

	/**
	 * draws an antialiased line; coordinates are in 24.8 fixed point
	 */
	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		// Endpoints are 24.8 fixed point, and xOfs/yOfs are not added. The line is first clipped
		// to the clip rectangle by moving outside endpoints onto its edges. It is then drawn with
		// two pixels per step along the major axis, and the colour is split between them by the
		// fractional minor coordinate.
		int x = 0, y = 0;
		int outcode0, outcode1, outcodeOut;

		int crb = color & 0xff00ff;
		int cg = color & 0xff00;

		// The clip bounds are converted to 24.8. The right and bottom bounds are the last pixel
		// inside, matching the inclusive outcodes.
		int cx1 = clipX << 8, cy1 = clipY << 8, cx2 = ((clipX + clipW) - 1) << 8, cy2 =
				((clipY + clipH) - 1) << 8;

		// clip the line
		outcode0 = getOutcode(x1, y1, cx1, cy1, cx2, cy2);
		outcode1 = getOutcode(x2, y2, cx1, cy1, cx2, cy2);

		// Repeats while the endpoints do not share an outside side. Each pass moves one outside
		// endpoint onto the edge it crosses, then recomputes that endpoint's code.
		while ((outcode0 & outcode1) == 0) { // not trivially outside
			if (outcode0 + outcode1 == 0) {
				// both endpoints inside
				break;
			}

			// failed both tests, so calculate the line segment to clip
			// from an outside point to an intersection with clip edge

			// At least one endpoint is outside the clip
			// rectangle; pick it.
			if (outcode0 > 0) {
				outcodeOut = outcode0;
			} else {
				outcodeOut = outcode1;
			}

			// Now find intersection point;
			// use formulas y = y0 + slope * (x - x0), x = x0 + (1/slope)*(y -
			// y0).

			if ((outcodeOut & 8) > 0) { // point above clip rectangle
				// Intersection with the top edge. The division is safe because an above/below code
				// means y1 and y2 lie on different sides of that edge.
				x = x1 + (x2 - x1) * (cy1 - y1) / (y2 - y1);
				y = cy1;
			} else if ((outcodeOut & 4) != 0) { // point below clip rectangle
				x = x1 + (x2 - x1) * (cy2 - y1) / (y2 - y1);
				y = cy2;
			} else if ((outcodeOut & 2) != 0) { // point to right of clip
												// rectangle
				y = y1 + (y2 - y1) * (cx2 - x1) / (x2 - x1);
				x = cx2;
			} else if ((outcodeOut & 1) != 0) { // point to left of clip
												// rectangle
				y = y1 + (y2 - y1) * (cx1 - x1) / (x2 - x1);
				x = cx1;
			}

			if (outcodeOut == outcode0) {
				x1 = x;
				y1 = y;
				outcode0 = getOutcode(x1, y1, cx1, cy1, cx2, cy2);
			} else {
				x2 = x;
				y2 = y;
				outcode1 = getOutcode(x2, y2, cx1, cy1, cx2, cy2);
			}
		}

		// A shared bit means the whole segment lies beyond one edge.
		if ((outcode0 & outcode1) != 0) {
			return; // line is entirely outside the clip area
		}

		int xd = x2 - x1;
		int yd = y2 - y1;
		int grad;
		int xend, yend;
		int ix1, iy1, brightness1, brightness2;
		int p;
		int d1, d2;
		int rb;
		int g;
		int ix2, iy2;
		int yf;
		int c1, c2;
		int x2g, y2g;
		int xf;

		if (xd == 0 && yd == 0) {
			return; // don't draw points
		}

		// The line steps along x when it is wider than tall. The endpoints are swapped so it
		// always runs left to right.
		if (Math.abs(xd) > Math.abs(yd)) {
			// put in order
			// draw from x = xpos1 to x = xpos2
			if (x1 > x2) {
				x = x1;
				x1 = x2;
				x2 = x;

				y = y1;
				y1 = y2;
				y2 = y;

				xd = x2 - x1;
				yd = y2 - y1;
			}

			// Slope in 8.8. For 10 pixels across and 5 down (xd 0xA00, yd 0x500), grad = 0x80,
			// half a pixel per pixel.
			grad = (yd << 8) / xd;
			// Rounds the start to the nearest pixel centre: +128 then floor. yend is the line's y
			// at that column.
			xend = (x1 + 128) & 0xffffff00;
			yend = y1 + ((grad * (xend - x1)) >> 8);

			// xgap is the share of the end pixel the line covers. It scales both endpoint weights,
			// and the weights are split by the fractional y between this row and the next.
			int xgap = (256 - ((x1 + 128) & 0xff));
			// Endpoint pixels are clamped into the buffer so the index stays valid.
			ix1 = Math.max(0, Math.min((xend) >> 8, width - 1));
			iy1 = Math.max(0, Math.min((yend) >> 8, height - 1));
			brightness1 = ((255 - (yend & 0xff)) * xgap) >> 8;
			brightness2 = ((yend & 0xff) * xgap) >> 8;
			p = (iy1) * width + ix1;

			d1 = currentData[p];
			d2 = 255 - brightness1;
			rb = ((d1 & 0xff00ff) * d2) + (crb * brightness1);
			rb = (rb >> 8) & 0xff00ff;

			g = ((d1 & 0xff00) * d2) + (cg * brightness1);
			g = (g >> 8) & 0xff00;

			currentData[p] = 0xff000000 | rb | g;

			if (iy1 < height - 1) {
				p = (iy1 + 1) * width + ix1;

				d1 = currentData[p];
				d2 = 255 - brightness2;
				rb = ((d1 & 0xff00ff) * d2) + (crb * brightness2);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * d2) + (cg * brightness2);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;
			}

			// yf is the 24.8 y for the first interior column.
			yf = yend + grad;

			xend = (x2 + 128) & 0xffffff00;
			yend = y2 + ((grad * (xend - x2)) >> 8);

			xgap = (256 - ((x2 - 128) & 0xff));
			ix2 = Math.max(0, Math.min((xend) >> 8, width - 1));
			iy2 = Math.max(0, Math.min((yend) >> 8, height - 1));
			brightness1 = ((255 - (yend & 0xff)) * xgap) >> 8;
			brightness2 = ((yend & 0xff) * xgap) >> 8;
			p = (iy2) * width + ix2;

			d1 = currentData[p];

			d2 = 256 - brightness1;
			rb = ((d1 & 0xff00ff) * d2) + (crb * brightness1);
			rb = (rb >> 8) & 0xff00ff;

			g = ((d1 & 0xff00) * d2) + (cg * brightness1);
			g = (g >> 8) & 0xff00;

			currentData[p] = 0xff000000 | rb | g;

			if (iy2 < height - 1) {
				p = (iy2 + 1) * width + ix2;

				d1 = currentData[p];
				d2 = 255 - brightness2;
				rb = ((d1 & 0xff00ff) * d2) + (crb * brightness2);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * d2) + (cg * brightness2);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;
			}

			// Interior columns run strictly between the two endpoints. The upper pixel's colour
			// weight is 255 minus the fraction of yf, and the lower pixel gets the fraction.
			for (x2g = ix1 + 1; x2g < ix2; x2g++) {
				brightness1 = 255 - ((yf) & 0xff);
				brightness2 = yf & 0xff;
				c1 = 0xff000000 | (brightness1 << 16) | (brightness1 << 8) | brightness1;
				c2 = 0xff000000 | (brightness2 << 16) | (brightness2 << 8) | brightness2;
				p = (yf >> 8) * width + x2g;
				d1 = currentData[p];
				rb = ((d1 & 0xff00ff) * brightness2) + (crb * brightness1);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * brightness2) + (cg * brightness1);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;

				p += width;

				// The lower pixel is written only when it still lies inside the array, which
				// matters on the last row.
				if (p < currentData.length) {
					d1 = currentData[p];
					rb = ((d1 & 0xff00ff) * brightness1) + (crb * brightness2);
					rb = (rb >> 8) & 0xff00ff;

					g = ((d1 & 0xff00) * brightness1) + (cg * brightness2);
					g = (g >> 8) & 0xff00;

					currentData[p] = 0xff000000 | rb | g;
				}

				yf += grad;
			}
		} else {
			// Steep line: the same scheme with x and y swapped, drawn top to bottom.
			if (y1 > y2) {
				// swap both
				x = x1;
				x1 = x2;
				x2 = x;

				y = y1;
				y1 = y2;
				y2 = y;

				xd = x2 - x1;
				yd = y2 - y1;
			}

			// Slope in 8.8 of x per y step.
			grad = (xd << 8) / yd;

			yend = (y1 + 128) & 0xffffff00;
			xend = x1 + ((grad * (yend - y1)) >> 8);

			// ygap is the share of the end row covered. The weights are split between this column
			// and the next.
			int ygap = (256 - ((y1 + 128) & 0xff));
			ix1 = Math.max(0, Math.min((xend) >> 8, width - 1));
			iy1 = Math.max(0, Math.min((yend) >> 8, height - 1));
			brightness1 = ((255 - (xend & 0xff)) * ygap) >> 8;
			brightness2 = ((xend & 0xff) * ygap) >> 8;
			p = (iy1) * width + ix1;
			d1 = currentData[p];
			d2 = 255 - brightness1;
			rb = ((d1 & 0xff00ff) * d2) + (crb * brightness1);
			rb = (rb >> 8) & 0xff00ff;

			g = ((d1 & 0xff00) * d2) + (cg * brightness1);
			g = (g >> 8) & 0xff00;

			currentData[p] = 0xff000000 | rb | g;

			if (ix1 < width - 1) {
				p = iy1 * width + ix1 + 1;

				d1 = currentData[p];
				d2 = 255 - brightness2;
				rb = ((d1 & 0xff00ff) * d2) + (crb * brightness2);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * d2) + (cg * brightness2);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;
			}

			xf = xend + grad;

			yend = (y2 + 128) & 0xffffff00;
			xend = x2 + ((grad * (yend - y2)) >> 8);

			ygap = (256 - ((y2 - 128) & 0xff));
			ix2 = Math.max(0, Math.min((xend) >> 8, width - 1));
			iy2 = Math.max(0, Math.min((yend) >> 8, height - 1));
			brightness1 = ((255 - (xend & 0xff)) * ygap) >> 8;
			brightness2 = ((xend & 0xff) * ygap) >> 8;
			p = (iy2) * width + ix2;
			d1 = currentData[p];
			d2 = 255 - brightness1;
			rb = ((d1 & 0xff00ff) * d2) + (crb * brightness1);
			rb = (rb >> 8) & 0xff00ff;

			g = ((d1 & 0xff00) * d2) + (cg * brightness1);
			g = (g >> 8) & 0xff00;

			currentData[p] = 0xff000000 | rb | g;

			if (ix2 < width - 1) {
				p = iy2 * width + ix2 + 1;
				d1 = currentData[p];
				d2 = 255 - brightness2;
				rb = ((d1 & 0xff00ff) * d2) + (crb * brightness2);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * d2) + (cg * brightness2);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;
			}

			// Interior rows run between the endpoints, splitting the colour between column xf >> 8
			// and the next column by xf's fraction.
			for (y2g = iy1 + 1; y2g < iy2; y2g++) {
				brightness1 = 255 - ((xf) & 0xff);
				brightness2 = xf & 0xff;
				c1 = 0xff000000 | (brightness1 << 16) | (brightness1 << 8) | brightness1;
				c2 = 0xff000000 | (brightness2 << 16) | (brightness2 << 8) | brightness2;
				p = y2g * width + (xf >> 8);

				d1 = currentData[p];
				rb = ((d1 & 0xff00ff) * brightness2) + (crb * brightness1);
				rb = (rb >> 8) & 0xff00ff;

				g = ((d1 & 0xff00) * brightness2) + (cg * brightness1);
				g = (g >> 8) & 0xff00;

				currentData[p] = 0xff000000 | rb | g;

				p++;

				if (p < currentData.length) {
					d1 = currentData[p];
					rb = ((d1 & 0xff00ff) * brightness1) + (crb * brightness2);
					rb = (rb >> 8) & 0xff00ff;

					g = ((d1 & 0xff00) * brightness1) + (cg * brightness2);
					g = (g >> 8) & 0xff00;

					currentData[p] = 0xff000000 | rb | g;
				}
				xf += grad;
			}
		}
	}
}
