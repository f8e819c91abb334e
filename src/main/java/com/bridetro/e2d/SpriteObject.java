/*
 * Builds a set of Sprites and a list of Animations whose frames point at those sprites, either
 * from an INI description or directly from one or more Images. The INI constructor loads each
 * listed image through getImageFromResource and wraps it in a Sprite in list order. It then parses
 * the anim sections, whose frame lines refer to sprites by that index. clone gives the copy its
 * own Sprite objects and re-points every cloned frame at the copy's sprite with the same index,
 * while the images stay shared.
 */
package com.bridetro.e2d;

import com.bridetro.util.IniFile;
import com.bridetro.util.StringUtil;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////
/**
 * An object which can play a built-in animation.
 *
 * <p>Adding a sprite to a world requires either the sprite or a
 * SpriteObject. The SpriteObject gives the option of animations,
 * which means that Sprites will have to get designated with indices.
 * </p>
 **/
public class SpriteObject implements Cloneable
{
 /**
  * This is the number of anim sections probed when the INI gives no animations count.
  */
 static final int MAX_ANIMS=256;

 int frameNum;

 public int id;
 public String name;

 String fileName;
 /**
  * images and sprites are parallel arrays; frame lines and clone address sprites by index into
  * them.
  */
 Image[] images;
 public Sprite[] sprites;

 Vector animations = new Vector();

//////////////////////////////////////////////////////////////////////
// Load an image from a class resource, or from a file if there is no
// such resource.
 public static Image getImageFromResource(Object obj,String fileName)
 {
  try
  {
   Image image = null;
   String resName = fileName;
   // A leading slash makes getResourceAsStream resolve from the classpath root rather than from
   // the package of obj's class.
   if (!resName.startsWith("/"))
    resName = "/" + resName;
   InputStream is = obj.getClass().getResourceAsStream(resName);
   if (is != null)
   {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] c = new byte[1024];
    // The whole resource is buffered so Toolkit can decode it from bytes; the loop stops when read
    // returns -1 at end of stream.
    int read;while ((read = is.read(c)) > 0){baos.write(c, 0, read);}
    is.close();
    image = Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
   }
   else
    image = Toolkit.getDefaultToolkit().getImage(fileName);
   return image;
  }
  catch (Exception e)
  {
   return null;
  }
 }

//////////////////////////////////////////////////////////////////////
/**
 * Creates sprites and animations from an INI file.
 *
 * @param fileName Name of the INI file
 */
 public SpriteObject(String fileName)
 {
  try
  {
   this.fileName = fileName;
   IniFile ini = new IniFile(this, fileName);

   id        = ini.readInt ("object","id", -1);
   name      = ini.readString("object","name", "[unnamed]");

   // Get the image file names from the INI file
   Vector imgs  = StringUtil.tokenize(ini.readString("object","images"),",");
   // The order of names in the comma-separated images key fixes the sprite indices that frame
   // lines use: the first name is sprite 0. Each name also becomes that sprite's name for
   // findSprite.
   images        = new Image[imgs.size()];
   for (int i=0; i<images.length; i++)
    images[i] = getImageFromResource(this, (String)imgs.elementAt(i));

   sprites = new Sprite[images.length];
   for (int i=0; i<images.length; i++)
   {
    sprites[i]  = new Sprite(images[i]);
    sprites[i].name = (String)imgs.elementAt(i);
   }

   int animNum = ini.readInt("object","animations",MAX_ANIMS);
   for (int a=0; a<animNum; a++)
   {
    String name = "anim" + a;
    // Sections anim0 up to animations-1 are probed and missing ones are skipped, so animation
    // numbers can have gaps.
    if (!ini.existsSection(name)) // If there wasn't an animation
     continue;

    int length = ini.readInt(name,"length");
    int aID = ini.readInt(name,"id",a);
    // Names are stored in upper case, and the default is the section name, e.g. ANIM3.
    String animName = ini.readString(name,"name",name).toUpperCase();
    Animation anim = new Animation(animName, aID, length, ini.readBoolean(name,"loop"));
    animations.addElement(anim);

    for (int f=0; f<length; f++)
    {
     // E.g. frame0=2,-16,-32,100,TRANSLUCENT,FLIPX selects sprite 2 at offset -16,-32 with h 100,
     // translucent and mirrored in x, with scales and alpha left at 256.
     String[] frame = StringUtil.aTokenize(
      ini.readString(name,"frame" + f), ",");
     // Format: sprite,x,y,h[,mode[,flip[,xScale[,yScale[,alpha]]]]]

     int s   = Integer.parseInt(frame[0].trim());
     int x   = Integer.parseInt(frame[1].trim());
     int y   = Integer.parseInt(frame[2].trim());
     int h   = Integer.parseInt(frame[3].trim());

     // Only NORMAL, TRANSLUCENT and LIGHT are recognised; any other word, including BUMPMAP or
     // SHADOW, leaves the mode at NORMAL.
     int m = Sprite.NORMAL;
     if (frame.length > 4)
     {
      String mode = frame[4].trim();
      if (mode.equals("NORMAL"))
       m = Sprite.NORMAL;
      else if (mode.equals("TRANSLUCENT"))
       m = Sprite.TRANSLUCENT;
      else if (mode.equals("LIGHT"))
       m = Sprite.LIGHT;
     }

     boolean flipX = false, flipY = false;
     if (frame.length > 5)
     {
      String flip = frame[5];
      // FLIPXY is tested first because it also contains FLIPX; matching is by substring, so
      // surrounding spaces don't matter.
      if (flip.indexOf("FLIPXY") != -1)
      {
       flipX = true;
       flipY = true;
      }
      else if (flip.indexOf("FLIPX") != -1) flipX = true;

      else if (flip.indexOf("FLIPY") != -1) flipY = true;
     }

     int xScale = 256;
     int yScale = 256;
     if (frame.length > 6)
     {
      // A malformed scale or alpha keeps its default of 256 instead of aborting, unlike the first
      // four fields.
      try { xScale = Integer.parseInt(frame[6].trim()); }
      catch (NumberFormatException nfe) {}
     }
     if (frame.length > 7)
     {
      try { yScale = Integer.parseInt(frame[7].trim()); }
      catch (NumberFormatException nfe) {}
     }

     int alpha = 256;
     if (frame.length > 8)
     {
      try { alpha = Integer.parseInt(frame[8].trim()); }
      catch (NumberFormatException nfe) {}
     }

     // A sprite index of -1 makes an empty frame that keeps only h; any other index must lie
     // within sprites.
     if (s != -1)
      anim.frames[f] = new AnimFrame(sprites[s],x,y,h,m,flipX,flipY, xScale, yScale, alpha);
     else
      anim.frames[f] = new AnimFrame(null, 0,0,h,0,false,false,256,256,256);
    }
   }
  }
  catch (Exception e)
  {
   // Any exception abandons the rest of the INI, leaving whatever sprites and animations were
   // built so far.
   System.out.println(e);
   e.printStackTrace();
  }
 }

//////////////////////////////////////////////////////////////////////
/**
 * Prepares a Sprite from an Image.
 *
 * @param image Image for the sprite source
 * @param mode Sprite's render mode
 */
 public SpriteObject(Image image, int mode)
 {
  images = new Image[1];
  images[0] = image;
  sprites        = new Sprite[1];
        sprites[0] = new Sprite(image);

  Animation anim = new Animation("ANIM0",0, 1, true);
  // The single frame sits at offset 0,0 with h 10000.
  anim.frames[0] = new AnimFrame(sprites[0], 0,0, 10000, mode, false, false, 256, 256, 256);
  animations.addElement(anim);
 }

//////////////////////////////////////////////////////////////////////
/**
 * Prepares a Sprite from an array of Images.
 *
 * @param image Image array for the sprite source; all get set to
 * the same render mode
 * @param mode render mode for the Images
 */
 public SpriteObject(Image[] image, int mode)
 {
  images = new Image[image.length];
  sprites        = new Sprite[image.length];
  for (int i=0; i<image.length; i++)
  {
   images[i] = image[i];
   sprites[i]      = new Sprite(image[i]);

   // Each image gets its own one-frame looping animation named ANIMi with id i.
   Animation anim = new Animation("ANIM" + i,i, 1, true);
   // The offsets centre the sprite using the size known at this point; e.g. 32x48 gives -16,-24.
   // If the size wasn't known yet, width and height are -1 and both offsets come out 0.
   anim.frames[0] = new AnimFrame(sprites[i], -sprites[i].width/2,-sprites[i].height/2, 10000, mode, false, false, 256, 256, 256);
   animations.addElement(anim);
  }
 }

//////////////////////////////////////////////////////////////////////
/**
 * Prepares a Sprite from an array of Images.
 *
 * @param image Image array for the sprite source.
 * @param mode Render mode for each Image; associated by image
 * order.
 **/
 public SpriteObject(Image[] image, int[] mode)
 {
  images = new Image[image.length];
  sprites        = new Sprite[image.length];
  for (int i=0; i<image.length; i++)
  {
   images[i] = image[i];
   sprites[i]      = new Sprite(image[i]);

   Animation anim = new Animation("ANIM" + i,i, 1, true);
   // mode must have at least as many entries as image.
   anim.frames[0] = new AnimFrame(sprites[i], -sprites[i].width/2,-sprites[i].height/2, 10000, mode[i], false, false, 256, 256, 256);
   animations.addElement(anim);
  }
 }

//////////////////////////////////////////////////////////////////////
 void createSprites()
 {
  // createSprite(false) skips sprites already digested, so this only retries those whose images
  // weren't ready earlier.
  for (int i=0; i<sprites.length; i++)
   sprites[i].createSprite(false);
 }

//////////////////////////////////////////////////////////////////////
 SpriteObject(){}

//////////////////////////////////////////////////////////////////////
/**
 * Create a SpriteObject that won't share Sprites with the original.
 */
 public Object clone()
 {
  SpriteObject so=new SpriteObject();
  so.frameNum    = frameNum;

  so.name        = name;

  so.id          = id;
  so.fileName    = fileName;
  so.images      = images;
  // The cloned sprites start undigested but share their source images.
  so.sprites     = new Sprite[sprites.length];
  for (int i=0; i<sprites.length; i++)
   so.sprites[i] = (Sprite)sprites[i].clone();

  so.animations = new Vector();
  // Clone animations after cloning sprites
  for (int i=0; i<animations.size(); i++)
  {
   Animation at, as = (Animation)animations.elementAt(i);
   so.animations.addElement(at = (Animation)as.clone());
   for (int f=0; f<as.frames.length; f++)
   {
    if (as.frames[f].sprite != null)
    {
     // The original frame's sprite is matched by identity against the original sprites to find its
     // index, and the clone at that index replaces it.
     int n; for (n=0; (n<sprites.length) && (sprites[n] != as.frames[f].sprite); n++){}

// Point the frame at the matching cloned sprite
     at.frames[f].sprite = so.sprites[n];
    }
   }
  }

  return so;
 }

//////////////////////////////////////////////////////////////////////
/**
 * Select a Sprite using its reference name.
 *
 * @param name Name of the sprite
 */
 public Sprite findSprite(String name)
 {
  for (int i=0; i<sprites.length; i++)
  {
   // Returns the first sprite whose name is exactly equal, or null when none matches.
   if (sprites[i].name.equals(name))
    return sprites[i];
  }

  return null;
 }

//////////////////////////////////////////////////////////////////////
/**
 * Dump the base Java Image. This can be done to save RAM if you're
 * fairly sure you'll never need to recreate the sprite data.
 */
 public void removeAWTImages()
 {
  // Only the sprites' references are cleared; after this, digesting a sprite again has no image to
  // read.
  for (int i=0; i<sprites.length; i++)
   sprites[i].image = null;
 }

}
