/*
 * Queues images with a MediaTracker and loads them on a background thread that polls once a second
 * and tracks progress. When loading ends, the thread builds the queued sprites and resets the
 * loader for another batch. Callers add items, call startLoading, then poll percentLoaded or
 * hasFinished.
 */
package com.bridetro.e2d;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Vector;

public class MediaLoader implements Runnable {

	MediaTracker tracker;
	Thread loadThread;
	int numImages=0, numLoaded, permilleLoaded;
	Vector objects=new Vector();
	Component comp;
	volatile boolean loadingDone=false;

	public MediaLoader(Component comp) {
		this.comp=comp;
		tracker=new MediaTracker(comp);
	}
	
	public void addImage(Image img) {
		// IDs are given out in order from 0, which lets run check each ID below numImages.
		tracker.addImage(img, numImages++);
	}

	public void addSprite(Sprite spr) {
		tracker.addImage(spr.image, numImages++);
		if(spr.iBumpmap!=null) tracker.addImage(spr.iBumpmap, numImages++);
		objects.addElement(spr);
	}

	public void addSpriteObject(SpriteObject spo) {
		for(int i=0; i<spo.images.length; i++) addImage(spo.images[i]);
		objects.addElement(spo);
	}

	public void startLoading() {
		permilleLoaded=0;
		loadingDone=false;
		loadThread=new Thread(this, "e2d.MediaLoader");
		loadThread.start();
	}
	
	public void run() {
		do {
			// Progress creeps toward 999 by one seventy-fifth of the remainder on each pass, from
			// 0 to 13 on the first, and never falls below the share of images actually loaded.
			permilleLoaded=Math.min(999, permilleLoaded+(1000-permilleLoaded)/75);
			numLoaded=0;
			for(int n=0; n<numImages; n++)
				if(tracker.checkID(n, true)) numLoaded++;
			permilleLoaded=Math.max(permilleLoaded, numImages>0?numLoaded*1000/numImages:1000);
			try { Thread.sleep(1000); } catch(Exception e) { }
		} while(numLoaded<numImages);
		// do sprite creation
		for(int i=0; i<objects.size(); i++) {
			if(objects.elementAt(i) instanceof SpriteObject) {
				((SpriteObject)objects.elementAt(i)).createSprites();
			} else if(objects.elementAt(i) instanceof Sprite) {
				((Sprite)objects.elementAt(i)).createSprite(false);
			}
		}
		loadingDone=true;
		objects.removeAllElements();
		numImages=0;
		// A fresh tracker and an emptied queue let the same loader take a new batch.
		tracker=new MediaTracker(comp);
	}
	
	public int percentLoaded() {
		if(loadThread==null) return 0;
		if(numImages==0) return 100; else {
			// This tops out at 98 while loading, since 999/10-1 is 98; 100 is shown only after the
			// sprites are built.
			if(!loadingDone) return Math.max(0, permilleLoaded/10-1);
		}
		return 100;
	}

	public boolean hasFinished() {
		return loadingDone;
	}
}
