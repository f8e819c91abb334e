/*
 * Draws a bordered bar filled in proportion to value/maxValue. The bar fills left to right when
 * wider than tall, and bottom to top otherwise. The value and suffix are drawn centred twice, each
 * time under a clip: in the bar colour over the empty part and in the background colour over the
 * filled part, so the text stays readable where the fill crosses it. Without loaded GUI images
 * only a black outline is drawn.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
	A simple progress bar component.
 */
public class ProgressBar extends Component {
private int value=0;
private int maxValue=100;
private String valueSuffix="%";
private Color color=Color.blue;

/** Constructs a default ProgressBar. */
public ProgressBar() {
	super();
	addMouseListener(this);
}

/**
	Sets the value of this ProgressBar.

	@param v The new value to set.
*/
public void setValue(int v)
{
	value = v;
	repaint();
}

/**
	Returns the value of this ProgressBar.

	@return The current value of this ProgressBar.
*/
public int getValue()
{
	return value;
}

/**
	Sets the max value of this ProgressBar. 100% is equal to maxValue.

	@param maxValue The new maxValue to set.
*/
public void setMaxValue(int maxValue)
{
	this.maxValue=maxValue;
	repaint();
}

/**
	Returns the maxValue of this ProgressBar.

	@return The maxValue of this ProgressBar.
*/
public int getMaxValue()
{
	return maxValue;
}

/**
	Sets a suffix to this ProgressBar's value.

	@param valueSuffix The new valueSuffix to set.
*/
public void setValueSuffix(String valueSuffix)
{
	this.valueSuffix=valueSuffix;
}

/**
	Returns the suffix of this ProgressBar's value.

	@return The value suffix.
*/
public String getValueSuffix()
{
	return valueSuffix;
}

/**
	Sets the color of this ProgressBar.

	@param color The new color to set.
*/
public void setColor(Color color)
{
	this.color=color;
}

/**
	Returns the color of this ProgressBar.

	@return The color of this ProgressBar.
*/
public Color getColor()
{
	return color;
}

public Dimension getPreferredSize()
{
	return new Dimension(100,14);
}

public void drawWindowContents(Graphics g)
{
	Dimension s=getSize();
	if ((gui==null) || (!gui.imagesLoaded()))
	{
		g.setColor(Color.black);
		g.drawRect(0,0,s.width-1,s.height-1);
	}
	else
	{
		String text=""+value+valueSuffix;
		g.setColor(gui.backgroundColor);
		g.draw3DRect(0,0,s.width-1,s.height-1,false);
		if (s.width>s.height)
		{
			// maxValue must be non-zero, since it divides here. Example: width 102, value 50,
			// maxValue 100 gives x = 1+100*50/100 = 51.
			int x=1+(s.width-2)*value/maxValue;
			g.setColor(color);
			g.drawRect(1,1,s.width-3,s.height-3);
			g.fillRect(1,1,x,s.height-3);
			g.setFont(gui.fonts[1]);
			g.setColor(color);
			// The horizontal start centres the text, measured through gui.stringWidth with the
			// same prefix used elsewhere for the bold font.
			int v=(s.width-gui.stringWidth("\\b"+text))/2;
			// The first pass clips to the unfilled right part and draws in the bar colour; the
			// second clips to the filled left part and draws in the background colour.
			g.setClip(x,0,s.width-x,s.height);
			g.drawString(text,v,s.height/2+gui.fontMetrics[1].getDescent()+1);
			g.setColor(gui.backgroundColor);
			g.setClip(0,0,x,s.height);
			g.drawString(text,v,s.height/2+gui.fontMetrics[1].getDescent()+1);
		}
		else
		{
			// The fill grows upward from the bottom. Example: height 52, value 25, maxValue 100
			// gives y = 50-12 = 38.
			int y=(s.height-2)-(s.height-2)*value/maxValue;
			g.setColor(color);
			g.drawRect(1,1,s.width-3,s.height-3);
			g.fillRect(1,y,s.width-3,s.height-3-y);
			g.setFont(gui.fonts[1]);
			g.setColor(gui.backgroundColor);
			// Vertical mode reverses the order: background-coloured text under the fill first,
			// then bar-coloured text in the empty area above it.
			g.setClip(0,y,s.width,s.height-y);
			g.drawString(text,(s.width-gui.stringWidth("\\b"+text))/2,s.height/2+gui.fontMetrics[1].getDescent()+1);
			g.setColor(color);
			g.setClip(0,0,s.width,y);
			g.drawString(text,(s.width-gui.stringWidth("\\b"+text))/2,s.height/2+gui.fontMetrics[1].getDescent()+1);
		}
	}
}

}
