package com.bridetro.e2d;

public class Entity {

	/** object position */
	public int x, y;
	
	/** scaling (256 -> 100%) */
	public int xScale, yScale;
	
	/** transparency (256 -> 100%) */
	public int alpha;
	
	/** rotation (0-255), -1 for none */
	public int angle;
	
	/** object to use */
	public SpriteObject object;
	
	/** current animation */
	public Animation currentAnim;
	
	/** current frame */
	AnimFrame currentFrame;
	
	/** current animation number */
	public int animNum;
	
	/** current frame number and time spent in it */
	public int frameNum, delay;


	public Entity(SpriteObject object, int x, int y) {

		this.x=x;
		this.y=y;
		this.object=object;
		this.alpha=256;
		this.yScale=this.xScale=256;
		this.angle=-1;
		if(object!=null) setAnimation(0);
	}
	
	/**
		Selects an object for the entity.
	*/
	public void setObject(SpriteObject obj) {
		object=obj;
	}
	
	/**
		Sets a new animation with the specified id.
	*/
	public void setAnimation(int id) {
		int n=0;
		while(n<object.animations.size()) {
			if(object.animations.elementAt(n).hashCode()==id) {
				currentAnim=(Animation)object.animations.elementAt(n);
				animNum=currentAnim.id;
				delay=0; frameNum=0; currentFrame=currentAnim.frames[frameNum]; break;
			}
			n++;
		}
	}

	/**
		Like setAnimation(int), but selects the animation by name (converted to upper case).
	*/
	public void setAnimation(String name) {
		name=name.toUpperCase();
		int n=0;
		while(n<object.animations.size()) {
			if(name.equals(((Animation)object.animations.elementAt(n)).name)) {
				currentAnim=(Animation)object.animations.elementAt(n);
				animNum=currentAnim.id;
				delay=0; frameNum=0; currentFrame=currentAnim.frames[frameNum]; break;
			}
			n++;
		}
	}

	/** returns the current animation id */
	final public int getAnimation() { return animNum; }

	/** returns the current animation name */
	final public String getAnimationName() {
		if(currentAnim!=null) return currentAnim.name; else return "";
	}

	/** sets the position (absolute, in pixels) */
	public void moveTo(int x, int y) {
		this.x=x;
		this.y=y;
	}

	/** sets the scaling factor for both x and y axes (256 -> 100%) */
	final public void setScale(int scale) {
		xScale=scale;
		yScale=scale;
	}

	/** sets separate scaling factors for the x and y axes (256 -> 100%) */
	final public void setScale(int xScale, int yScale) {
		this.xScale=xScale;
		this.yScale=yScale;
	}

	/** sets the alpha-blend factor (256 -> 100%) */
	final public void setAlpha(int alpha) {
		this.alpha=alpha;
	}

	/** sets the rotation angle (0-255) */
	final public void setAngle(int newAngle) {
		angle=(newAngle&0xff);
	}

	/** advances the animation of this entity by ms milliseconds */
	public void animate(int ms) {
		if(currentFrame==null||frameNum>=currentAnim.length) return;
		delay+=ms;
		int zeroHolds=0;
		while(ms>0) {
			if(delay>currentFrame.hold) {
				if(currentFrame.hold>0) zeroHolds=0;
				else if(++zeroHolds>currentAnim.length) break;
				if(currentAnim.loop) {
					frameNum=(frameNum+1)%currentAnim.length;
				} else {
					if(++frameNum>=currentAnim.length) return;
					}
				delay-=currentFrame.hold;
				ms-=currentFrame.hold;
				currentFrame=currentAnim.frames[frameNum];
			}
			else break;
		}
	}

	/** returns the current animation frame */
	final public AnimFrame getCurrentFrame() { return currentFrame; }

	/** returns true if the current animation of this entity is finished */
	final public boolean isAnimationDone() {
		if(currentAnim!=null) return frameNum>=currentAnim.length; else return true;
	}

	/** returns true if the specified positions hits something of the object */
	public boolean hitScan(int hx, int hy) {
	
		if(currentFrame==null) return false;
		if(currentFrame.sprite==null||currentFrame.mode==1) return false;	// these can not hit
		
		// nonrotated hitscan
		int scx=(xScale*currentFrame.xScale)>>8, scy=(yScale*currentFrame.yScale)>>8;
		int ox=x+((currentFrame.xDis*scx)>>8);
		int oy=y+((currentFrame.yDis*scy)>>8);
		// out of boundary?
		if(hx<ox||hy<oy||hx>=ox+((currentFrame.sprite.width*scx)>>8)||
		   hy>=oy+((currentFrame.sprite.height*scy)>>8)) return false;
		// map to sprite
		hx=((hx-ox)<<8)/scx;
		hy=((hy-oy)<<8)/scy;
		if(currentFrame.flipX) hx=currentFrame.sprite.width-1-hx;
		if(currentFrame.flipY) hy=currentFrame.sprite.height-1-hy;
		// hit pixel?
		return (currentFrame.sprite.data[hy*currentFrame.sprite.width+hx]&0xff000000)!=0;
	}
}
