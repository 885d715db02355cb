/*
 * Records the car's pose, taken from its first wheel, into 4096 preallocated frames, and can also
 * store the ghost's pose in the same frame.
 */
package com.drabetec.parkinglive.objects;

import com.drabetec.parkinglive.Vehicle;

// The run's path: the car's pose (and the opponent's) at each recorded time; frames[count] is the latest
public class PathRecorder {
	public static class Frame {
		public float time, x, y, angle;
		public float ghostX, ghostY, ghostAngle;
	}

	public final Frame[] frames = new Frame[4096];
	public int count;

	public PathRecorder() {
		for(int i = 0; i < frames.length; i++) frames[i] = new Frame();
	}

	public void record(float time, Vehicle car) {
		// count grows before the write, so frames[0] stays the start slot that reset clears; once
		// count reaches 4095, every later call overwrites that last frame.
		if(count < frames.length - 1) count++;
		Frame f = frames[count];
		f.time = time;
		f.x = car.wheels[0].center.x;
		f.y = car.wheels[0].center.y;
		f.angle = car.wheels[0].angle;
	}

	public void recordWithGhost(float time, Vehicle car, Vehicle ghost) {
		record(time, car);
		// Relies on record leaving count on the frame it just wrote.
		Frame f = frames[count];
		f.ghostX = ghost.wheels[0].center.x;
		f.ghostY = ghost.wheels[0].center.y;
		f.ghostAngle = ghost.wheels[0].angle;
	}

	public void reset() {
		count = 0;
		frames[0].time = 0.0f;
	}
}
