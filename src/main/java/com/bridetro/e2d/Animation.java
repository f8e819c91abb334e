package com.bridetro.e2d;

public class Animation implements Cloneable {

	/** ID of this animation */
	public int id;

	/** Name of this animation */
	public String name;

	/** animation frames */
	public AnimFrame[] frames;
	
	/** animation length in frame count */
	public int length;
	
	/** if set, this animation will loop */
	public boolean loop;
	
	
	/** animation constructor, frames must be set manually */
	public Animation(String name, int id, int length, boolean loop) {
		this.name=name;
		this.id=id;
		this.length=length; frames=new AnimFrame[length];
		this.loop=loop;
	}
	
	// internal wrappers
	public int hashCode() { return id; }
	
	// clonable
	public Object clone() {
		Animation copy=new Animation(name, id, length, loop);
		for(int i=0; i<frames.length; i++) copy.frames[i]=(AnimFrame)frames[i].clone();
		return copy;
	}
}
