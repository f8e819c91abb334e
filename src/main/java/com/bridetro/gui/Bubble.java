/*
 * Draws a speech-bubble frame from the GUI's bubble images, with a tail along the bottom, and
 * places a child TextComponent without scrollbar or border inside the frame's interior. The
 * interior rectangle from getFillBackgroundRect serves both as the text component's bounds in
 * setBounds and as the filled area in drawWindowContents, so text and fill stay aligned. Without
 * loaded GUI images it falls back to a plain outline.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * A bubble showing text.  A mouse press sends an action event with the
 * command "LEFT" or "RIGHT".
 * 
 * @see java.applet.Applet
 */
public class Bubble extends Component
{
	private TextComponent tc;

	/**
	 * Construct an initial empty bubble.
	 */
	public Bubble ()
	{	
		// The bubble listens to its own mouse events so mousePressed can turn presses into
		// actions.
		this.showHandCursor = true;
		this.addMouseListener (this);
		
		this.tc = new TextComponent();
		this.tc.setHasScrollbar(false);
		this.tc.setDrawBorder(false);
		this.add(this.tc);
	}

	/**
	 * Overridden to cause the text component bounds to be set.
	 * 
	 * @param x Bounding position
	 * @param y Bounding position
	 * @param width Bounding position
	 * @param height Bounding position
	 */
	public void setBounds (int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// The text bounds are computed now, from whether GUI images are loaded at this moment, and
		// are not recomputed until setBounds is called again.
		this.tc.setBounds(this.getFillBackgroundRect());
	}

	/**
	 * Set the text value for this bubble.
	 * 
	 * @param theText The text for this component.
	 */
	public void setText (String theText)
	{
		this.tc.setText (theText);
	}

	/**
	 * Get the text value for this bubble.
	 * 
	 * @return The text for this component.
	 */
	public String getText ()
	{
		return this.tc.getText ();
	}

	/**
	 * Get the preferred size of this bubble.  By default this is 128 x 128.
	 * 
	 * @return The minimum width and height
	 */
	public Dimension getPreferredSize()
	{
		return this.getMinimumSize();
	}

	/**
	 * Get the mimimum size of this bubble.  By default this is 128 x 128.
	 * 
	 * @return The minimum width and height
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension(128, 128);
	}

	/** 
	 * Implemented as part of standard draw scheme for components.
	 * 
	 * @param g The display g
	 */
   public void drawWindowContents (Graphics g)
   {
      Dimension size = this.getSize();
      int width = size.width;
      int height = size.height;
      int x = 0;
      int y = 0;
      
      // Draw fancy bubble surround if needed
      if (this.gui != null && this.gui.imagesLoaded()) 
      {
    	  // As per normal child background drawn so no text overlap
    	  Image[] img = this.gui.iBubble;
    	  // The frame stops short of the bottom by the tail image's height, leaving room for the
    	  // tail drawn below it.
    	  this.gui.drawFrame(g, img, x, y, size.width, size.height - this.gui.iBubble[8].getHeight(null));
    	  g.setColor(this.gui.toolTipColor);
    	  Rectangle r = this.getFillBackgroundRect();
    	  g.fillRect(r.x, r.y, r.width, r.height);
    	  // The tail is placed at the width of iBubble[5] from the left edge and one pixel above
    	  // the bottom.
    	  g.drawImage (this.gui.iBubble[8], this.gui.iBubble[5].getWidth(null), size.height - this.gui.iBubble[8].getHeight(null) - 1, null);
      } 
      else 
      {
         g.setColor (Color.black);
	 	 g.drawRect (0, 0, size.width - 1, size.height - 1);
         g.drawLine (0, 14, size.width, 14);
      }
   }   

	/** 
	 * Sends a "LEFT" or "RIGHT" action depending on the mouse button pressed.
	 * 
	 * @param e The event data
	 */
	public void mousePressed(MouseEvent e) 
	{
		super.mousePressed(e);
		
		// A disabled bubble still passes the press to the superclass but sends no action.
		if (!this.isEnabled())
			return;
					
		// BUTTON3_MASK marks the right button; any other press, including the middle button,
		// counts as LEFT.
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0)
			processEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "LEFT"));
		else
			processEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "RIGHT"));
	}

	/**
	 * Gets the child fill rect
	 * 
	 * @return Bubble text drawing rect
	 */
	public Rectangle getFillBackgroundRect()
	{
		if (this.gui != null && this.gui.imagesLoaded()) 
		{
			Dimension size = this.getSize();
			// Insets are half of iBubble[0] at the top-left and half of iBubble[7] at the
			// bottom-right, with the tail height also taken off the bottom. Example: 16x16
			// corners, a 12-pixel tail and a 128x128 bubble give (8, 8, 112, 100).
			int x = this.gui.iBubble[0].getWidth(null) / 2;
			int y = this.gui.iBubble[0].getHeight(null) / 2; 
			return new Rectangle(x, y, size.width - (this.gui.iBubble[7].getWidth(null) / 2) - x, size.height - (this.gui.iBubble[7].getHeight(null) / 2) -  this.gui.iBubble[8].getHeight(null) - y);
		}
		else return super.getFillBackgroundRect();
	}

}
