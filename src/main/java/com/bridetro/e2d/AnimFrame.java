package com.bridetro.e2d;

public class AnimFrame implements Cloneable {

	/** pixel offset (from upper left corner) for the anim */
	public int xDis, yDis;
	
	/** sprite of this frame */
	public Sprite sprite;
	
	/** animation hold time in milliseconds */
	public int hold;

	/** sprite drawing mode */
	public int mode;
	
	public boolean flipX, flipY;
	
	/** scaling 256 -> 100% */
	public int xScale, yScale;
	
	/** alpha factor 256 -> 100% */
	public int alpha;

	/** anim frame constructor */
	public AnimFrame(Sprite sprite, int xDis, int yDis, int hold, int mode, boolean flipX, boolean flipY,
		int xScale, int yScale, int alpha) {

		this.sprite=sprite;
		this.xDis=xDis;
		this.yDis=yDis;
		this.hold=hold;
		this.mode=mode;
		this.flipX=flipX;
		this.flipY=flipY;
		this.xScale=xScale;
		this.yScale=yScale;
		this.alpha=alpha;
	}
	
	// clonable
	public Object clone() {
		return new AnimFrame(sprite, xDis, yDis, hold, mode, flipX, flipY, xScale, yScale, alpha);
	}
}
