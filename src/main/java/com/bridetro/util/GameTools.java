/*
 * Provides static helpers for a game: integer random and trigonometry, per-thread frame pacing,
 * timing printouts, and AWT image operations. Nearly every image routine follows one path: a
 * PixelGrabber copies the source into an int array of ARGB pixels, the array is transformed, and
 * the shared toolkit builds a new image from a MemoryImageSource. If grabbing throws, the routine
 * returns null. packImages and unpackImage form a pair: the first writes many images into one
 * 256-pixel-wide TGA plus a .spr index, and the second rebuilds them from that index and the
 * loaded TGA image. delay and profile keep static timing state across calls, keyed by thread and
 * by object.
 */
package com.bridetro.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * The collection of miscellaneous routines used in the game.
 */

public class GameTools {
	
	/**
	 * Mode values for flipImage; any mode other than HORIZONTAL flips vertically.
	 */
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;

	/**
	 * Shared by the image routines to turn pixel arrays back into Image objects.
	 */
	private static Toolkit toolkit = Toolkit.getDefaultToolkit();

/**
 * Return a random number between 0 and range.
 */

public static int random(int range) {
	// Math.random() is below 1, so the result runs from 0 to range-1. For example, range 6 gives
	// 0..5.
	return (int)(Math.random()*range);
}

/**
 * Calculates a sine of an angle represented by parts of the cycle.
 *
 * @param angle Angle part, 0 <= angle < cycle
 * @param cycle The number of angle parts in a cycle
 * @param scale Height of the distance from the sinoid center
 * @returns Amplitude of the sine wave at the angle specified.
 */

public static int sin(int angle, int cycle, int scale) {
	// The angle is scaled to radians as angle*2*PI/cycle, and the cast truncates toward zero. For
	// example, angle 64, cycle 256, scale 100 gives sin(PI/2)*100 = 100.
	return (int)(Math.sin((float)(angle)*Math.PI*2/cycle)*scale);
}

/**
 * Calculates a cosine of an angle represented by parts of the cycle.
 *
 * @param angle Angle part, 0 <= angle < cycle
 * @param cycle The number of angle parts in a cycle
 * @param scale Height of the distance from the cosinoid center
 * @returns Amplitude of the cosine wave at the angle specified.
 */

public static int cos(int angle, int cycle, int scale) {
	// Same scaling as sin. For example, angle 128, cycle 256, scale 100 gives cos(PI)*100 = -100.
	return (int)(Math.cos((float)(angle)*Math.PI*2/cycle)*scale);
}



/**
 * Floor for every sleep; it also sets how long an idle entry survives, at lastDelay*MIN_DELAY ms.
 */
private static final int MIN_DELAY = 10;
/**
 * Holds one DelayEntry per calling thread; entries are matched against the current thread by
 * hashCode.
 */
private static Vector delayThreads = new Vector();
/**
 * Delays a running thread by ms milliseconds.
 *
 * This is achieved with a call to Thread.sleep(), but the time taken
 * since the previous call for the same thread is subtracted from the
 * delay, so that the thread keeps a steady pace.
 * The sleep time never goes below MIN_DELAY milliseconds.
 * Per-thread timing information is kept in a vector of entries.
 *
 * @param ms Desired delay in milliseconds.
 * @returns Average frame time over the last 16 calls, in milliseconds.
 */

public static int delay(int ms) {
	long now = System.currentTimeMillis();
	Thread thread = Thread.currentThread();
	int tIndex;
	DelayEntry de;

	synchronized (delayThreads) {
	// A linear search; if it ends with tIndex equal to the size, no entry matched this thread.
	for (tIndex = 0; tIndex < delayThreads.size(); tIndex++) {
		if (delayThreads.elementAt(tIndex).hashCode() ==
		    thread.hashCode()) {
			break;
		}
	}

	if (tIndex >= delayThreads.size()) {
		/* Drop entries that have not been used for a while: */
		for (int i = 0; i < delayThreads.size();) {
			de=(DelayEntry)delayThreads.elementAt(i);
			// Purging runs only when a new entry is about to be added. For example, an entry with
			// lastDelay 25 is dropped once its last call is more than 250 ms old.
			if (de.lastTime < now-(de.lastDelay*MIN_DELAY)) {
				delayThreads.removeElementAt(i);
			} else {
				i++;
			}
		}

		/* Create a new entry in the vector for this thread */
		delayThreads.addElement(new DelayEntry(thread));
		tIndex = delayThreads.size()-1;
	}

	de = (DelayEntry)(delayThreads.elementAt(tIndex));
	}

	// On a thread's first call, the 16-slot history is filled with ms. lastTime is set ms in the
	// past, so this call measures a frame of exactly ms.
	if (de.lastDelay == 0) {
		for (int i = 0; i < 16; i++) {
			de.avgFrameTime[i] = ms;
		}
		de.lastDelay = ms;
		de.lastTime = now-ms;
	}

	int lastFrameTime = (int)(now-de.lastTime);

	// The sleep is the target minus the time since the previous call, capped at ms and floored at
	// MIN_DELAY. With ms 40: a 15 ms gap sleeps 25, and a 50 ms gap gives -10, raised to 10. On
	// the first call the gap equals ms, so the sleep is 10.
	de.lastDelay = Math.max(MIN_DELAY, Math.min(ms, ms-lastFrameTime));
	// The history is a ring buffer of 16 frame times; avgFrameTimePos wraps back to 0 after slot
	// 15.
	de.avgFrameTime[de.avgFrameTimePos] = lastFrameTime;
	de.avgFrameTimePos = (de.avgFrameTimePos+1) % 16;
	// The time is stored before sleeping, so the next measured gap includes this sleep plus any
	// work done after it.
	de.lastTime = now;

	try {
		Thread.sleep(de.lastDelay);
	} catch (InterruptedException e) {
		Thread.currentThread().interrupt();
	}

	lastFrameTime = 0;
	for (int i = 0; i < 16; i++) {
		lastFrameTime += de.avgFrameTime[i];
	}
	// Integer division, so the returned average is truncated to whole milliseconds.
	lastFrameTime /= 16;

	return lastFrameTime;
}

/**
 * Replaces green shades in an image with another color.
 *
 * @param image The image to use for the operation.
 * @param color The color to use for the replacement.
 * @returns The new image.
 */

public static Image replaceGreen(Image image, Color color) {
	// The replacement color is pre-shifted into its ARGB channel positions, so each channel can be
	// scaled in place below.
	int rc = color.getRed()<<16;
	int gc = color.getGreen()<<8;
	int bc = color.getBlue();

	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] data = new int[w*h];
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, data, 0, w);

	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	for (int d = 0; d < data.length; d++) {
		int r = (data[d]>>16)&0xff;
		int g = (data[d]>>8)&0xff;
		int b = data[d]&0xff;
		// Only pixels where green strictly dominates both red and blue are recolored; all others
		// keep their value.
		if (g>r && g>b) {
			// The weights sum to 11 but are divided by 8, which brightens the result before the
			// cap at 255. For example, pure green 200 gives 1400/8 = 175.
			g = Math.min(255, (r*3+g*7+b*1)/8);
			// The alpha byte is kept, and each color channel is scaled by g/256. With g 175 and a
			// red of 255, the new red is 255*175>>8 = 174.
			data[d] =
				(data[d]&~0xffffff) |
				((rc*g>>8)&0xff0000) |
				((gc*g>>8)&0xff00) |
				((bc*g>>8)&0xff);
		}
	}
	
	return toolkit.createImage(new MemoryImageSource(w, h, data, 0, w));
}


/**
 * Colors a B/W image by replacing the white pixels with another color,
 * taking into account the pixel brightness.
 * Multiple images & colors can be combined into one.
 *
 * @param images Array of images to colorize.
 * @param colors Array of colors to use for the replacement.
 * @returns The new image.
 */

public static Image colorImage(Image[] images, Color[] colors) {
	// The output size comes from images[0], so that entry must be non-null; later images are
	// grabbed at this same size.
	int w = images[0].getWidth(null);
	int h = images[0].getHeight(null);

	int[] data = new int[w*h];
	int[] tgt = new int[w*h];


	for (int n = 0; n < images.length; n++) {
		// Null entries are skipped. Each later image draws only where its own pixels have nonzero
		// alpha, so it overlays the earlier ones in tgt.
		if (images[n] == null) continue;
		PixelGrabber pg = new PixelGrabber(images[n], 0, 0, w, h, data, 0, w);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			return null;
		}

		if (n < colors.length) {
			int r = colors[n].getRed();
			int g = colors[n].getGreen();
			int b = colors[n].getBlue();
	
			for (int i = 0; i < w*h; i++) {
				if ((data[i]&0xff000000) != 0) {
					// Brightness uses 3/5/2 weights over 10. Each channel becomes a*c/128 capped
					// at 255, so a color channel of 128 reproduces the gray level. For example,
					// white (a 255) with red 64 gives 127.
					int a = (((data[i]>>16)&0xff)*3+
						((data[i]>>8)&0xff)*5+(data[i]&0xff)*2)/10;
					tgt[i] = (data[i]&0xff000000)+
						(Math.min(255,a*r/128)<<16)+
						(Math.min(255,a*g/128)<<8)+
						Math.min(255,a*b/128);
				}
			}
		} else {
			// Images past the end of colors are copied unchanged wherever they are not fully
			// transparent.
			for (int i = 0; i < w*h; i++) {
				if ((data[i]&0xff000000) != 0) {
					tgt[i] = data[i];
				}
			}
		}
	}

	return toolkit.createImage(new MemoryImageSource(w, h, tgt, 0, w));
}

/**
 * Converts an image to grayscale.
 */
 
public static Image grayScaleImage(Image image) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] data = new int[w*h];
	int[] tgt = new int[w*h];

	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, data, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	for (int i = 0; i < data.length; i++) {
		int r = (data[i]&0xff0000)>>16;
		int g = (data[i]&0xff00)>>8;
		int b = data[i]&0xff;

		// weighted with a 3/7/1 ratio
		int gr = (r*3+g*7+b)/11;

		// The original alpha byte is kept, and the gray level fills all three color channels.
		tgt[i] = (data[i]&0xff000000)+(gr<<16)+(gr<<8)+gr;
	}

	return toolkit.createImage(new MemoryImageSource(w, h, tgt, 0, w));
}

/**
 * Colors a B/W image by replacing the white pixels with another color,
 * taking into account the pixel brightness.
 *
 * @param image The image to colorize.
 * @param color The color to use for the replacement.
 * @returns The new image.
 */

public static Image colorImage(Image image, Color color) {
	// Wraps the single image and color as one-element arrays, so the multi-image overload handles
	// them.
	Image[] img = new Image[1];
	Color[] col = new Color[1];
	img[0] = image;
	col[0] = color;
	return colorImage(img, col);
}

/**
 * Rotates the image by performing a full bitmap scanline scan.
 *
 * @param image The image to rotate.
 * @param angle Angle, in 1/256th of a turn.
 * @returns The new rotated image.
 */


public static Image rotateImage(Image image, int angle) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] source = new int[w*h];
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, source, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}


	// PI*angle/128 equals 2*PI*angle/256. The new size is the bounding box of the rotated
	// rectangle; for example, angle 64 (a quarter turn) swaps w and h.
	int newW = (int)(Math.abs(Math.cos(Math.PI*angle/128))*w+
			 Math.abs(Math.sin(Math.PI*angle/128))*h);
	int newH = (int)(Math.abs(Math.cos(Math.PI*angle/128))*h+
			 Math.abs(Math.sin(Math.PI*angle/128))*w);
	int[] data = new int[newW*newH];

	int x[] = new int[4];
	int y[] = new int[4];

	int tu[] = new int[4];
	int tw[] = new int[4];

	// The corners are listed in source order: top-left, top-right, bottom-right, bottom-left. Each
	// is rotated about the source center and then shifted to the center of the new box.
	x[0]=(int)(Math.cos(Math.PI*(angle)/128)*(-w/2)+
		   Math.sin(Math.PI*(angle)/128)*(-h/2))+newW/2;
	y[0]=(int)(Math.cos(Math.PI*(angle)/128)*(-h/2)-
		   Math.sin(Math.PI*(angle)/128)*(-w/2))+newH/2;

	x[1]=(int)(Math.cos(Math.PI*(angle)/128)*(w/2)+
		   Math.sin(Math.PI*(angle)/128)*(-h/2))+newW/2;
	y[1]=(int)(Math.cos(Math.PI*(angle)/128)*(-h/2)-
		   Math.sin(Math.PI*(angle)/128)*(w/2))+newH/2;

	x[2]=(int)(Math.cos(Math.PI*(angle)/128)*(w/2)+
		   Math.sin(Math.PI*(angle)/128)*(h/2))+newW/2;
	y[2]=(int)(Math.cos(Math.PI*(angle)/128)*(h/2)-
		   Math.sin(Math.PI*(angle)/128)*(w/2))+newH/2;

	x[3]=(int)(Math.cos(Math.PI*(angle)/128)*(-w/2)+
		   Math.sin(Math.PI*(angle)/128)*(h/2))+newW/2;
	y[3]=(int)(Math.cos(Math.PI*(angle)/128)*(h/2)-
		   Math.sin(Math.PI*(angle)/128)*(-w/2))+newH/2;

	// The source pixel coordinate of each corner, interpolated along the edges to find which texel
	// each destination pixel reads.
	tu[0] = 0; tw[0] = 0;
	tu[1] = w-1; tw[1] = 0;
	tu[2] = w-1; tw[2] = h-1;
	tu[3] = 0; tw[3] = h-1;
	
	// angle/64 is the quarter turn the angle falls in. Shifting the corner indices by it names
	// whichever corners currently sit at the top, right, bottom and left. For angles 0..63 these
	// are corners 1, 2, 3 and 0.
	int top = (1+angle/64)%4;
	int right = (2+angle/64)%4;
	int down = (3+angle/64)%4;
	int left = (0+angle/64)%4;
	int start, end, su, sw, eu, ew;
	// Each destination row is filled as one horizontal span. Its start and end points and their
	// source coordinates are interpolated along the two outline edges that bound it.
	for (int img_v = 0; img_v < newH; img_v++)
	{
		// Above the left corner, the span start moves linearly from x[top] at row 0 to 0 at row
		// y[left]. Below it, the start moves from 0 toward x[down].
		if (img_v < y[left]) {
			start = x[top]-x[top]*img_v/y[left];
			su = tu[top] + (tu[left]-tu[top])*img_v/y[left];
			sw = tw[top] + (tw[left]-tw[top])*img_v/y[left];
		} else {
			start = x[down]*(img_v-y[left])/(y[down]-y[left]);
			su = tu[left] + (tu[down]-tu[left])*(img_v-y[left])/(y[down]-y[left]);
			sw = tw[left] + (tw[down]-tw[left])*(img_v-y[left])/(y[down]-y[left]);
		}

		if (img_v < y[right]) {
			end = x[top]+(x[right]-x[top])*img_v/y[right];
			eu = tu[top] + (tu[right]-tu[top])*img_v/y[right];
			ew = tw[top] + (tw[right]-tw[top])*img_v/y[right];
		} else if (y[down]>y[right]) {
			end = x[right]+(x[down]-x[right])*(img_v-y[right])/(y[down]-y[right]);
			eu = tu[right] + (tu[down]-tu[right])*(img_v-y[right])/(y[down]-y[right]);
			ew = tw[right] + (tw[down]-tw[right])*(img_v-y[right])/(y[down]-y[right]);
		} else {
			end = x[right];
			eu = tu[right];
			ew = tw[right];
		}
		
		
		// Source coordinates are interpolated across the span and clamped into the image, so
		// rounding at the edges never reads outside source.
		for (int b = 0; b < end-start; b++) {
			int tx = Math.max(0, Math.min(w-1, su+(eu-su)*b/(end-start)));
			int ty = Math.max(0, Math.min(h-1, sw+(ew-sw)*b/(end-start)));
			
			data[img_v*newW+start+b]=source[ty*w+tx];
		}
	}

	return toolkit.createImage(new MemoryImageSource(newW, newH, data, 0, newW));
}

/**
 * Shades an image by blending it with a color.
 *
 * @param image The image to shade.
 * @param col The color to blend with.
 * @param alpha The weight of the color, out of 256.
 * @returns The shaded image.
 */

public static Image shadeImage(Image image, Color col, int alpha) {
	// Shades the whole image by passing its full bounds to the region overload.
	return shadeImage(image,0,0,image.getWidth(null),
		          image.getHeight(null),col,alpha);
}

public static Image shadeImage(Image image, int x, int y, int w, int h, Color col, int alpha) {
	// The red and blue channels are packed into one int and premultiplied by alpha, so a single
	// multiply per pixel blends both of them.
	int crb = ((((col.getRed()<<16)+col.getBlue())*alpha));
	int cg = (col.getGreen()<<8)*alpha;
	int ia;
	int d;
	int[] data = new int [w*h];
	int[] tgt = new int [w*h];

	if (image == null) return null;

	PixelGrabber pg = new PixelGrabber(image, x, y, w, h, data, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	// An alpha of 0 returns the grabbed region unchanged, skipping the blend.
	if (alpha == 0) {
		return toolkit.createImage(new MemoryImageSource(w, h, data, 0, w));
	} else {
		ia = 256-alpha;
		// At alpha 128, crb>>7 restores the plain color, and the pixel and color are averaged. For
		// example, red 0x40 with red 0xC0 gives 0x80.
		if (alpha == 128) {
			for (int i = 0, rb, g; i < tgt.length; i++) {
				d = data[i];
				rb = (((d&0xff00ff)+(crb>>7))>>1)&0xff00ff;
				g = (((d&0xff00)+(cg>>7))>>1)&0xff00;

				tgt[i] = 0xff000000|rb|g;
			}
		} else {
			for (int i = 0, rb, g; i < tgt.length; i++) {
				d = data[i];
				// The general blend is (pixel*(256-alpha) + color*alpha)/256 per channel. The mask
				// 0xff00ff keeps the red and blue results from bleeding into each other.
				rb = (((d&0xff00ff)*ia+crb)>>8)&0xff00ff;
				g = (((d&0xff00)*ia+cg)>>8)&0xff00;

				// The source alpha is discarded; every output pixel is opaque.
				tgt[i] = 0xff000000|rb|g;
			}
		}
	}

	return toolkit.createImage(new MemoryImageSource(w, h, tgt, 0, w));
}

/**
 * Packs several images into one, with a disk index to all of them.
 * All images are combined into one large 256-pixel wide image, stored
 * in the standard TGA file format, but with index information stored
 * in a external file with the .spr extension.
 * 
 * @param fileName Name of the file to save to.
 * @param images List of the images to pack.
 */

public static void packImages(String fileName, Vector images) {
	/* Convert vector into array, and call the array version: */
	Image img[] = new Image[images.size()];
	// Vector elements must all be Image objects, or copyInto throws ArrayStoreException.
	images.copyInto(img);
	packImages(fileName, img);
}

/**
 * Packs several images into one, with a disk index to all of them.
 * All images are combined into one large 256-pixel wide image, stored
 * in the standard TGA file format, but with index information stored
 * in a external file with the .spr extension.
 * 
 * @param fileName Name of the file to save to.
 * @param images Array of the images to pack.
 */

public static void packImages(String fileName, Image[] images) {
	/* Write a Targa file */
	try {	
		DataOutputStream out =
			new DataOutputStream(new BufferedOutputStream(new
				FileOutputStream(fileName+".tga"),64000));
		try {
		DataOutputStream out2 =
			new DataOutputStream(new BufferedOutputStream(new
				FileOutputStream(fileName+".spr")));
		int pos = 0;
		int i;
		try {

		// The .spr index holds the image count, then a pixel offset, a width and a height per
		// image, all as big-endian ints.
		out2.writeInt(images.length);

		for (i = 0; i < images.length; i++) {
			out2.writeInt(pos);
			out2.writeInt(images[i].getWidth(null));
			out2.writeInt(images[i].getHeight(null));
			// Images are packed as runs of w*h consecutive pixels in the strip, not as rectangles.
			// For example, a 10x10 image and a 30x20 image get offsets 0 and 100.
			pos += images[i].getWidth(null)*images[i].getHeight(null);
		}
		} finally {
			out2.close();
		}


		/* Hard-code some of the options, fixed width, and 32bpp */
		int width = 256;
		int height = pos/256;
		// The height is rounded up to whole rows: 700 pixels need 3 rows of 256.
		if (pos%256>0) height++;

		int i0, x0, y0, x, y;
		int tgaData[] = new int[width*height];

		pos = 0;
		for (i = 0; i < images.length; i++) {
			int w, h;
			w = images[i].getWidth(null);
			h = images[i].getHeight(null);
			int imgData[] = new int[w*h];
			PixelGrabber pg = new PixelGrabber(images[i], 0, 0, w, h, imgData, 0, w);
			try {
				pg.grabPixels();
			} catch (Exception e) {
				System.out.println(e.toString());
				// Only the TGA stream needs closing here; the index file was already closed above.
				out.close();
				return;
			}
	
			for (y0 = 0, i0 = 0; y0 < h; y0++) {
				for (x0 = 0; x0 < w; x0++) {
					int alpha = (imgData[i0]>>24)&0xff;
					int red = (imgData[i0]>>16)&0xff;
					int green = (imgData[i0]>>8)&0xff;
					int blue = imgData[i0++]&0xff;

					/* Fully transparent pixels are stored as magenta */
					if (alpha == 0) { blue = 255; red = 255; green = 0; }

					// Writing this int big-endian emits the bytes B, G, R, A, which is the order
					// of TGA's 32-bit pixels.
					tgaData[pos++] = (blue<<24)+(green<<16)+(red<<8)+alpha;
				}
			}
		}

		// The 18-byte TGA header; its 16-bit fields are written low byte first.
		out.writeByte(0);	/* byte id_length */
		out.writeByte(0);	/* byte colormap_type */
		out.writeByte(2);	/* byte image_type, uncompressed true-color */
		for (i = 0; i < 5; i++)
			out.writeByte(0);	/* colormap specification, unused */

		out.writeByte(0);	/* short x_origin, unused */
		out.writeByte(0);

		out.writeByte(0);	/* short y_origin, unused */
		out.writeByte(0);
			
		// 256 is written as the bytes 0 and 1.
		out.writeByte(width&0xff);
		out.writeByte(width>>8);
			
		out.writeByte(height&0xff);
		out.writeByte(height>>8);
			
		out.writeByte(32);
		// The descriptor gives 8 alpha bits and a bottom-left origin. That is why the rows are
		// written below from the last one up to the first.
		out.writeByte(8);

		for (y = height-1; y >= 0; y--) {
			for (x = 0; x < width; x++) {
				out.writeInt(tgaData[y*width+x]);
			}
		}
		out.close();

		System.out.println(new StringBuffer("Packed ").
				append(images.length).
				append(" images into ").
				append(fileName).
				append(".tga and ").
				append(fileName).
				append(".spr")
				);
		} finally {
			out.close();
		}
	} catch (Exception e) {
		System.out.println(e.toString());
	}
}

/**
 * Unpacks images previously packed with packImages().
 * 
 * @param directory Base URL to read the index from, or null to read
 * 	it from the local file system.
 * @param img An Image object that should already have been
 * 	initialized from the TGA file.
 * @param fileName Name of the file to read.
 *
 * @return Array of images.
 */

public static Image[] unpackImage(URL directory, Image img, String fileName) throws MalformedURLException, IOException, FileNotFoundException {
	InputStream urlIn = null;
	DataInputStream in;
	if (directory == null) {
	    in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName+".spr")));
	} else {
	    // The index name is resolved relative to directory, so a base URL ending without a slash
	    // replaces its last path segment.
	    URL source = new URL(directory, fileName+".spr");
	    urlIn = source.openStream();
	    in = new DataInputStream(new BufferedInputStream(urlIn));
	}

	try {
	int numImg = in.readInt();
	Image[] images = new Image[numImg];

	// img must be exactly 256 pixels wide and already loaded; its height gives the number of
	// packed rows.
	int[] data = new int[256*img.getHeight(null)];
	PixelGrabber pg = new PixelGrabber(img, 0, 0, 256, img.getHeight(null), data, 0, 256);
	
	try {
		pg.grabPixels();
	} catch (Exception e) {
		System.out.println(e.toString());
		in.close();
		if (urlIn != null) {
		    urlIn.close();
		}
		return null;
	}

	Toolkit tk = Toolkit.getDefaultToolkit();
	int pos, w, h;
	for (int i = 0; i < numImg; i++) {
		pos = in.readInt();
		w = in.readInt();
		h = in.readInt();
		// Each image is a view into the shared data array. It starts at the stored offset with a
		// scan width of w, matching how packImages laid out the consecutive runs.
		images[i] = tk.createImage(
				new MemoryImageSource(w,h,data, pos, w));
	}

	in.close();
	if (urlIn != null) {
	    urlIn.close();
	}

	return images;
	} finally {
		in.close();
		if (urlIn != null) {
		    urlIn.close();
		}
	}
}

/**
 * Stretches the image into an array of new dimensions.
 *
 * @param image The image to stretch.
 * @param nw The new image width.
 * @param nh The new image height.
 * @returns The new image.
 */

public static Image stretchImage(Image image, int nw, int nh) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] data = new int[w*h];
	int[] target = new int[nw*nh];
	int p = 0;
	final int RES = (1<<10);

	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, data, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	for (int y = 0; y < nh; y++) {
		for (int x = 0; x < nw; x++) {
			// This is nearest-neighbor sampling by integer scaling. For example, w 4 and nw 8 map
			// x 5 to source column 2.
			int x0 = x * w / nw;
			int y0 = y * h / nh;
			target[p++]=data[y0*w+x0];
		}
	}

	return toolkit.createImage(new MemoryImageSource(nw, nh, target, 0, nw));
}

/**
 * Flips an image horizontally or vertically.
 *
 * @param img The image to flip.
 * @param mode The direction to flip (HORIZONTAL/VERTICAL)
 * @returns The new image.
 */

public static Image flipImage(Image img, int mode) {
	int w = img.getWidth(null);
	int h = img.getHeight(null);
	int[] data = new int[w*h];
	int[] target = new int[w*h];
	int p = 0;

	PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, data, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	if (mode == HORIZONTAL) {
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				target[p++] = data[y*w+w-1-x];
	} else {
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				target[p++] = data[(h-1-y)*w+x];
	}

	return toolkit.createImage(new MemoryImageSource(w, h, target, 0, w));
}

/**
 * Make a picture transparent by replacing a color in the image with zeros.
 *
 * @param image The image to make transparent.
 * @param color The color to make transparent (can include alpha value).
 * @returns The new image.
 */

public static Image makeTransparent(Image image, int color) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] data = new int[w*h];
	int[] target = new int[w*h];
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, data, 0, w);

	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	for (int i = 0; i < w*h; i++) {
		// The comparison is on the whole ARGB int, so the color must include the alpha byte (an
		// opaque one is 0xff000000 or'd with RGB). Matches become 0, fully transparent.
		if (data[i] == color) target[i] = 0;
		else target[i] = data[i];
	}
	
	return toolkit.createImage(new MemoryImageSource(w, h, target, 0, w));
}

/**
 * Change the lighting on an image.
 *
 * @param image The image to lighten.
 * @param mul The amount to light/darken it -- 256 = no change.
 * @returns The new image.
 */

public static Image lightImage(Image image, int mul) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);

	int[] data = new int[w*h];
	int[] target = new int[w*h];
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, data, 0, w);
	try {
		pg.grabPixels();
	} catch (Exception e) {
		return null;
	}

	for (int i = 0, d, r, g, b; i < target.length; i++) {
		d = data[i];
		// Each channel is scaled by mul/256 and capped at 255; alpha is kept. With mul 384, 100
		// becomes 150 and 200 is capped at 255.
		r = ((d>>16)&0xff)*mul>>8;
		if (r>255) r = 255;
		g = ((d>>8)&0xff)*mul>>8;
		if (g>255) g = 255;
		b = (d&0xff)*mul>>8;
		if (b>255) b = 255;

		target[i] = (d&0xff000000)|(r<<16)|(g<<8)|b;
	}
	
	return toolkit.createImage(new MemoryImageSource(w, h, target, 0, w));
}

/**
 * profileObjects and profileTime are parallel: the time for the object at index n is stored in
 * profileTime[n].
 */
final static int MAX_PROFILES = 1024;
static Vector profileObjects = new Vector();
static long profileTime [] = new long[MAX_PROFILES];

/**
 * Displays a profiling message describing the time elapsed between
 * two calls for the same object.
 *
 * @param obj The object to profile (can for instance be the function name, the class itself, or self).
 * @param message The message to prefix the status with, or null to only record the time.
 */

public synchronized static void profile(Object obj, String message) {
	long time = System.currentTimeMillis();

	// indexOf matches with equals, so equal strings share one timer.
	int n = profileObjects.indexOf(obj);

	// A new object starts its timer now, so a message on its first call reports 0 ms. After
	// MAX_PROFILES objects, new ones are no longer stored.
	if (n == -1 && profileObjects.size() < MAX_PROFILES) {
		profileObjects.addElement(obj);
		n = profileObjects.size()-1;
		profileTime[n] = time;
	}

	if (n == -1 && message != null) {
		System.out.println(new StringBuffer(message).
				append(" [n/a, ").
				append(obj).
				append("]")
				);
	} else {
		if (message != null) {
			System.out.println(new StringBuffer(message).
					append(" [").
					append(time-profileTime[n]).
					append(" ms, ").
					append(obj).
					append("]")
					);
		}

		// The time is reset after each call, so the next message reports the time since this call,
		// whether or not one was printed now.
		profileTime[n] = time;
	}
}

}
