/*
 * Draws a check image chosen by enabled state and checked flag, with the caption 4 pixels to its
 * right, and toggles on every mouse press while enabled. Every change through setChecked sends an
 * action event to processEvent and repaints, while setCheckedWithoutAction changes the state
 * silently. The full constructor calls setChecked, so construction itself sends one action event,
 * before any listener added afterwards can see it.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * A check box component for the tiled AWT widget set this item can be toggled
 * so that when it is selected a check will appear next to it.
 * <p>
 * You should use event ActionListeners or mouse events to monitor changes.
 * <p>
 * 
 * @see Component
 * @see ActionListener
 * @see ActionEvent
 */
public class Checkbox extends Component
{

	/** The caption. */
	String caption;

	/** The checked. */
	boolean checked;

	/**
	 * Constructs a nameless checkbox.
	 */
	public Checkbox () 
	{
		// Registers itself as mouse listener so mousePressed can toggle the state.
		this.showHandCursor = true;
		this.addMouseListener (this);
	}
	  
	/**
	 * Initialize a checkbox.
	 * 
	 * @param theUI The GUI
	 * @param theCaption The caption of the checkbox.
	 * @param isChecked The checked status of the checkbox.
	 */
	public Checkbox (GUI theUI, String theCaption, boolean isChecked)
	{
	    this(theUI, theCaption, isChecked, null);
	}

	/**
	 * Initialize a checkbox.
	 * 
	 * @param theUI The GUI
	 * @param theCaption The caption of the checkbox.
	 * @param isChecked The checked status of the checkbox.
	 * @param toolTip tool tip
	 */
	public Checkbox (GUI theUI, String theCaption, boolean isChecked, String toolTip)
	{
		this();
		
		this.setGUI (theUI);
		this.setCaption (theCaption);
		// This sends an action event even during construction.
		this.setChecked (isChecked);
		this.setToolTip (toolTip);
	}

    /**
     * Mouse pressed event.
     * 
     * @param e The event data
     */
    public void mousePressed (MouseEvent e)
    {
    	super.mousePressed(e);

    	// Toggling on press rather than on click means a press that is then dragged off still
    	// changes the state.
    	if (this.isEnabled ())
    		this.setChecked (!this.checked);
    }
    
	  /**
		 * Get the preferred size of this checkbox.  By default this is 16 x 16.
		 * 
		 * @return The preferred width and height
		 */
		public Dimension getPreferredSize ()
		{
			return this.getMinimumSize ();
		}

	  /**
		 * Get the mimimum size of this checkbox.  By default this is 16 x 16.
		 * 
		 * @return The minimum width and height
		 */
		public Dimension getMinimumSize()
		{
			// Images may not be loaded yet, use the default size then
			if (!this.isGUILoaded ())
				return new Dimension(16, 16);
			
			// Layout uses the enabled unchecked image's size; the other images are drawn at their
			// own sizes but placed by this one.
			return new Dimension(this.gui.iCheckbox [0][0].getWidth(null),
								this.gui.iCheckbox [0][0].getHeight(null));
		}

		/** 
		 * Implemented as part of standard draw scheme for components.
		 * @param g The display g
		 */
	    public void drawWindowContents (Graphics g)
	    {
	    	Dimension size = this.getSize ();

	    	if (this.gui != null && this.gui.imagesLoaded()) 
	    	{
    			g.setFont (this.gui.fonts [0]);
	    		
	    		if (this.isEnabled ())
		    		g.setColor (this.gui.foregroundColor);
	    		else
		    		g.setColor (this.gui.disabledColor);

	    		boolean enabled = this.isEnabled ();
		    	int x = 0;
		    	int y = size.height / 2;
	    		// The first index picks enabled (0) or disabled (1), the second unchecked (0) or
	    		// checked (1); the image is centred vertically using the height of the [0][0]
	    		// image.
	    		g.drawImage (this.gui.iCheckbox [enabled ? 0 : 1][this.checked ? 1 : 0], x, y - this.gui.iCheckbox [0][0].getHeight(null) / 2, null);

		    	x += this.gui.iCheckbox [0][0].getWidth(null) + 4;

	    		// Draw the message text if available
	    		if (this.caption != null)
	    		{
	    		    // The caption baseline is the vertical centre plus the font descent, and the
	    		    // full component width is passed as the limit even though the text starts
	    		    // after the image.
	    		    this.gui.drawString(g, this.caption, x, y + this.gui.fontMetrics [0].getDescent (), size.width);	    		    
	    		}
	    		
	    	}
	    	else 
	    	{
	    		g.setColor (Color.black);
		    	g.drawRect (0, 0, size.width - 1, size.height - 1);
		    	if (this.caption != null)
		    		g.drawString(this.caption, 0, size.height / 2);
	    	}
	    }
	 
	    /**
	     * The state of the check box.
	     * @return The state of the checkbox on/off.
	     */
	    public boolean isChecked ()
	    {
	    	return this.checked;
	    }

	    /**
	     * Set the checked value and send an action event.
	     * 
	     * @param theFlag The checked state.
	     */
	    public void setChecked (boolean theFlag)
	    {
	    	this.checked = theFlag;
	    	// The event is sent even when the value did not change.
	    	processEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, null));
	    	this.repaint ();
	    }

	    /**
	     * Set the checked value without sending an action event.
	     * 
	     * @param theFlag The checked state.
	     * 
	     * @see #setChecked(boolean)
	     */
	    public void setCheckedWithoutAction (boolean theFlag)
	    {
	    	// Suited to programmatic updates that listeners must not react to.
	    	this.checked = theFlag;
	    	this.repaint ();
	    }

	    /**
	     * Get the caption of this checkbox.
	     * @return The caption of this checkbox.
	     */
	    public String getCaption ()
	    {
	    	return this.caption;
	    }

	    /**
	     * Set the caption for this checkbox.
	     * @param theCaption The caption of the checkbox.
	     */
	    public void setCaption (String theCaption)
	    {
	    	this.caption = theCaption;
	    	this.repaint ();
	    }
}
