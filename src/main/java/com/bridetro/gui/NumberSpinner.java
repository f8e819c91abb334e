/*
 * A text field restricted to digits, paired with an up/down spinner image drawn at its right edge.
 * setValue is the single path that rounds the value down to a multiple of granularity, clamps it
 * to min..max, records lastValid and rewrites the text. Clicks on the spinner set click at press
 * and apply a step at release. Typed text is parsed on each keystroke, and an empty field reverts
 * to lastValid on focus loss. Most changes fire ACTION_PERFORMED.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
	A text box with spinner buttons. Allows integer values only.
*/
public class NumberSpinner extends TextField implements MouseMotionListener {
private int value;
private int min;
private int max;
/**
 * click is 0 for none, 1 for the lower (down) half and 2 for the upper (up) half, and also picks
 * the spinner image column. dragValue snapshots the value at press.
 */
private int click,lastValid,dragY,dragValue;
private int granularity;

/** construct a default number spinner */
public NumberSpinner() {
	super();
	addMouseMotionListener(this);
	setText(""+value);
	setLimitChars("0123456789");
	setMaxLength(3);
	setEventOnKeyStroke(true);
	// Granularity must be set before setMin and setMax, because each calls setValue, which divides
	// by granularity, and granularity is still 0 before this call.
	setGranularity(1);
	setMin(0);
	setMax(99);
}
	
/** Constructs a number spinner with the given GUI, value, min, and max values.
	@param gui The parent GUI.
	@param value The current value.
	@param min The minimum value.
	@param max The maximum value.
*/
public NumberSpinner(GUI gui,int value,int min,int max)
{
	this();
	setGUI(gui);
	// setMin and setMax each re-run setValue, so the value is clamped again against every new
	// limit.
	setMin(min);
	setMax(max);
	setValue(value);
}
	
/**
	Sets the value of this NumberSpinner.

	@param v The integer value.
*/
public void setValue(int v)
{
	// Integer division truncates toward zero before clamping. Example: granularity 5 with v 23
	// gives 20; with v -3 it gives 0, and the result is then held inside min..max.
	value = Math.min(max,Math.max(min,(v/granularity)*granularity));
	lastValid = value;
	setText(""+value);
	repaint();
}
	
/**
	Returns the NumberSpinner's integer value.

	@return The integer value.
*/
public int getValue()
{
	return value;
}

/**
	Sets the minimum value.

	@param min The minimum value.
*/
public void setMin(int min)
{
	this.min = min;
	setValue(value);
}

/**
	Returns the minimum value.

	@return The minimum value.
*/
public int getMin()
{
	return min;
}

/**
	Sets the maximum value.

	@param max The maximum value.
*/
public void setMax(int max)
{
	this.max = max;
	setValue(value);
}

/**
	Returns the maximum value.

	@return The maximum value.
*/
public int getMax()
{
	return max;
}

/**
	Sets the granularity of this NumberSpinner.

	@param granularity Minimum step; granularity is the minimum amount by which the spinner is inc/decremented.
*/
public void setGranularity(int granularity)
{
	this.granularity = Math.max(1,granularity);
	setValue(value);
}

/**
	Returns the value granularity.

	@return granularity Minimum step; granularity is the minimum amount by which the spinner is inc/decremented.
*/
public int getGranularity()
{
	return granularity;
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
		if (text!=null)
			g.drawString(text,0,s.height/2);
	}
	else
	{
		int x=s.width-gui.iSpinner[0][0].getWidth(null)-1;
		gui.drawFrame(g,gui.iBox,0,0,x,s.height);
		drawText(g,x,s.height);
		// The image row is 0 when enabled and 1 when disabled; the column is the click state, so
		// the pressed half is highlighted.
		g.drawImage(gui.iSpinner[isEnabled() ? 0 : 1][click],x+1,0,null);
	}
}

public void mousePressed(MouseEvent e) {
	dragY=e.getY();
	dragValue=value;
	showToolTip(false);
	if (!isGUILoaded() || (!isEnabled())) return;
	Dimension s=getSize();
	int x=e.getX();
	int y=e.getY();
	if (x>s.width-gui.iSpinner[0][0].getWidth(null))
	{
		// The upper half means increment (2) and the lower half decrement (1); the step is applied
		// in mouseReleased, not here.
		if (y<s.height/2)
			click = 2;
		else
			click = 1;
		repaint();
	}
	else
		super.mousePressed(e);
}

public void mouseReleased(MouseEvent e) {
	// The step applies only if the value did not change between press and release. With META_MASK
	// set the step is tenfold: granularity 1 gives 10.
	if (value==dragValue)
	{
		int c=click,a=((e.getModifiers() & Event.META_MASK) != 0 ? 10*granularity : granularity);
		click = 0;
		if (c==2)
			setValue(value+a);
		else
			if (c==1)
				setValue(value-a);
	}
	// An action event fires on every release, including releases inside the text area.
	processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
}

public void mouseMoved(MouseEvent e) {
	if (isGUILoaded() && (e.getX()>getSize().width-gui.iSpinner[0][0].getWidth(null)))
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	else
		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
}

public void mouseDragged(MouseEvent e) {
}

public void mouseEntered(MouseEvent e) {
	mouseMoved(e);
	showToolTip(true);
}

public void mouseExited(MouseEvent e) {
	super.mouseExited(e);
	click=0;
	repaint();
}

public void focusLost(FocusEvent e)
{
	super.focusLost(e);
	// Leaving the field empty restores the last committed value instead of leaving no number.
	if (text.equals(""))
		setValue(lastValid);
	else if (!text.equals(""+value))
	{
		try
		{
			setValue(Integer.parseInt(text));
			processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		} catch (Exception ex) {
			setValue(value);
		}
	}
}

public void keyTyped(KeyEvent e)
{
	super.keyTyped(e);
	checkValue();
}

void checkValue()
{
	// Empty text, and a number outside min..max or off the granularity, is left alone while typing
	// so the user can keep typing; it is committed on focus loss. A parse failure re-runs
	// setValue(value), which rewrites the text to the current number.
	if (!text.equals(""))
	{
		try
		{
			int v=Integer.parseInt(text);
			if (v<min || v>max || v%granularity!=0)
				return;
			setValue(v);
			processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		} catch (Exception ex) {
			setValue(value);
		}
	}
}

}
