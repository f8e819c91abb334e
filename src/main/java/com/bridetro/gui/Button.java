/*
 * Renders a push button from left, middle and right cap images chosen by enabled state and by a
 * normal, highlighted or pressed mode, with the caption drawn over them. Listeners on itself drive
 * the state: entering highlights, pressing sets pressed, and a click, or a release that follows a
 * drag, clears pressed and fires one action event. Disabling and removal clear the visual state so
 * it does not reappear stale later.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * This is a push action button component which when a mouse click is
 * detected over the button action listeners will be invoked.
 * <p>
 * 
 * Buttons show a highlighted state while the mouse is over them and a
 * pressed state while pressed.
 * 
 * @see ActionListener
 * @see ActionEvent
 */
public class Button extends Component implements MouseMotionListener
{	
	/** The caption. */
	private String caption = "";
	
	/** The pressed and highlighted states. */
	private boolean isPressed, isHighlighted;

	/** The was dragged. */
	private boolean wasDragged;
	
   /**
    * Construct a new empty button.
    */
   public Button ()
   {
	   // Registers for both mouse and motion events, since drag tracking needs mouseDragged.
	   this.showHandCursor = true;
	   this.addMouseListener(this);
	   this.addMouseMotionListener(this);
   }

   /**
    * Construct a new button.
    * 
    * @param theUI j gui
    * @param theCaption The caption
    */
   public Button (GUI theUI, String theCaption)
   {
	   this();
	   this.caption = theCaption;
	   this.setGUI (theUI);
   }

   /**
    * Construct a new button.
    * 
    * @param theUI j gui
    * @param theCaption The caption
    * @param theToolTip tool tip
    */
   public Button (GUI theUI, String theCaption, String theToolTip)
   {
	   this(theUI, theCaption);
	   this.setToolTip (theToolTip);
   }
   
   /**
    * Sets the state to highlighted.
    * 
    * @param e The event data
    */
   public void mouseEntered (MouseEvent e)
   {
	   super.mouseEntered(e);
	   
	   if (this.isEnabled())
	   {
		   this.isHighlighted = true;
		   this.repaint();
	   }
   }

   /**
    * Removes the button highlight caused by mouse over.
    * 
    * @param e The event data
    */
   public void mouseExited (MouseEvent e)
   {
	   super.mouseExited(e);
	   
	   if (this.isEnabled())
	   {
		   this.isHighlighted = false;
		   this.repaint();
	   }
	   // Clearing the drag flag here means a release after leaving the button is not taken as a
	   // click, unless a later drag event sets the flag again.
	   this.wasDragged = false;
   }


   /**
    * Set the pressed state of the button.
    * 
    * @param e The event data
    */
   public void mousePressed (MouseEvent e)
   {
	   super.mousePressed(e);
	   
	   if (this.isEnabled())
	   {
		   this.isPressed = true;
		   // Pressed replaces the highlight so drawWindowContents picks the pressed images.
		   this.isHighlighted = false;
		   this.repaint();
	   }
   }

   /**
    * After the mouse click invoke any logic for button.
    * 
    * @param e The event data
    */
   public void mouseClicked (MouseEvent e)
   {
	   if (this.isEnabled())
	   {
		   // Only a click that follows a press fires; pressed is cleared first so a repeated call
		   // does not fire twice.
		   if (this.isPressed)
		   {
			   this.isPressed = false;
			   this.isHighlighted = true;
			   this.repaint();
			   // The source check keeps events forwarded from other components from firing this
			   // button's action.
			   if (e.getSource() == this)
				   processEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, null));
		   }
	   }
   }

   /**
    * A release after a drag is handled as a click.
    * 
    * @param e The event data
    */
   public void mouseReleased (MouseEvent e)
   {
	   // AWT sends no mouseClicked when the pointer moved between press and release, so a release
	   // after a drag is routed to mouseClicked here to still fire the action.
	   if (this.wasDragged)
	   {
		   this.wasDragged = false;
		   this.mouseClicked (e);
	   }
   }

   /**
    * Mouse dragged handler.
    * 
    * @param e The event data
    */
   public void mouseDragged (MouseEvent e)
   {
	   // Remember the drag so the release is handled as a click
       this.wasDragged = true;
   }

   /**
    * Mouse moved handler.
    * 
    * @param e The event data
    */
   public void mouseMoved (MouseEvent e) 
   {}
   
   /**
    * Set the enablement of the button, clearing the pressed and highlight
    * states when disabled.
    * 
    * @param theEnablement The enablement
    */
   public void setEnabled (boolean theEnablement)
   {
	   if (theEnablement == false)
	   {
		   // States are cleared before disabling so a later re-enable starts from the normal look.
		   this.isPressed = this.isHighlighted = false;
	   }
	   super.setEnabled(theEnablement);
   }   
   
   /**
	 * Set the caption for this button.
	 * 
	 * @param theCaption The caption for this button.
	 */
	public void setCaption (String theCaption)
	{
		this.caption = theCaption;
		this.repaint ();
	}
	
	/** 
	 * Get the caption of this button.
	 * 
	 * @return The caption.
	 */
	public String getCaption ()
	{
		return this.caption;
	}

   /**
	 * Get the preferred size of this button.  By default this is 60 x 20.
	 * 
	 * @return The preferred width and height
	 */
	public Dimension getPreferredSize ()
	{
		return this.getMinimumSize ();
	}

   /**
	 * Get the mimimum size of this button.  By default this is 60 x 20.
	 * 
	 * @return The minimum width and height
	 */
	public Dimension getMinimumSize()
	{
		if (this.isGUILoaded ())
		{
			// Height follows the enabled normal left cap image; width is fixed at 60.
			return new Dimension(60, this.gui.iButton[0][0][0].getHeight(null));
		}
		else
			return new Dimension(60, 20);
	}

	/** 
	 * Implemented as part of standard draw scheme for components.
	 * @param g The display g
	 */
    public void drawWindowContents (Graphics g)
    { 	
    	Dimension 	size = this.getSize(); 
    	int 		x = 0;
    	int 		y = 0;
    	// 0 normal, 1 highlighted, 2 pressed
    	int			mode = (this.isPressed) ? 2 : (this.isHighlighted) ? 1 : 0;
    	// 0 enabled, 1 disabled
    	int			colorIndex = (this.isEnabled()) ? 0 : 1;

    	if (this.isGUILoaded ())
    	{
    		// getWidth returns -1 while an image's size is not yet known, and then the normal mode
    		// images are used instead.
    		if (this.gui.iButton[colorIndex][mode][0].getWidth(null) == -1)
    			mode = 0;
    		
    		int  left = this.gui.iButton[colorIndex][mode][0].getWidth(null);
    		int  mid = this.gui.iButton[colorIndex][mode][1].getWidth(null);
    		int  right = this.gui.iButton[colorIndex][mode][2].getWidth(null);

	    	// Draw
	    	g.drawImage (this.gui.iButton[colorIndex][mode][0], x, y, null);
    		x += left;
    		
    		// Middle tiles repeat from the left cap toward the right cap. Example: width 100, caps
    		// 10 and mid 8 draws tiles at x 10, 18, up to 82; the extra tile below then lands at
    		// 82 and the right cap at 90.
    		while (x <= Math.max(left, size.width - right - mid))
    		{
    			g.drawImage (this.gui.iButton[colorIndex][mode][1], x, y, null);
    			x += mid;
    		}
    		
    		// The extra tile is drawn only when the button is wider than one left, middle and
    		// right set.
    		if (size.width > left + mid + right)
    		{
	    		// Draw area to stretch to edge of images
    			g.drawImage (this.gui.iButton[colorIndex][mode][1], size.width - right - mid, y, null);
    		}
    		
	    	g.drawImage (this.gui.iButton[colorIndex][mode][2], size.width - right, y, null);
	    	
	    	// The baseline is half the height plus the font descent minus 1, which roughly centres
	    	// the caption.
	    	y = (size.height / 2) + this.gui.fontMetrics[0].getDescent () - 1;
	    	
	    	// Draw even disabled buttons text with an outline
	    	g.setColor(this.gui.shadeColor);
	    	// A shadow copy goes first in the shade colour, one pixel right and down from the main
	    	// text.
	    	this.gui.drawString(g, "\\e" + this.caption, (this.isHighlighted) ? 1 : 1, y + ((this.isHighlighted) ? 1 : 1), size.width);
	    	
	    	if (this.isHighlighted)
	    		g.setColor(this.gui.highlightColor);
	    	else
	    		g.setColor(this.gui.titleColor);
	    	
	    	// When highlighted the main text moves one pixel up and left, away from its shadow.
	    	this.gui.drawString(g, "\\e" + this.caption, -((this.isHighlighted) ? 1 : 0), y - ((this.isHighlighted) ? 1 : 0), size.width);
    	}
    	else
    	{
			g.setColor (Color.black);
	    	g.drawRect (0, 0, size.width - 1, size.height - 1);
	    	
	    	// The fallback draws the caption at the left edge with its baseline at mid height.
	    	if (this.caption != null)
	    		g.drawString(this.caption, x, size.height / 2);
    	}
    }
    
	/* (non-Javadoc)
	 * @see java.awt.Component#removeNotify()
	 */
	public void removeNotify()
	{
		// Clear the pressed and highlight states
		this.isPressed = false;
		// Clearing here keeps a button removed mid-press from showing the pressed or highlighted
		// look when added again.
		this.isHighlighted = false;
	    super.removeNotify();
	}

}
