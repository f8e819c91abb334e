/*
 * Turns a region of an AWT Image into an ARGB pixel array plus a run-length profile of transparent
 * and opaque spans per scan line, with an optional bump map derived from a second image.
 * Construction records the source region and calls createSprite, which grabs pixels with
 * PixelGrabber, builds bumpData, then hands the pixels to createLineData as their own mask.
 * Digestion happens once unless forced, because a non-null lineData doubles as the done flag.
 * dither and setMask post-process the digested data in place, and imageComplete re-runs digestion
 * once enough load notifications have been counted.
 */
package com.bridetro.e2d;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;

//////////////////////////////////////////////////////////////////////
/**
 * A graphics image for raster-based rendering.
 *
 * <p>A sprite is digested from an AWT Image into pixel data and
 * per-scan-line run data.</p>
 **/
public class Sprite implements ImageConsumer, Cloneable
{
/** Bump map shading intensity. **/
 static final int BUMP_INTENSITY = 8;

/** Acceptable render mode. **/  public static final int NORMAL = 0;
/** Acceptable render mode. **/  public static final int LIGHT  = 1;
/** Acceptable render mode. **/  public static final int TRANSLUCENT = 2;
/** Acceptable render mode. **/  public static final int BUMPMAP = 3;
/** Acceptable render mode. **/  public static final int SHADOW = 4;

/** Render flag for drawing with a color. **/
  public static final int DRAWCOLOR = 0x1000000;
/** Render flag for alpha. **/
 public static final int ALPHA = 0x100;

/** X offset in AWT Image for extracting bitmap. **/
 public int sx;
/** Y offset in AWT Image for extracting bitmap. **/
 public int sy;
/** Sprite width. **/
 public int width;
/** Sprite height. **/
 public int height;

/** Digested sprite data; transparent pixels have their color cleared. **/
 public int[] data;
/** Bumpmap data. **/
 public int[] bumpData;

/** Line-scan data. For each scan line the first entry is the number
 *  of transparent cells, the second the number of opaque cells, and
 *  so on. Scan line ends in -1.
 *
 *  <p>It isn't very useful to call this directly, except possibly
 *  to determine whether a hit has occurred on an object. In use
 *  first check for y bounds, then seek opaque area.</p>
 **/
 public int[] lineData;
/** Offset of the start of line in <code>lineData</code>
 *  for y==array index
 **/
 public int[] yOffset;

/** Color to be rendered transparently in a sprite. **/
 public int ignoreColor;

/** Count of image data events loaded. Usually 1 for ready. **/
 public int completed = 0;

/** Image source for bitmap. **/
 public Image image;
/** Secondary image source for bump mapping. **/
 public Image iBumpmap;
/** Sprite name. For picking sprites out of a cell/list. **/
 public String name;

//////////////////////////////////////////////////////////////////////
/**
 * Create an empty sprite.
 *
 * @param width Sprite width
 * @param height Sprite height
 */
 public Sprite(int width, int height)
 {
  // Only the pixel buffer is allocated; lineData and yOffset stay null, so a later
  // createSprite(false) on this sprite will still digest its image.
  this.width = width;
  this.height = height;
  data = new int[width * height];
 }

 /// Create a sprite from an image, with a color to mask out
 public Sprite(Image iSource, int iColor)
 {
  this(iSource, null, 0,0,-1,-1,iColor);
 }

 /// Create a sprite from an image.
 public Sprite(Image iSource)
 {
  this(iSource, 0,0,-1,-1);
 }

 /// Create a sprite from an image and bump map.
 public Sprite(Image iSource,Image iBumpSource)
 {
  this(iSource, iBumpSource, 0,0,-1,-1,0);
 }

 /// Create a sprite from an image.
 public Sprite(Image iSource, int x, int y, int w, int h)
 {
  this(iSource, null, x,y,w,h,0);
 }

 /**
  * Create a sprite from an image.
  * 
  * <p>Images are broken into profiles, which can be used for collision
  * detection on an irregular object. If the sprite already
  * exists for this object, the data is not recreated.</p>
  *
  * @param iSource Source image for the sprite.
  * @param iBumpSource Source image for sprite's bumps, or null for
  * default
  * @param x left coordinate of object in source image
  * @param y top coordinate of object in source image
  * @param w width of object in source image
  * @param h height of object in source image
  * @param ignoreColor transparent color for 'masking out' the sprite;
  * generally black or white
 **/
 public Sprite(Image iSource,Image iBumpSource,
               int x, int y, int w, int h, int ignoreColor)
 {
  image = iSource;
  iBumpmap = iBumpSource;
  sx = x;
  sy = y;
  width = w;
  // A width or height of -1, as the shorter constructors pass, means the size is taken from the
  // whole image inside createSprite.
  height = h;
  this.ignoreColor = ignoreColor;
  createSprite(false);
 }

 /// Called when image data arrives
 public void imageComplete(int status)
 {
  completed++;
  // One notification is enough for the bitmap alone; with a bump map both images must report, so
  // the threshold becomes 2.
  if (completed >= ((iBumpmap == null) ? 1 : 2))
   createSprite(false);
 }


//////////////////////////////////////////////////////////////////////
/**
 * Called automatically when the pertinent image data becomes
 * available.
 *
 * <p>Only needs to be called manually when all image data must
 * be forcibly re-digested.</p>
 *
 * @param forceCreation Force the sprite cells to be re-digested
 * (It will normally do nothing if the values had been digested
 * already)
 *
 * @return true if the sprite data was created
 */
 public synchronized boolean createSprite(boolean forceCreation)
 {
  // lineData is only assigned at the end of a successful digestion, so its presence marks the
  // sprite as done and makes repeated calls return at once.
  if ((!forceCreation) && (lineData != null))
   return false;

  if ((width <= 0) || (height <= 0)) // No size given: take it
  {
   // Image.getWidth and getHeight return -1 while the size is not yet known, which the next check
   // turns into a false return so a later call can retry.
   width  = image.getWidth(null);     // from the image
   height = image.getHeight(null);
  }
  if ((width <= 0) || (height <= 0))
   return false;

  PixelGrabber pg;
  try
  {
// Read pixel color data from Image Source
   data = new int[width * height];
   pg = new PixelGrabber(image, sx,sy, width, height, data, 0,width);
   // grabPixels blocks until the region starting at sx,sy is delivered into data as default-model
   // ARGB ints with a row stride of width.
   pg.grabPixels();
  }
  catch (Exception e)
  {
   System.out.println(e);
   return false;
  }

// Read pixel color data from Bump Map
   if (iBumpmap != null)
   {
    // The bump image is read over the same region, and only the low byte of each pixel is used as
    // its height.
    int heightData[] = new int[width * height];
    try
    {
     pg = new PixelGrabber(iBumpmap, sx,sy, width, height, heightData, 0,width);
     pg.grabPixels();
    }
    catch (Exception e)
    {
     System.out.println(e);
     return false;
    }

    bumpData = new int[width * height];
    int nx, ny;
    // Each cell compares its height with its right and lower neighbours, so the last row is
    // skipped to keep n + width in range and stays zero.
    for (int n=0; n<bumpData.length - width; n++)
    {
     // The factor 8*128/(256*2) reduces to 2 around a centre of 64, clamped to 0..127; e.g.
     // heights 100 and 90 give 64 + 10*2 = 84, and a difference of 32 or more saturates at 127.
     nx = Math.max(0, Math.min(127, 64 + ((heightData[n       ] & 255)-(heightData[n + 1    ] & 255)) * 8 * 128 / (256 * 2)));
     ny = Math.max(0, Math.min(127, 64 + ((heightData[n       ] & 255)-(heightData[n + width] & 255)) * 8 * 128 / (256 * 2)));
     // ny occupies bits 16-22 and nx bits 0-6.
     bumpData[n] = (ny << 16) + nx;     // range = 0..0x7F0000
    }
   }

  createLineData(data, ignoreColor);

  return true;
 }

//////////////////////////////////////////////////////////////////////
/**
 * This, in theory, kills jaggies. It just averages the colors of the
 * surrounding pixels. DO NOT call <code>createSprite()</code> after
 * you've dithered the sprite, or it will start from the ORIGINAL
 * sprite data, and you'll lose your dither.
 * 
 * @param passes 1 - 2: a pass count for the dither; more than 2
 * tends to blur the sprite beyond recognition
 */
 public void dither (int passes)
 {
  if (data == null)
   return;

  int d0,d1,d2,d3;
  for (int n=0; n<passes; n++)
  {
  int[]oldData = data;
  // A fresh buffer per pass means each pass reads only the previous pass, and the first and last
  // rows, which the loop skips, come out as zero.
  data = new int[width * height];
  for (int i=width; i<data.length-width; i++)
  {
   d0 = oldData[i-width];
   d1 = oldData[i-   1];
   d2 = oldData[i+   1];
   d3 = oldData[i+width];
   // Red and blue are averaged together under 0x00FF00FF: four 8-bit values sum to at most 1020,
   // which fits in the spare bits above each field, and after >>2 the mask drops the bits red
   // shifts toward green. Green is averaged alone the same way, and alpha comes from the centre
   // pixel; e.g. neighbour blues 100, 100, 200, 200 average to 150.
   data[i] = (oldData[i] & 0xFF000000) |
   ((((0x00FF00FF & d0) + (0x00FF00FF & d1) + (0x00FF00FF & d2) + (0x00FF00FF & d3)) >> 2) & 0x00FF00FF) |
   ((((0x0000FF00 & d0) + (0x0000FF00 & d1) + (0x0000FF00 & d2) + (0x0000FF00 & d3)) >> 2) & 0x0000FF00);
  }
  }
 }

//////////////////////////////////////////////////////////////////////
/**
 * Create a true polygon profile from a mask image.
 *
 * <p>A mask is an image where opaque pixels mark the drawn area.
 * You might need it for backgrounds where the real image is huge and
 * only portions of it are cut out of a smaller, basic shape.</p>
 *
 * <p>Masks are not kept; they replace the default internal mask
 * information and blank the masked-out parts of the sprite.</p>
 *
 * @param img the Image mask
 */
 public void setMask(Image img)
 {
  if (data == null)
   return;
  int w = img.getWidth(null);
  int h = img.getHeight(null);
  int[] mData = new int[w * h];
  PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, mData, 0, w);
  try
  {
   pg.grabPixels();
  }

  catch (Exception e)
  {
   // A failed grab can leave mData partly or wholly zero, and zero-alpha mask pixels count as
   // transparent.
   System.out.println("Sprite(): " + e);
  }
  // The mask is indexed with the sprite's width as row stride up to width*height, so it must be at
  // least that large. Passing opaque black as ignoreColor makes opaque black mask pixels
  // transparent, alongside any pixel whose alpha is below 0xFF.
  createLineData(mData, 0xFF000000);
 }

//////////////////////////////////////////////////////////////////////
// Build run-length scan data from a mask: per scan line alternating
// skip (transparent) and segment (opaque) lengths, ending in -1.
// Transparent pixels get their color cleared in <data>.
void createLineData(int[] mask,int ignoreColor)
{
 // The worst case per line is width run lengths, a leading zero skip, a trailing zero skip and the
 // -1 terminator, hence width+3; e.g. a one-pixel opaque line becomes 0,1,0,-1.
 int[] lData = new int[(width+3)*height];
 // The extra entry yOffset[height] holds the total length, so line y spans yOffset[y] up to
 // yOffset[y+1].
 yOffset = new int[height+1];
 int pos=0;
 int dpos=0;
 int bit=-1;
 int x;
 int len=0;
 for (int y=0; y<height; y++)
 {
  x=0;
  yOffset[y]=pos;
  bit=1;
  while (true)
  {
   if (x>=width)
   {
    // This padding keeps every line in the form skip, segment, ..., skip, -1, so a reader can
    // always consume skip/segment pairs.
    if (bit==0) {/*line ended on a segment: add an empty skip*/
                      lData[pos++]=0;}
    lData[pos++]=-1;
    break;
   }

   bit=1;
   // A pixel is transparent when its alpha is not 0xFF or all four bytes equal ignoreColor; e.g. a
   // width-5 line T T O O T yields 2,2,1,-1.
   while ((x<width)&&(((mask[dpos]&0xFF000000)!=0xFF000000)||(mask[dpos]==ignoreColor))){
    data[dpos]&=0xFF000000;
    dpos++;
    x++;len++;}

   // When the line starts or resumes on an opaque pixel, a zero skip is written to keep the
   // alternation.
   lData[pos++]=len;
   len=0;
   if (x<width)
   {
    bit=0;
    while ((x<width)&&((mask[dpos]&0xFF000000)==0xFF000000)&&(mask[dpos]!=ignoreColor))
    {
     dpos++;
     x++;len++;
    }
    lData[pos++]=len;
    len=0;
   }
  }
 }yOffset[height]=pos;
 lineData=new int[pos];
 System.arraycopy(lData,0, lineData,0, pos);
}

//////////////////////////////////////////////////////////////////////
public void setProperties(Hashtable ht){}
/**
 * Pixel data arrives through PixelGrabber in createSprite, so these ImageConsumer callbacks do
 * nothing; only imageComplete has an effect.
 */
public void setDimensions(int w,int h){}
public void setColorModel(ColorModel cm){}
public void setHints(int h){}
public void setPixels(int x,int y,int w,int h,ColorModel model,byte[] pixels,int off,int scansize){}
public void setPixels(int x,int y,int w,int h,ColorModel model,int[] pixels,int off,int scansize){}

//////////////////////////////////////////////////////////////////////
 int[] cloneArray(int[] a)
 {
  // Returns a separate array with the same contents, so changes to the copy leave the source
  // untouched; null passes through.
  if (a==null)
   return null;
  int[] a2 = new int[a.length];
  System.arraycopy(a,0,a2,0,a.length);
  return a2;
 }

//////////////////////////////////////////////////////////////////////
/**
 * Create a new sprite, without copying the graphics or line data.
 */
 public Object clone()
 {
  // The copy gets a zeroed pixel buffer and no lineData, bumpData or name. It shares image and
  // iBumpmap, so createSprite(false) on it digests from the same images.
  Sprite s = new Sprite(width, height);
  s.sx        = sx;
  s.sy        = sy;
  s.ignoreColor = ignoreColor;
  s.completed = completed;
  s.image     = image;
  s.iBumpmap  = iBumpmap;
  return s;
 }

}
