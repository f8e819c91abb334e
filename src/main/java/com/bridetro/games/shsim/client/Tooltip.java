/*
 * Shows a one-line text box with a border that stays inside a limit area. setMaxX and setMaxY must
 * be set before setText, which positions and sizes the box from the text width. drawWindowContents
 * paints the background, the border and then the text.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Component;
import com.bridetro.gui.GUI;

import java.awt.Dimension;
import java.awt.Graphics;

public class Tooltip extends Component 
{
	String ttText="";
	int maxY;
	int maxX;
	
	public Tooltip(GUI aGui)
	{
		super(aGui);
	}
	
	public void setText(int x, int y,String s)
	{
		ttText = s;
		// The box is the text width plus 4 px wide and 15 px high. It is pushed left or up when it
		// would cross maxX or maxY.
		setBounds(Math.min(maxX - gui.stringWidth(s)-4,x),Math.min(maxY-15,y),gui.stringWidth(s) + 4,15);
	}
	
	public void setMaxX(int maxX){
	  this.maxX = maxX;	
	}
	
	public void setMaxY(int maxY){
	  this.maxY = maxY;	
	}
	
	public void drawWindowContents(Graphics g)
	{
		Dimension s = getSize();
		// Randbegrenzung und Hintergrund
		g.setColor(gui.toolTipColor);
		g.fillRect(0, 0, s.width, s.height);
		g.setColor(gui.foregroundColor);
		g.drawRect(0,0,s.width - 1, s.height - 1);
		g.setFont(gui.getFont());
		g.drawString(ttText,2,11);
	}		
}
