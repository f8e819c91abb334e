/*
 * A scroll bar whose value stays within min..max-pageSize, drawn from tiled images. gui.iScrollbar
 * and gui.iScrollbarSlider are indexed by orientation (0 horizontal, 1 vertical), piece (0 start
 * cap, 1 tiled middle, 2 end cap) and a state: pressed for the track, disabled for the slider.
 * calcSliderPos maps value to a slider position and length in pixels, and calcValue maps a dragged
 * position back. Presses step by 1 on the end caps or by pageSize in the track, and drags move the
 * slider. Each change fires an ActionEvent with id 601 to 605, whose command is the value.
 */
package com.bridetro.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class Scrollbar extends Component implements MouseMotionListener
{
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;

	/**
	 * These are the values of pushButton, and -1 means nothing is pressed; TOP and BOTTOM are the
	 * end caps and BUTTON is a slider drag.
	 */
	final static int TOP = 0;
	final static int CENTER = 1;
	final static int BOTTOM = 2;
	final static int BUTTON = 3;

	int type = VERTICAL;
	int min,max;
	int value;
	int pageSize;
	/**
	 * These hold the slider's offset and its length along the bar's axis; for a horizontal bar the
	 * length is a width.
	 */
	int sliderPos;
	int sliderHeight;
	int pushButton = -1;
	/**
	 * Holds the distance from the slider start to the press point, so dragging keeps that point
	 * under the pointer instead of jumping.
	 */
	int tempXY;

	public Scrollbar()
	{
		showHandCursor = true;
		addMouseListener(this);
		addMouseMotionListener(this);
		setValues(0,10,0,100);
	}

	public Scrollbar(GUI gui,int value,int pageSize,int min,int max)
	{
		this();
		setGUI(gui);
		setValues(value,pageSize,min,max);
	}

	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x,y,w,h);
		// The slider geometry depends on the size, so it is recomputed on every resize.
		calcSliderPos();
	}

	public synchronized void setValues(int value,int pageSize,int min,int max)
	{
		int oldMax = this.max;
		this.min = min;
		this.max = max;
		// pageSize is capped at max. The upper clamp is applied last, so it wins when max-pageSize
		// < min. With max 100, page 10 and value 95, value becomes 90.
		this.pageSize = Math.min(pageSize,max);
		this.value = Math.min(max-this.pageSize,Math.max(min,value));
		if(pushButton!=BUTTON || max!=oldMax)
			calcSliderPos();
		repaint();
	}

	public void setValue(int value)
	{
		setValues(value,pageSize,min,max);
	}

	public int getValue()
	{
		return value;
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	public Dimension getMinimumSize()
	{
		// Along the bar's axis the size is the start, middle and end piece lengths added together;
		// across it, it is the start cap's size. Before the images load it is 16x16.
		if(isGUILoaded())
		{
			if(type==VERTICAL)
			{
				return new Dimension(gui.iScrollbar[1][0][0].getWidth(null),gui.iScrollbar[1][0][0].getHeight(null)+gui.iScrollbar[1][1][0].getHeight(null)+gui.iScrollbar[1][2][0].getHeight(null));
			}
			else
			{
				return new Dimension(gui.iScrollbar[0][0][0].getWidth(null)+gui.iScrollbar[0][1][0].getWidth(null)+gui.iScrollbar[0][2][0].getWidth(null),gui.iScrollbar[0][0][0].getHeight(null));
			}
		}
		return new Dimension(16,16);
	}

	public void drawWindowContents(Graphics g)
	{
		Dimension s = getSize();
		if(gui!=null && gui.imagesLoaded())
		{
			if(type==VERTICAL)
			{
				int x = 0;
				// Middle tiles run while a whole one still fits before the end cap. One more tile
				// is placed flush against the end cap to cover the leftover gap, overlapping the
				// last tile if needed.
				int y = gui.iScrollbar[1][0][0].getHeight(null);
				while(y<s.height-gui.iScrollbar[1][2][0].getHeight(null)-gui.iScrollbar[1][1][0].getHeight(null))
				{
					g.drawImage(gui.iScrollbar[1][1][0],x,y,null);
					y += gui.iScrollbar[1][1][0].getHeight(null);
				}
				if(s.height>gui.iScrollbar[1][2][0].getHeight(null)+gui.iScrollbar[1][1][0].getHeight(null))
					g.drawImage(gui.iScrollbar[1][1][0],x,s.height-gui.iScrollbar[1][2][0].getHeight(null)-gui.iScrollbar[1][1][0].getHeight(null),null);

				// The caps are drawn after the tiles, so they cover any overlap; the pressed image
				// shows while that cap is held.
				g.drawImage(gui.iScrollbar[1][0][pushButton==TOP?1:0],x,0,null);
				g.drawImage(gui.iScrollbar[1][2][pushButton==BOTTOM?1:0],x,s.height-gui.iScrollbar[1][2][0].getHeight(null),null);

				int p = isEnabled()?0:1;

				x = 0;
				// The slider is built the same way between sliderPos and sliderPos+sliderHeight,
				// using the enabled or disabled set chosen by p.
				y = sliderPos+gui.iScrollbarSlider[1][0][p].getHeight(null);
				while(y<sliderPos+sliderHeight-gui.iScrollbarSlider[1][2][p].getHeight(null)-gui.iScrollbarSlider[1][1][p].getHeight(null))
				{
					g.drawImage(gui.iScrollbarSlider[1][1][p],x,y,null);
					y += gui.iScrollbarSlider[1][1][p].getHeight(null);
				}
				if(sliderPos+sliderHeight>gui.iScrollbarSlider[1][2][p].getHeight(null)+gui.iScrollbarSlider[1][1][p].getHeight(null))
					g.drawImage(gui.iScrollbarSlider[1][1][p],x,sliderPos+sliderHeight-gui.iScrollbarSlider[1][2][p].getHeight(null)-gui.iScrollbarSlider[1][1][p].getHeight(null),null);

				g.drawImage(gui.iScrollbarSlider[1][0][p],x,sliderPos,null);
				g.drawImage(gui.iScrollbarSlider[1][2][p],x,sliderPos+sliderHeight-gui.iScrollbarSlider[1][2][p].getHeight(null),null);
			}
			else
			{
				// This is the horizontal mirror of the vertical branch, using widths and x in
				// place of heights and y.
				int x = 0;
				int y = 0;
				x = gui.iScrollbar[0][0][0].getWidth(null);
				while(x<s.width-gui.iScrollbar[0][2][0].getWidth(null)-gui.iScrollbar[0][1][0].getWidth(null))
				{
					g.drawImage(gui.iScrollbar[0][1][0],x,y,null);
					x += gui.iScrollbar[0][1][0].getWidth(null);
				}
				if(s.width>gui.iScrollbar[0][2][0].getWidth(null)+gui.iScrollbar[0][1][0].getWidth(null))
				{
					g.drawImage(gui.iScrollbar[0][1][0],s.width-gui.iScrollbar[0][2][0].getWidth(null)-gui.iScrollbar[0][1][0].getWidth(null),y,null);
				}
				g.drawImage(gui.iScrollbar[0][0][pushButton==TOP?1:0],0,y,null);
				g.drawImage(gui.iScrollbar[0][2][pushButton==BOTTOM?1:0],s.width-gui.iScrollbar[0][2][0].getWidth(null),y,null);

				int p = isEnabled()?0:1;
				y = 0;
				x = sliderPos+gui.iScrollbarSlider[0][0][p].getWidth(null);
				while(x<sliderPos+sliderHeight-gui.iScrollbarSlider[0][2][p].getWidth(null)-gui.iScrollbarSlider[0][1][p].getWidth(null))
				{
					g.drawImage(gui.iScrollbarSlider[0][1][p],x,y,null);
					x += gui.iScrollbarSlider[0][1][p].getWidth(null);
				}
				if(sliderPos+sliderHeight>gui.iScrollbarSlider[0][2][p].getWidth(null)+gui.iScrollbarSlider[0][1][p].getWidth(null))
				{
					g.drawImage(gui.iScrollbarSlider[0][1][p],sliderPos+sliderHeight-gui.iScrollbarSlider[0][2][p].getWidth(null)-gui.iScrollbarSlider[0][1][p].getWidth(null),y,null);
				}
				g.drawImage(gui.iScrollbarSlider[0][0][p],sliderPos,y,null);
				g.drawImage(gui.iScrollbarSlider[0][2][p],sliderPos+sliderHeight-gui.iScrollbarSlider[0][2][p].getWidth(null),y,null);
			}
		}
		else
		{
			g.setColor(Color.black);
			g.drawRect(0,0,s.width-1,s.height-1);
		}
	}

	void calcSliderPos()
	{
		if(!isGUILoaded())
			return;
		if(type==VERTICAL)
		{
			// h is the track length minus both caps, plus the slider's cap lengths, so the slider
			// may overlap the track caps. With height 100, track caps 16 and slider caps 2, h =
			// 72. Page 10 of max 100 gives sliderHeight 7. Value 45 gives sliderPos 14 + 45*65/90
			// = 46. Math.max keeps the divisor at least 1.
			int h = (getSize().height-gui.iScrollbar[1][0][0].getHeight(null)+gui.iScrollbarSlider[1][0][0].getHeight(null))-gui.iScrollbar[1][2][0].getHeight(null)+gui.iScrollbarSlider[1][2][0].getHeight(null);
			sliderHeight = pageSize*h/Math.max(1,max);
			sliderPos = (gui.iScrollbar[1][0][0].getHeight(null)-gui.iScrollbarSlider[1][0][0].getHeight(null))+value*(h-sliderHeight)/Math.max(1,max-pageSize);
		}
		else
		{
			int h = (getSize().width-gui.iScrollbar[0][0][0].getWidth(null)+gui.iScrollbarSlider[0][0][0].getWidth(null))-gui.iScrollbar[0][2][0].getWidth(null)+gui.iScrollbarSlider[0][2][0].getWidth(null);
			sliderHeight = pageSize * h / Math.max(1,max);
			sliderPos = (gui.iScrollbar[0][0][0].getWidth(null)-gui.iScrollbarSlider[0][0][0].getWidth(null))+value*(h-sliderHeight)/Math.max(1,max-pageSize);
		}
	}

	void calcValue()
	{
		if(type==VERTICAL)
		{
			int h = (((getSize().height-gui.iScrollbar[1][0][0].getHeight(null)+gui.iScrollbarSlider[1][0][0].getHeight(null))-gui.iScrollbar[1][2][0].getHeight(null))+gui.iScrollbarSlider[1][2][0].getHeight(null))-sliderHeight;
			// This is the inverse of calcSliderPos with integer truncation. With free travel 65,
			// sliderPos 46 gives (46-14)*90/65 = 44, so a drag round trip can land one step lower.
			value = (sliderPos - gui.iScrollbar[1][0][0].getHeight(null) + gui.iScrollbarSlider[1][0][0].getHeight(null)) * (max - pageSize) / h;
		}
		else
		{
			int h = (((getSize().width-gui.iScrollbar[0][0][0].getWidth(null)+gui.iScrollbarSlider[0][0][0].getWidth(null))-gui.iScrollbar[0][2][0].getWidth(null))+gui.iScrollbarSlider[0][2][0].getWidth(null))-sliderHeight;
			value = (sliderPos - gui.iScrollbar[0][0][0].getWidth(null) + gui.iScrollbarSlider[0][0][0].getWidth(null)) * (max - pageSize) / h;
		}
	}

	void fireAction(int id)
	{
		processEvent(new ActionEvent(this,id,""+value));
	}

	public void mousePressed(MouseEvent e)
	{
		super.mousePressed(e);
		if(type==VERTICAL)
		{
			int y = e.getY();
			// Press zones run from the start cap (step -1, id 601) and the end cap (step +1, id
			// 602) to the track before the slider (page back, 603). A press on the slider itself
			// starts a drag only when max > pageSize; the track after the slider pages forward
			// (604).
			if(y<gui.iScrollbar[1][0][0].getHeight(null)-gui.iScrollbarSlider[1][0][0].getHeight(null))
			{
				setValue(value-1);
				fireAction(601);
				pushButton = TOP;
				repaint();
			}
			else if(y>=(getSize().height-gui.iScrollbar[1][2][0].getHeight(null)+gui.iScrollbarSlider[1][2][0].getHeight(null)))
			{
				setValue(value+1);
				fireAction(602);
				pushButton = BOTTOM;
				repaint();
			}
			else
			{
				if(y<sliderPos)
				{
					setValue(value-pageSize);
					fireAction(603);
					repaint();
				}
				else if(y<sliderPos+sliderHeight && max>pageSize)
				{
					tempXY = y-sliderPos;
					pushButton = BUTTON;
					repaint();
				}
				else
				{
					setValue(value+pageSize);
					fireAction(604);
					repaint();
				}
			}
		}
		else
		{
			// The horizontal press zones mirror the vertical ones, using x and widths.
			int x = e.getX();
			if(x<gui.iScrollbar[0][0][0].getWidth(null)-gui.iScrollbarSlider[0][0][0].getWidth(null))
			{
				setValue(value-1);
				fireAction(601);
				pushButton = TOP;
				repaint();
			}
			else if(x>=(getSize().width-gui.iScrollbar[0][2][0].getWidth(null)+gui.iScrollbarSlider[0][2][0].getWidth(null)))
			{
				setValue(value+1);
				fireAction(602);
				pushButton = BOTTOM;
				repaint();
			}
			else
			{
				if(x<sliderPos)
				{
					setValue(value-pageSize);
					fireAction(603);
					repaint();
				}
				else if(x<sliderPos+sliderHeight && max>pageSize)
				{
					tempXY = x-sliderPos;
					pushButton = BUTTON;
					repaint();
				}
				else
				{
					setValue(value+pageSize);
					fireAction(604);
					repaint();
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		// Releasing the button ends a drag and restores the unpressed cap images.
		pushButton = -1;
		repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
		if(pushButton!=BUTTON)
		{
			return;
		}
		if(type==VERTICAL)
		{
			// The slider follows the pointer minus the grab offset, clamped between the track
			// start and the track end less its length. value is then derived directly, without
			// going through setValues, and 605 is fired.
			sliderPos = Math.min(getSize().height-gui.iScrollbar[1][2][0].getHeight(null)+gui.iScrollbarSlider[1][2][0].getHeight(null)-sliderHeight,Math.max(gui.iScrollbar[1][0][0].getHeight(null)-gui.iScrollbarSlider[1][0][0].getHeight(null),e.getY()-tempXY));
			calcValue();
			fireAction(605);
			repaint();
		}
		else
		{
			sliderPos = Math.min(getSize().width-gui.iScrollbar[0][2][0].getWidth(null)+gui.iScrollbarSlider[0][2][0].getWidth(null)-sliderHeight,Math.max(gui.iScrollbar[0][0][0].getWidth(null)-gui.iScrollbarSlider[0][0][0].getWidth(null),e.getX()-tempXY));
			calcValue();
			fireAction(605);
			repaint();
		}
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void setMin(int min)
	{
		// setMin, setMax and setPageSize clamp against the other bound and move the slider, but
		// they leave value unchanged and do not repaint.
		this.min = Math.min(max,min);
		calcSliderPos();
	}

	public int getMin()
	{
		return min;
	}

	public void setMax(int max)
	{
		this.max = Math.max(min,max);
		calcSliderPos();
	}

	public int getMax()
	{
		return max;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = Math.min(max,pageSize);
		calcSliderPos();
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setType(int type)
	{
		// The slider geometry is not recomputed here; that waits for the next setBounds or
		// setValues.
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
