/*
 * Draws a button from up to four images: normal, rollover, pressed, and pressed with rollover. The
 * mouse handlers set the isPressed and isRollOver flags and call repaint, and drawWindowContents
 * turns those flags plus the inherited checked state into an index into images. A NORMAL button
 * fires an ActionEvent on click. Any other type flips its checked state on press, so it stays
 * drawn pressed until clicked again. When the GUI is not loaded, only a black outline and the raw
 * caption are drawn.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
	Image Button, supports the following button types:<p>
	<ul>
		<li>NORMAL - Animates images. Triggers an action events on clicks.</li>
		<li>RADIOBUTTON - Animates images. Does not trigger action events on click.</li>
		<li>PRESSED - Draws a pressed button.</li>
	</ul>
	<p>
	<li>You can also set a caption to be displayed at the center of the button.</li>

*/
public class ImageButton extends RadioButton {
/**
 * ROLLOVER has the same value as RADIOBUTTON but serves another purpose: it is an offset added to
 * NORMAL or PRESSED to pick an image slot.
 */
public static final int NORMAL=0,RADIOBUTTON=1,PRESSED=2,ROLLOVER=1;
boolean isPressed,isRollOver;
boolean drawBorder=true;
int type=NORMAL;
String caption,imageNormal,imageRollOver,imagePressed,imagePressedRollOver;
/**
 * Slots are 0 normal, 1 rollover, 2 pressed and 3 pressed-rollover, each filled only by its
 * setter; any slot may stay null and is covered by the fallbacks in drawWindowContents.
 */
Image[] images=new Image[4];

/** Construct new image button */
public ImageButton() {
    showHandCursor = true;
}

/**  Sets the button type (NORMAL, RADIOBUTTON, or PRESSED).
	@param t The type of button.
*/
public void setType(int t) {type=t;}

/** Returns the button type (NORMAL, RADIOBUTTON, or PRESSED).
	@return The type of button.
*/
public int getType() {return type;}

/** Sets normal image
	@param s The name of the image resource.
*/
public void setImageNormal(String s) {
	imageNormal = s;
    images[0] = GUI.getImageFromResource(this,imageNormal);
}

/**  Returns the name of the normal image.
	@return Name of the image resource.
*/
public String getImageNormal() {return imageNormal;}

/** Sets the rollover image.
	@param s The name of the image resource.
*/
public void setImageRollOver(String s) {
	imageRollOver = s;
    images[1] = GUI.getImageFromResource(this,imageRollOver);
}

/** Returns the name of the image resource.
	@return The image name and extension.
*/
public String getImageRollOver() {return imageRollOver;}

/** Sets the image for a pressed button.
	@param s The name of the image resource.
*/
public void setImagePressed(String s) {
	imagePressed = s;
    images[2] = GUI.getImageFromResource(this,imagePressed);
}

/** Returns the name of the image resource.
	@return The image name and extension.
*/
public String getImagePressed() {return imagePressed;}

/** sets the image for a pressed rollover state
	@param s the resource name of the image
*/
public void setImagePressedRollOver(String s)
{
	imagePressedRollOver = s;
    images[3] = GUI.getImageFromResource(this,imagePressedRollOver);
}

/**
	returns the image name for the pressed rollover state
*/
public String getPressedImageRollOver() {return imagePressedRollOver;}


/** Sets the button caption.
	@param s The caption.
*/
public void setCaption(String s) {caption = s;}

/** Returns the button caption.
	@return The caption.
*/
public String getCaption() {return caption;}

/** Sets whether to draw border.
	@param b If true, draws border.
*/
public void setDrawBorder(boolean b)
{
	drawBorder = b;
}

/** Returns whether border is drawn.
	@return True if border drawn.
*/
public boolean isDrawBorder() {return drawBorder;}

/**
 * The size follows the normal image, plus one line of the first font's height when a caption and a
 * GUI are both set; without a normal image the superclass decides.
 */
public Dimension getPreferredSize() {
	if (images[0]!=null)
		return new Dimension(images[0].getWidth(null),images[0].getHeight(null) + (caption!=null && gui!=null ? gui.fontMetrics[0].getHeight() : 0));
	return super.getPreferredSize();
}

/** Invoked when the mouse enters a button. */
public void mouseEntered(MouseEvent e)
{
	super.mouseEntered(e);
	if (isEnabled())
	{
		isRollOver=true;
		repaint();
	}
}

/** Invoked when the mouse moves off a button. */
public void mouseExited(MouseEvent e)
{
	super.mouseExited(e);
	if (isEnabled())
	{
		isRollOver=false;
		repaint();
	}
}

/** Invoked when the button is pressed. */
public void mousePressed(MouseEvent e)
{
	showToolTip(false);
	if (isEnabled())
	{
		isPressed=true;
		// Rollover is cleared while held, so image slot 2 rather than 3 shows during the press;
		// mouseReleased turns it back on.
		isRollOver = false;
		// Non-NORMAL types toggle checked here rather than on click, and the checked flag keeps
		// the pressed image showing after release. A checked button of a group stays checked.
		if (type != NORMAL) setChecked(!isChecked() || group != null);
		repaint();
	}
}

/** Invoked when the button is released. */
public void mouseReleased(MouseEvent e)
{
	if ((isEnabled()) && (isPressed))
	{
		isPressed=false;
		isRollOver = true;
		repaint();
	}
}

/** Invoked when the a button is clicked. */
public void mouseClicked(MouseEvent e) {
	// Only NORMAL buttons fire, only for events whose source is this button, and not when
	// META_MASK is set, which AWT sets for the right mouse button.
	if ((type == NORMAL) && (e.getSource()==this) && ((e.getModifiers() & Event.META_MASK) == 0))
		processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
}


/**
 * The mouse handlers ignore events while disabled, so the flags are cleared here; otherwise a
 * button disabled mid-hover would stay drawn in rollover or pressed state.
 */
public void setEnabled(boolean b) {
	if (!b)
	{
		isRollOver = false;
		isPressed = false;
	}
	super.setEnabled(b);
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
		if (drawBorder)
		{
			g.setColor(gui.foregroundColor);
			g.drawRect(0,0,s.width-1,s.height-1);
			g.setColor(gui.backgroundColor);
			// The 3D rect is drawn raised only when the button is neither pressed nor checked.
			g.draw3DRect(1,1,s.width-3,s.height-3,!(isPressed|checked));
		}
		// Example: checked with the mouse over gives PRESSED+ROLLOVER = 3; idle gives 0;
		// unchecked, not pressed, with rollover gives 1.
		Image img = images[(((!this.isChecked()) && (!this.isPressed)) ? NORMAL : PRESSED)+(isRollOver?ROLLOVER:0)];
		// If the rollover variant is missing, drop the rollover offset and keep the base state.
		if (img==null) 
			img = images[((!this.isChecked()) && (!this.isPressed)) ? NORMAL : PRESSED];
		// Last resort is the normal image; if that is null too, no image is drawn and the caption
		// starts at y 0.
		if (img==null)
			img = images[NORMAL];
		int x=0,y=0;
		if (img != null)
		{
			x=(s.width-img.getWidth(null))/2;
			// The image is centred in the height left over after reserving one caption line; y
			// then advances past the image so the caption baseline sits just below it.
			y=(s.height-img.getHeight(null) - (caption!=null ? gui.fontMetrics[0].getHeight() : 0))/2;
			g.drawImage(img,x,y,null);
			y += img.getHeight(null);
		}
		if (caption!=null)
		{
			g.setFont(gui.fonts[0]);
			if (isEnabled())
				g.setColor(gui.foregroundColor);
			else
				g.setColor(gui.disabledColor);
			gui.drawString(g,"\\e"+caption,0,y + gui.fontMetrics[0].getAscent(),s.width);
		}
	}
}

/**
 * The flags are reset on removal so a button added again is not shown stuck pressed or
 * highlighted.
 */
public void removeNotify()
{
	isPressed = false;
	isRollOver = false;
	super.removeNotify();
}

}
