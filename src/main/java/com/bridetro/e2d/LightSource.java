/*
 * Holds a colored point light and precomputes a square lookup table of its light falloff, packed
 * as 0xRRGGBB ints.
 */
package com.bridetro.e2d;

import java.awt.Color;

public class LightSource {

	/** look up table size */
	public final static int LUTSIZE=128, LUTSHIFT=7;

	protected int x, y, r, g, b;
	protected int lightLUT[];
	
	public LightSource(int x, int y, int r, int g, int b) {
		this.x=x;
		this.y=y;
		this.r=r;
		this.g=g;
		this.b=b;
		createLUT();
	}
	
	public LightSource(int x, int y, Color color) {
		this(x, y, color.getRed(), color.getGreen(), color.getBlue());
	}
	
	public LightSource(int x, int y) {
		this(x, y, Color.white);
	}
	
	public void moveTo(int x, int y) {
		this.x=x;
		this.y=y;
	}
	
	void createLUT() {
		lightLUT=new int[LUTSIZE*LUTSIZE];
		for(int y=0; y<LUTSIZE; y++)
			for(int x=0; x<LUTSIZE; x++) {
				float nx=(x-LUTSIZE*0.5f)/(LUTSIZE*0.5f),
					  ny=(y-LUTSIZE*0.5f)/(LUTSIZE*0.5f);
				// Coordinates are scaled to -1..1 about the table centre, and brightness is
				// (1-distance)^2 clamped at zero. On the centre row, x 64 gives full color, x 96
				// gives 0.25, and corners are black.
				float l=Math.min(1.0f, Math.max(0.0f, (float)(1.0-Math.sqrt(nx*nx+ny*ny))));
				l=l*l;
				int r0=(int)(l*r), g0=(int)(l*g), b0=(int)(l*b);
				lightLUT[(y<<LUTSHIFT)+x]=(r0<<16)|(g0<<8)|b0;
			}
	}
}
