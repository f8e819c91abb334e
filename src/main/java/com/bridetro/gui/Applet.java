/*
 * Serves as the root container for this widget set: it loads images and sounds from the JAR or
 * from the applet base, holds the GUI and background image it hands to each custom Component
 * added, and double-buffers all painting. paint draws the background and children into an
 * off-screen image, lays a tool tip on top, then copies the result to the screen, drawing a
 * FrameBufferPanel directly when nothing overlaps it. Message boxes are added as children while
 * every other child is disabled, and actionPerformed removes them and re-enables the children.
 * Call setGUI before adding components or setting the background, since both read the GUI at that
 * moment.
 */
package com.bridetro.gui;

import com.bridetro.audio.AudioClip;
import com.bridetro.util.GameTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * The applet class is the root of the hierarchy of components.  All visual
 * components must be added to the applet or one of its subcomponents.
 * Refer to the GUI and Component classes for full details of the functions
 * available.<p>
 * 
 * Set the GUI object before adding custom components to the applet so that
 * they are given the GUI when added.
 * 
 * @see GUI
 * @see Component
 */
public class Applet extends java.applet.Applet implements Serializable, ActionListener
{
	/** The gui. */
	private GUI gui;

	/** The background image path. */
	String backgroundImagePath;	
	
	/** The background completed. */
	transient boolean backgroundCompleted = true;
	
	/** The use sound. */
	transient boolean useSound;

	/** The tool tip offset. */
	transient int toolTipXOffset = 0, toolTipYOffset = 0;
	
	/** The tool tip comp. */
	transient Component toolTipComp;

	/** The off-screen buffer and the plain and shaded background images. */
	transient protected Image buffer, iBackgroundShaded, iBackground;

	/**
	 * Get the URL of this applet.
	 * 
	 * @return getCodeBase
	 */
	public URL getAppletBase ()
	{
		// The code base URL is the base that every relative image and sound fallback below
		// resolves against.
		return getCodeBase ();
	}
	
	/**
	 * Get an image resource from the jar file.
	 * 
	 * @param theFileName The filename to get usually a gif file.
	 * @return The image
	 */
	public Image getImage (String theFileName)
	{
		return getImage (theFileName, true);
	}

	/**
	 * Get an image resource. If it can't be loaded as a resource it is loaded
	 * relative to the applet base.
	 * 
	 * @param theFileName The filename of image
	 * @param isResource True to try the JAR file first
	 * @return The image
	 */
	public Image getImage (String theFileName, boolean isResource)
	{
		Image image = null;
		
		// A null from the resource lookup, or skipping it when isResource is false, drops through
		// to the URL load below.
		if (isResource)
		{
			image = GUI.getImageFromResource (this, theFileName);
		}
		
		if (image == null)
		{
			// java.applet.Applet.getImage returns at once without loading the data, so the
			// returned image may still be loading when this method returns.
			image = getImage (getAppletBase(), theFileName);
		}
		
		return image;
	}

	/**
	 * Load an audio clip.
	 * 
	 * @param theFileName A sound file (e.g. a .AU file).
	 * @return the AudioClip or null if sound is off or it can't be loaded
	 */
	public AudioClip loadAudioClip (String theFileName)
	{
		return loadAudioClip (theFileName, 0, false, false);
	}

	/**
	 * Load an audio clip with a delay.
	 * 
	 * @param theFileName The file name of the sound e.g beep.au
	 * @param delay The delay passed to the audio clip
	 * @return the AudioClip or null if sound is off or it can't be loaded
	 * 
	 * @see AudioClip
	 */
	public AudioClip loadAudioClip (String theFileName, int delay)
	{
		return loadAudioClip (theFileName, delay, false, false);
	}

	/**
	 * Only get an audio clip that is already in the cache.
	 * 
	 * @param theFileName The file name of the sound e.g beep.au
	 * @return the AudioClip or null
	 */
	public AudioClip loadAudioClipFromCache (String theFileName)
	{
		return loadAudioClip (theFileName, 0, false, true);
	}

	/**
	 * Load an audio clip.
	 * 
	 * @param theFileName The file name of the sound e.g beep.au
	 * @param isResource True to try the jar file first
	 * @return the AudioClip or null if sound is off or it can't be loaded
	 */
	public AudioClip loadAudioClip (String theFileName, boolean isResource)
	{
		return loadAudioClip (theFileName, 0, isResource, false);
	}

	/**
	 * Load an audio clip.
	 * 
	 * @param theFileName The file name of the sound e.g beep.au
	 * @param delay The delay passed to the audio clip
	 * @param isResource True to try the jar file first
	 * @return the AudioClip or null if sound is off or it can't be loaded
	 * 
	 * @see AudioClip
	 */
	public AudioClip loadAudioClip (String theFileName, int delay, boolean isResource)
	{
		return loadAudioClip (theFileName, delay, isResource, false);
	}

	/**
	 * Load an audio clip.
	 * 
	 * @param theFileName The file name of the sound e.g beep.au.
	 * @param delay The delay passed to the audio clip.
	 * @param isResource True to try the jar file first.
	 * @param dontLoad If set nothing is loaded and null is returned.
	 * @return the AudioClip or null if sound is off or it can't be loaded.
	 * 
	 * @see AudioClip
	 */
	public AudioClip loadAudioClip (String theFileName, int delay, boolean isResource, boolean dontLoad)
	{
		// Sound being off wins over every other argument: nothing is read and null is returned,
		// even for the cache-only variant.
		if (useSound == false)
			return null;

		try
		{
			AudioClip aClip = null;

			// With dontLoad set the method reads nothing and always returns null, once sound is
			// on.
			if (dontLoad)
			{
				return null;
			}

			InputStream is = null;

			if (isResource)
			{
				is = this.getClass().getResourceAsStream (theFileName);

				// If the stream exists but the AudioClip constructor throws, is is reset to null
				// so the URL load below is tried instead of giving up.
				try
				{
					if (is != null)
					{
						aClip = new AudioClip (is, delay);
					}
				}
				catch (Exception e)
				{
					is = null;
				}
			}

			// Fall back to loading relative to the applet base
			if (is == null)
			{
				// Reached when isResource is false, the resource was not found, or building the
				// clip from it failed; a malformed URL or load failure here lands in the outer
				// catch.
				aClip = new AudioClip (new URL (getAppletBase(), theFileName), delay);
			}

			return aClip;
		}
		catch (Exception e)
		{
			// Every failure becomes a console line and a null clip, so callers must expect null;
			// play, loop and stop already ignore it.
			System.out.println ("ERROR: Can't load sound file " + theFileName);

			return null;
		}
	}

	/**
	 * Get the background image or its shaded version.
	 * 
	 * @param shaded Return the shaded image if set
	 * @return Background image, may be null if not set
	 */
	public Image getBackgroundImage (boolean shaded)
	{
		if (shaded)
			return this.iBackgroundShaded;

		return this.iBackground;
	}

	/**
	 * Set to true if you wish to make calls to play and loop process,
	 * otherwise they serve no purpose.
	 * 
	 * @param theFlag Pass in true to enable sound.
	 */
	public void setUseSound (boolean theFlag)
	{
		// Clips requested while this is false come back null; turning sound on later does not
		// reload them.
		this.useSound = theFlag;
	}

	/**
	 * Get the flag to make calls to play and loop process,
	 * otherwise they serve no purpose.
	 * 
	 * @return use sound.
	 */
	public boolean getUseSound ()
	{
		return this.useSound;
	}

	/**
	 * Plays the audio clip without looping.
	 * 
	 * @param aClip The audio clip to play
	 * 
	 * @see #loop(AudioClip)
	 * @see #stop(AudioClip)
	 */
	public void play (AudioClip aClip)
	{
		// Both guards make it fine to pass the null from a failed or disabled load.
		if (this.useSound && aClip != null)
			aClip.play();
	}

	/**
	 * Loops the audio clip.
	 * 
	 * @param aClip The audio clip to loop
	 * 
	 * @see #play(AudioClip)
	 * @see #stop(AudioClip)
	 */
	public void loop (AudioClip aClip)
	{
		if (this.useSound && aClip != null)
			aClip.loop();
	}

	/**
	 * Stop the audio clip.
	 * 
	 * @param theClip The audio clip to stop
	 * 
	 * @see #play(AudioClip)
	 * @see #loop(AudioClip)
	 */
	public void stop (AudioClip theClip)
	{
		if (this.useSound && theClip != null)
			theClip.stop();
	}

	/**
	 * This sets the graphic user interface object that will be handed
	 * to components added to this applet.
	 * 
	 * @param theUI j gui
	 */
	public void setGUI(GUI theUI)
	{
		// Only components added afterwards receive this GUI through addInternal; existing children
		// are not updated here.
		this.gui = theUI;
	}
	
	/**
	 * This gets the graphic user interface object for the component.
	 * 
	 * @see #setGUI(GUI)
	 * 
	 * @return The GUI
	 */
	public GUI getGUI ()
	{
		return this.gui;
	}

	/**
	 * Add a child component to this component and hand it this applet's
	 * GUI and background.
	 * 
	 * @param theComponent The component to add
	 * @return The method will return the component added
	 */
	public java.awt.Component add(java.awt.Component theComponent)
	{
		// The AWT container add runs first so the component is already a child before addInternal
		// hands it the parent, GUI and background.
		super.add(theComponent);
		addInternal(theComponent);
		
		return theComponent;
	}

	/**
	 * Add a child component to this component and hand it this applet's
	 * GUI and background.
	 * 
	 * @param theComponent The component to add
	 * @param theIndex the position at which to insert the component,
     *             or <code>-1</code> to append the component to the end
	 * @return The method will return the component added
	 */
	public java.awt.Component add(java.awt.Component theComponent, int theIndex)
	{
		super.add(theComponent, theIndex);
		addInternal(theComponent);
		
		return theComponent;
	}

	/**
	 * Used by super add methods independent of how component added.
	 * 
	 * @param theComponent The component to add
	 */
	void addInternal (java.awt.Component theComponent)
	{
		// Plain AWT components are added but get none of this set-up.
		if (theComponent instanceof Component)
		{
			Component component = (Component) theComponent;
						
			component.setParent (this);
			component.setGUI (this.gui);
			// Children get the shaded background, which stays null until setBackgroundImagePath
			// runs with a GUI set.
			component.setBackground(iBackgroundShaded);
			// wasAdded is called last, after parent, GUI and background are in place.
			component.wasAdded();
			
			if (theComponent instanceof FrameBufferPanel)
			{
				// Only one frame buffer panel is tracked; adding another replaces the reference
				// that paint uses.
				frameBufferPanel = (FrameBufferPanel) theComponent;
			}
		}		
	}
	
	/**
	 * Get the background image path.
	 * 
	 * @return The image path or null
	 */
	public String getBackgroundImagePath ()
	{
		return this.backgroundImagePath;
	}

	/**
	 * Set the background image path which also loads it right into memory.
	 * 
	 * @param theImagePath The path to the image.
	 */
	public void setBackgroundImagePath (String theImagePath)
	{
		this.backgroundImagePath = theImagePath;
		
		if (theImagePath != null && theImagePath.length() > 0)
		{
			// The image is always tried as a resource first, then relative to the applet base.
			this.iBackground = this.getImage(theImagePath, true);
			
			// MediaTracker.waitForAll blocks the calling thread until the image has loaded or
			// failed, so its size is known when shading and painting use it; an interruption is
			// ignored and the method carries on.
			MediaTracker tracker = new MediaTracker(this);
		    tracker.addImage(this.iBackground, 0);
		    try 
		    {
		    	tracker.waitForAll();
		    } 
		    catch (Exception e) 
		    {}
		}
		else 
		{
			// A null or empty path clears both images, so drawWindowContents falls back to a solid
			// fill.
			this.iBackgroundShaded = this.iBackground = null;
		}
			    		
		// Without a GUI no shaded image is built and no child is updated, so the shaded image
		// keeps whatever value it held before.
		if (this.gui != null)
		{
			if (this.iBackground != null)
				this.iBackgroundShaded = GameTools.shadeImage (this.iBackground, this.gui.backgroundColor, this.gui.backgroundAlpha);
			
			// Only direct children that are custom Components get the new shaded image; deeper
			// descendants are not visited here.
			java.awt.Component[] components = getComponents();
			
			for (int i = 0; i < components.length; i++)
			{
				if (components[i] instanceof Component)
				{
					Component component = ((Component)components[i]);
					
					component.setBackground(iBackgroundShaded);
				}
			}
		}
		
		this.backgroundCompleted = true;		
		this.repaint();
	}
	
	/**
	 * This method invalidate the applet.  This just clears the off-screen
	 * buffer so that it is reset on next paint.
	 * 
	 * @see #paint(Graphics)
	 */
	public void invalidate ()
	{
		// Dropping the buffer makes the next paint create a new one at the current size, so a
		// resize never draws into an image of the old dimensions.
		super.invalidate();
		this.buffer = null;
	}

	/** 
	 * Process the update method making this do the same thing as the paint
	 * method.
	 * 
	 * @param g The display g
	 * 
	 * @see #paint(Graphics)
	 */
	public void update (Graphics g)
	{
		// Calling paint directly skips the background clear done by the default update, since
		// paint covers the whole area from its buffer anyway.
		paint (g);
	}

	/* frame buffered variables */
	FrameBufferPanel frameBufferPanel;
	
	/**
	 * Paints the applet into the off-screen buffer, then copies it to the
	 * screen. If a frame buffer panel is present and nothing is drawn over
	 * it, the frame buffer is drawn straight to the screen and only the area
	 * around it is copied from the off-screen buffer.
	 * 
	 * @param rootGraphics The root screen graphic handler
	 */
	public void paint (Graphics rootGraphics)
	{	
		Dimension mBufSize = getSize ();
		
		// The buffer is created lazily on the first paint after construction or invalidate, and
		// filled with black first.
		if (this.buffer == null)
		{
			// Create grab buffer...
			this.buffer = createImage (mBufSize.width, mBufSize.height);
			Graphics g = this.buffer.getGraphics();

			g.setColor (Color.black);
			g.fillRect (0, 0, mBufSize.width, mBufSize.height);
			g.dispose();
		}
		
		Graphics g = this.buffer.getGraphics();
		// Copying the screen clip limits drawing into the buffer to the area being repainted; the
		// rest of the buffer keeps its earlier contents.
		g.setClip (rootGraphics.getClip());
		
		// Order matters: background, then children through super.paint, then the tool tip, so each
		// layer covers the one before.
		this.drawWindowContents (g);

		// doFB true means the frame buffer panel is painted into the off-screen buffer like any
		// other child, because something lies over it.
		boolean doFB = false;
		
		// A visible tool tip alone forces the buffered path, since it may overlap the panel.
		if (frameBufferPanel != null)
		{
			// Are there any components to draw on top?
			
			if (this.toolTipComp != null && this.toolTipComp.toolTip != null)
			{
				// Draw on complete layer to permit tool tips
				doFB = true;
			}
			else
			{
				java.awt.Component[] comps = getComponents();
				Rectangle fBRect = frameBufferPanel.getBounds();
				// Width and height become right and bottom edge coordinates here, so the tests
				// below compare coordinates, not sizes.
				fBRect.width += fBRect.x;
				fBRect.height += fBRect.y;
				
				for (int i = 0; i < comps.length; i++)
				{
					// Overlap on frame buffer?
					if (comps[i] != frameBufferPanel)
					{						
						// Hidden components never force the buffered path.
						if (comps[i].isVisible())
						{
							Rectangle cRect = comps[i].getBounds();
							cRect.width += cRect.x;
							cRect.height += cRect.y;
							
							// A component overlaps when any of its four corners lies in, or its
							// area crosses, the panel's half-open area from left up to right and
							// top up to bottom.
							// Example: a panel at (100,100) sized 200x150 gives edges 100..300 and
							// 100..250; a button at (280,240) has a corner inside and sets doFB,
							// while one at (300,100) only touches the right edge and does not.
							if (  (cRect.x >= fBRect.x && cRect.x < fBRect.width && cRect.y >= fBRect.y && cRect.y < fBRect.height) ||
								  (cRect.width >= fBRect.x && cRect.width < fBRect.width && cRect.y >= fBRect.y && cRect.y < fBRect.height) ||
								  (cRect.x >= fBRect.x && cRect.x < fBRect.width && cRect.height >= fBRect.y && cRect.height < fBRect.height) ||
								  (cRect.width >= fBRect.x && cRect.width < fBRect.width && cRect.height >= fBRect.y && cRect.height < fBRect.height) ||
								  (cRect.x < fBRect.width && cRect.width > fBRect.x && cRect.y < fBRect.height && cRect.height > fBRect.y))
							{
								doFB = true;
								break;
							}
						}
					}
				}
			}
				
			// The panel is told which path to take before super.paint below paints it.
			this.frameBufferPanel.setDrawBuffered (doFB);			
		}

		// Paints the lightweight children into the buffer, within the clip set above.
		super.paint (g);

		if (this.toolTipComp != null && this.toolTipComp.toolTip != null)
		{
			Point tooltipPoint = this.toolTipComp.getAbsoluteLocation();
			Point offset = this.toolTipComp.getTooltipLocation();
			Dimension tooltipSize = this.toolTipComp.getSize();	
			
			// The box is the text width plus 11 wide and one font height plus 1 tall, using the
			// GUI's first font for measuring and drawing, so a GUI with fonts is needed whenever a
			// tool tip is shown.
			int width = this.gui.fontMetrics[0].stringWidth(this.toolTipComp.toolTip) + 11;
			int height = this.gui.fontMetrics[0].getHeight() + 1;
			
			// The box is centred over the component, shifted by its tooltip location and the set
			// offset, then clamped inside the applet. Example: a 61-pixel box over a 20-pixel-wide
			// component at x 10 gives 10 + (20 - 61) / 2 = -10, clamped to 0.
			int x = Math.max(0, Math.min(mBufSize.width - width - 1, tooltipPoint.x + offset.x + ((tooltipSize.width - width) / 2) + this.toolTipXOffset));
			// Vertically the box sits just above the component plus offsets, clamped to 0 so it
			// stays inside when the component is at the top edge.
			int y = Math.max(0, Math.min(mBufSize.height - height - 1,  tooltipPoint.y + offset.y - height + this.toolTipYOffset));
						
			g.setColor (this.gui.toolTipColor);
			g.fillRect(x, y, width, height);
			g.setColor (this.gui.foregroundColor);
			g.drawRect(x, y, width, height);

			g.setFont(this.gui.fonts[0]);
			// Text starts 6 pixels in from the box edge with its baseline 3 pixels above the
			// bottom.
			g.drawString (this.toolTipComp.toolTip, x + 6, y + height - 3);
		}

		// The whole buffer is copied when there is no frame buffer panel, something overlaps it,
		// the panel is hidden, or the panel has no frame buffer yet.
		if (frameBufferPanel == null || doFB || !frameBufferPanel.isVisible() || frameBufferPanel.getFrameBuffer() == null)
		{
			rootGraphics.drawImage (this.buffer, 0, 0, null);
		}
		else 
		{
			// Draw the frame buffer directly on the display graphics
			Rectangle mainFBClip = rootGraphics.getClipRect();
			// The panel's frame buffer goes straight to the screen inside its bounds, cut to the
			// repaint clip, skipping the off-screen copy.
			Rectangle jfbRect = frameBufferPanel.getBounds();
			mergeClip (rootGraphics, mainFBClip, jfbRect.x, jfbRect.y, jfbRect.width, jfbRect.height);
			
			if (frameBufferPanel.isVisible())
			{
				frameBufferPanel.getFrameBuffer().draw (rootGraphics, jfbRect.x, jfbRect.y);
			}
			
			// Copy the surrounding areas from the off-screen buffer
			if (jfbRect.x > 0)
			{
				// The four bands around the panel are copied from the buffer one by one, each with
				// its own clip: left and right bands span the full height, top and bottom only the
				// panel's width. Example: an 800x600 applet with the panel at (100,50) sized
				// 600x500 gives (0,0,100,600), (100,0,600,50), (700,0,100,600) and
				// (100,550,600,50).
				mergeClip (rootGraphics, mainFBClip, 0, 0, jfbRect.x, mBufSize.height);
				rootGraphics.drawImage (this.buffer, 0, 0, null);
			}
			if (jfbRect.y > 0)
			{
				mergeClip (rootGraphics, mainFBClip, jfbRect.x, 0, jfbRect.width, jfbRect.y);
				rootGraphics.drawImage (this.buffer, 0, 0, null);
			}
			if (jfbRect.x + jfbRect.width < mBufSize.width)
			{
				mergeClip (rootGraphics, mainFBClip, jfbRect.x + jfbRect.width, 0, mBufSize.width - jfbRect.x - jfbRect.width, mBufSize.height);
				rootGraphics.drawImage (this.buffer, 0, 0, null);			
			}
			if (jfbRect.y + jfbRect.height < mBufSize.height)
			{
				mergeClip (rootGraphics, mainFBClip, jfbRect.x, jfbRect.y + jfbRect.height, jfbRect.width, mBufSize.height - jfbRect.y - jfbRect.height);
				rootGraphics.drawImage (this.buffer, 0, 0, null);
			}
		}
		
		// Only the buffer graphics is disposed; the screen graphics belongs to the caller.
		g.dispose();
	}
	
	/**
	 * Sets the clip of the graphics to the given area limited by the base clip.
	 */
	void mergeClip (Graphics rootGraphics, Rectangle baseClip, int x, int y, int width, int height)
	{
		// The origin is raised to at least the base clip's origin before the clip is set.
		int right = Math.min (x + width, baseClip.x + baseClip.width);
		int bottom = Math.min (y + height, baseClip.y + baseClip.height);
		x = Math.max (x, baseClip.x);
		y = Math.max (y, baseClip.y);
		width = Math.max (0, right - x);		
		height = Math.max (0, bottom - y);		
		rootGraphics.setClip (x, y, width, height);
	}
	
	/**
	 * Determine if setting the background image has completed.
	 * 
	 * @return has background completed loading
	 */
	public boolean hasBackgroundCompleted ()
	{
		// In this class the flag starts true and is only ever set to true, after the blocking load
		// in setBackgroundImagePath.
		return this.backgroundCompleted;
	}

	/**
	 * This will display a Yes/No box as a modal dialog until the user answers.
	 * Only works if this applet is an ActionListener.
	 * 
	 * @param theMessage The message to display (short one line)
	 * @param theCode The ID to return to the button
	 * 
	 * @see #messageBox(String, int)
	 * @see ActionEvent
	 * @see ActionListener
	 */
	public void yesNoBox (String theMessage, int theCode)
	{
		// Always true because this class implements ActionListener, so the applet itself receives
		// the close event.
		if (this instanceof ActionListener) 
			yesNoBox (theMessage, theCode, (ActionListener)this);
	}

	/**
	 * This will display a Yes/No box as a modal dialog until the user answers.
	 * The listener is notified when the box is closed.
	 * 
	 * @param theMessage The message to display (short one line)
	 * @param theCode The ID to return to the button
	 * @param theListener Action listener in
	 * 
	 * @see #messageBox(String, int)
	 * @see ActionEvent
	 * @see ActionListener
	 */
	public void yesNoBox (String theMessage, int theCode, ActionListener theListener)
	{
		// Every existing child is disabled before the box is added, so the box stays enabled and
		// is the only child that reacts to input.
		enableLayout (false);
				
		// The 2 here versus the 1 in messageBox is the only difference between the two dialogs;
		// its meaning lies in MessageBox.
		MessageBox mb = new MessageBox ("Information", theMessage, 2, theCode);
		mb.addActionListener (theListener);
		// Index 0 puts the box first among the children, which AWT paints last, so it shows above
		// them; it then gets fixed bounds of 300x150 at (210,100).
		this.add(mb, 0);
		mb.setBounds(210, 100, 300, 150);
		this.repaint();
	}
	
	/**
	 * This will display a message box as a modal dialog until the user answers.
	 * Only works if this applet is an ActionListener.
	 * 
	 * @param theMessage The message to display (short one line)
	 * @param theCode The ID to return to the button
	 * 
	 * @see #yesNoBox(String, int)
	 * @see ActionEvent
	 * @see ActionListener
	 */
	public void messageBox (String theMessage, int theCode)
	{
		if (this instanceof ActionListener) 
			messageBox (theMessage, theCode, (ActionListener)this);
	}

	/**
	 * This will display a message box as a modal dialog until the user answers.
	 * The listener is notified when the box is closed.
	 * 
	 * @param theMessage The message to display (short one line)
	 * @param theCode The ID to return to the button
	 * @param theListener Action listener in
	 * 
	 * @see #yesNoBox(String, int)
	 * @see ActionEvent
	 * @see ActionListener
	 */
	public void messageBox (String theMessage, int theCode, ActionListener theListener)
	{
		// Same sequence as yesNoBox, differing only in the 1 passed to MessageBox.
		enableLayout (false);
		
		MessageBox mb = new MessageBox ("Information", theMessage, 1, theCode);
		mb.addActionListener (theListener);
		this.add(mb, 0);
		mb.setBounds(210, 100, 300, 150);
		this.repaint();
	}

	/** 
	 * Implemented as part of standard draw scheme for components.
	 * 
	 * @param g The display g
	 */
	public void drawWindowContents (Graphics g)
	{
		// The image is drawn unscaled from the top-left corner; any area it does not cover keeps
		// what the buffer held before.
		if (iBackground != null)
		{
			g.drawImage (this.iBackground, 0, 0, null);
		}
		else
		{
			Dimension size = this.getSize();
			
			// Without an image the fill colour comes from the GUI when set, else from the AWT
			// background colour.
			if (this.gui != null)
				g.setColor(this.gui.backgroundColor);
			else
				g.setColor(this.getBackground());
			
			g.fillRect(0, 0, size.width, size.height);
		}
	}

	/**
	 * Set the enablement of all components.
	 * 
	 * @param theEnablement The enablement
	 */
	protected void enableLayout (boolean theEnablement)
	{
		java.awt.Component[] item = getComponents();
		
		for (int i = 0; i < item.length; i++)
		{
			// Every direct child is changed, including message boxes and children that were
			// already disabled.
			item[i].setEnabled (theEnablement);
		}
	}

	/**
	 * Show the tool tip of the component, or none if null.
	 * 
	 * @param theComponent null or the component to display tool tip
	 */
	public void showToolTip (Component theComponent)
	{
		// null hides the tool tip; paint draws one only when the component also has non-null tool
		// tip text.
		this.toolTipComp = theComponent;		
		this.repaint();
	}

	/**
	 * Set the tool tip offset.
	 * 
	 * @param dx The horizontal offset
	 * @param dy The vertical offset.
	 * @see #showToolTip(Component)
	 */
	public void setToolTipOffset (int dx, int dy)
	{	
		// The offsets are added to the tool tip position in paint before clamping and stay in
		// effect for every later tool tip.
		this.toolTipXOffset = dx;
		this.toolTipYOffset = dy;
	}

	/**
	 * Removes a closed message box and enables the layout again.
	 * 
	 * @param e The event data
	 */
	public void actionPerformed (ActionEvent e)
	{
		// Any MessageBox event removes that box and re-enables all children, including any that
		// were disabled before the box opened.
		if (e.getSource() instanceof MessageBox)
		{
			this.remove((MessageBox)e.getSource());
			enableLayout(true);
		}
	}
}
