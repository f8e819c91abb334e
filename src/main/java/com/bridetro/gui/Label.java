/*
 * Shows a single caption through the GUI's string renderer, grey when disabled. When a help ID is
 * set, hovering swaps the caption for a link-coloured, formatted copy and a hand cursor. Leaving
 * restores the plain text from saveCaption. Pressing fires an ActionEvent whose ID is the help ID.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
	A text label that can link to the Help dialog.
 */
public class Label extends Component {
/**
 * saveCaption always holds the plain text set by setCaption; caption may hold the decorated
 * hyperlink form while the mouse is over the label.
 */
String caption,saveCaption;
String linkColorString = "000000";
int helpID = -1;

/** Constructs a default label. */
public Label() {
	addMouseListener(this);
}

/** Constructs a label with the given GUI and caption.
	@param gui The GUI to use.
	@param caption The text.
*/
public Label(GUI gui, String caption) {
	super(gui);
	this.caption = this.saveCaption = caption;
}

/** Sets the GUI object to be used by this component.
	@param gui The GUI object.
*/
public void setGUI(GUI gui) {
	super.setGUI(gui);
	// The link colour is turned into a hex string once, here, so later changes to gui.linkColor
	// take effect only after setGUI is called again.
	if (gui!=null)
		linkColorString = GUI.getHexColorString(gui.linkColor);
}

public Dimension getPreferredSize() {
	return getMinimumSize();
}

public Dimension getMinimumSize() {
	if ((gui!=null) && (caption!=null))
		return new Dimension(gui.fontMetrics[0].stringWidth(caption)+10,gui.fontMetrics[0].getHeight()+4);
	return new Dimension(50,16);
}

/** Paint the window and children components to the specified graphics.
	@param g The graphics interface to the screen.
*/
public void drawWindowContents(Graphics g)
{
	Dimension s=getSize();
	if (!isGUILoaded())
	{
		g.setColor(Color.black);
		g.drawRect(0,0,s.width-1,s.height-1);
		if (caption!=null)
			g.drawString(caption,0,s.height/2);
	}
	else
	{
		if (isEnabled())
			g.setColor(gui.foregroundColor);
		else
			g.setColor(gui.disabledColor);
		int x=4, y=s.height/2;
		// The baseline is the vertical middle plus the font descent, and the text is limited to
		// the width minus 4 pixels on each side.
		gui.drawString(g,caption,x,y + gui.fontMetrics[0].getDescent(),s.width-8);
	}
}

/** Sets the label caption.
	@param s The caption.
*/
public void setCaption(String s) {
	saveCaption = s;
	caption = s;
	repaint();
}

/** Returns the caption.
	@return The caption.
*/
public String getCaption() {return caption;}

/** Sets the help ID. Hyperlinks will appear when help ID is set.
	@param id The help ID.
*/
public void setHelpID(int id)
{
	helpID = id;
}

void showHyperLink(boolean show)
{
	if (show)
	{
		// The prefixes are built in front of saveCaption, never in front of caption, so repeated
		// enter events never stack the formatting.
		caption = "\\c"+linkColorString+"\\u"+saveCaption;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	else
	{
		caption = saveCaption;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	repaint();
}

public void mouseEntered(MouseEvent e)
{
	super.mouseEntered(e);
	if (helpID != -1)
		showHyperLink(true);
}

public void mouseExited(MouseEvent e)
{
	super.mouseExited(e);
	if (helpID != -1)
		showHyperLink(false);
}

public void mousePressed(MouseEvent e) {
	super.mouseClicked(e);
	if (helpID!=-1)
		processEvent(new ActionEvent(this,helpID,"HELP"));
}

}
