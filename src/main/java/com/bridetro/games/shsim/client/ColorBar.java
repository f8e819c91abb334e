/*
 * Draws a horizontal gradient through a list of colors as a cached image. Changing either the
 * colors or the bounds rebuilds the image, and drawing only copies that image onto the screen.
 */
package com.bridetro.games.shsim.client;

import com.bridetro.gui.Component;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class ColorBar extends Component{
	Vector colors;
	Image imgBar;
	
	public void drawWindowContents(Graphics g) {
		if(!isVisible()) return;
		if(isEnabled() && imgBar!=null) g.drawImage(imgBar,0,0,null);
	}
	
	/**
	 * Calculates the color bar image to be displayed
	 */
	void calcImage(){
		// Without colors no image is built, so nothing is drawn until setColors is called.
		if(colors==null) return;
		int w=getBounds().width;
		int h=getBounds().height;
		int[] data=new int[w*h];
		int sc=-1;
		// Each pair of neighboring colors gets an equal share of the width: 3 colors over 100
		// pixels give sectors of 50, covering columns 0-49 and 50-99.
		double dSectorStep=w/(double)(colors.size()-1);
		double cc=0;
		// current color and per-column color step
		double dr=0,dg=0,db=0,r=0,g=0,b=0;
		for(int c=0;c<w;c++){
			// True when column c enters a new sector; the start and target colors are then
			// reloaded, and cc, the column offset within the sector, restarts at 0.
			if(sc<(int)(c/dSectorStep)){
				// start and target color of the next sector
				int sCl=((Integer)colors.elementAt(sc+1)).intValue()&0xffffff;
				int tCl=((Integer)colors.elementAt(sc+2)).intValue()&0xffffff;
				r=(sCl&0xff0000)>>16; g=(sCl&0x00ff00)>>8; b=(sCl&0x0000ff);
				// The differences may be negative, and the arithmetic shift keeps the sign, so a
				// channel can fall across a sector.
				dr=(((tCl&0xff0000)-(sCl&0xff0000))>>16)/dSectorStep;
				dg=(((tCl&0x00ff00)-(sCl&0x00ff00))>>8)/dSectorStep;
				db=((tCl&0x0000ff)-(sCl&0x0000ff))/dSectorStep;
				sc++;
				cc=0;
			}
			for(int t=0;t<h;t++){
				// Every row of a column gets the same fully opaque color.
				data[c+t*w]=0xff000000+
					(((int)(r+cc*dr))<<16)+
					(((int)(g+cc*dg))<<8)+
					((int)(b+cc*db));
			}
			cc++;
		}
		imgBar=createImage(new MemoryImageSource(w,h,data,0,w));
	}
	
	public void setBounds(int x,int y,int w,int h){
			super.setBounds(x,y,w,h);
			calcImage();
	}
	
	public void setColors(Vector colors){
		this.colors=colors;
		calcImage();
	}
}
