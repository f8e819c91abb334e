/*
 * A captioned on/off control that flips its state when an enabled button is pressed. It draws a
 * radio image from the GUI, or a plain outline with the caption when the images are not loaded.
 * When it belongs to a RadioButtonGroup, checking it goes through the group's choose, so the
 * group can uncheck the previous button, and a press leaves a checked button checked. Each
 * change then dispatches an action event and repaints.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class RadioButton extends Component
{
	String caption;
	boolean checked;
	RadioButtonGroup group;
	public RadioButton()
	{
		showHandCursor = true;
		addMouseListener(this);
	}
	public RadioButton(GUI gui,String caption,boolean checked)
	{
		this(gui,caption,checked,null);
	}
	public RadioButton(GUI gui,String caption,boolean checked,RadioButtonGroup group)
	{
		this(gui,caption,checked,group,null);
	}
	public RadioButton(GUI gui,String caption,boolean checked,RadioButtonGroup group,String toolTip)
	{
		// this() sets the hand cursor and registers the mouse listener. A button created checked
		// is passed to choose, so the group's earlier current button is unchecked.
		this();
		setGUI(gui);
		this.caption = caption;
		this.checked = checked;
		this.group = group;
		if(group!=null && checked)
		{
			group.choose(this);
		}
		setToolTip(toolTip);
	}
	public void mousePressed(MouseEvent e)
	{
		super.mousePressed(e);
		if(isEnabled())
		{
			// Routing through setChecked rather than setting the field makes listeners receive the
			// action event. A checked button of a group stays checked.
			setChecked(!checked || group!=null);
		}
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(60,20);
	}

	public void drawWindowContents(Graphics g)
	{
		Dimension s = getSize();
		if(gui!=null && gui.imagesLoaded())
		{
			g.setFont(gui.fonts[0]);
			if(isEnabled())
				g.setColor(gui.foregroundColor);
			else
				g.setColor(gui.disabledColor);
			int x = 0;
			int y = s.height/2;
			// The first index is 0 when enabled and 1 when disabled; the second is 1 when checked.
			// The image is centred on the middle line: height 20 with a 12-pixel image gives y =
			// 10 - 6 = 4.
			g.drawImage(gui.iRadioButton[isEnabled()?0:1][checked?1:0],x,y - gui.iRadioButton[0][0].getHeight(null)/2,null);
			// The caption starts 4 pixels past the image width.
			x += gui.iRadioButton[0][0].getWidth(null)+4;
			if(caption!=null)
			{
				gui.drawString(g,caption,x,y+gui.fontMetrics[0].getDescent(),s.width);
			}
		}
		else
		{
			g.setColor(Color.black);
			g.drawRect(0,0,s.width-1,s.height-1);
			if(caption!=null)
				g.drawString(caption,0,s.height/2);
		}
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
		if(group!=null && checked)
		{
			group.choose(this);
		}
		// The action command is null, so listeners must compare the source or call isChecked.
		processEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		repaint();
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
		repaint();
	}

	public RadioButtonGroup getRadioButtonGroup()
	{
		return group;
	}

	public void setRadioButtonGroup(RadioButtonGroup group)
	{
		this.group = group;
		if(checked && group!=null)
		{
			// Only current is replaced: a button that was current before is not unchecked or
			// repainted.
			group.current = this;
		}
	}
}
