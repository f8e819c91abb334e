/*
 * Holds one instrument envelope as parallel X/Y point arrays with optional sustain and loop
 * points, and interpolates linearly between two of its points.
 */
package com.bridetro.audio.modplayer;

class Envelop
{
	// Bitmasks
	final static int VOLUME = 0;
	final static int PAN = 1;
	final static int PITCH = 2;

	final static int SUSTAIN = 0x10;
	final static int LOOP = 0x20;

	int type;

	// Envelop points
	int length;
	int speed;
	int pointsX[];
	int pointsY[];

	// Envelop loop settings
	int loopStart;
	int loopEnd;
	int sustainPoint;

	Envelop(int type)
	{
		this.type = type;
	}

	int getValue(int pointA, int pointB, int tick)
	{
		int d = pointsX[pointB] - pointsX[pointA];
		if (d == 0)
		{
			return pointsY[pointA];
		} else
		{
			// For example, with X from 0 to 10, Y from 64 to 0 and tick 5, the result is
			// (64*5+0*5)/10 = 32.
			int t = tick - pointsX[pointA];
			return (pointsY[pointA] * (d - t) + pointsY[pointB] * t) / d;
		}
	}
}
