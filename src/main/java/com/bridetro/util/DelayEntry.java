/*
 * Frame-pacing state that GameTools.delay keeps for one thread: the time and sleep of the last
 * call and a ring buffer of the last 16 frame times.
 */
package com.bridetro.util;

class DelayEntry {

	/** hashCode of the thread this entry belongs to */
	int threadHash;
	long lastTime;
	/** 0 until the thread's first call to delay */
	int lastDelay;
	int[] avgFrameTime = new int[16];
	int avgFrameTimePos;

	DelayEntry(Thread thread) {
		threadHash = thread.hashCode();
	}

	/**
	 * GameTools.delay finds a thread's entry by comparing this with the thread's hashCode.
	 */
	public int hashCode() {
		return threadHash;
	}
}
