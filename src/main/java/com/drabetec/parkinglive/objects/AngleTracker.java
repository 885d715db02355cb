package com.drabetec.parkinglive.objects;

// Keeps the car's recent headings so the camera can follow with a delay
public class AngleTracker {
	private static final int SIZE = 64;
	private final float[] times = new float[SIZE];
	private final float[] angles = new float[SIZE];
	private int head, count;
	private float time;

	public void update(float dt, float angle) {
		time += dt;
		head = (head + 1) % SIZE;
		times[head] = time;
		angles[head] = angle;
		if(count < SIZE) count++;
	}

	// the heading as it was delay seconds ago (the oldest kept one if the record is shorter)
	public float sample(float delay) {
		if(count == 0) return 0.0f;
		int i = head;
		for(int n = 1; n < count && times[i] > time - delay; n++) i = (i + SIZE - 1) % SIZE;
		return angles[i];
	}

	public void reset() {
		time = 0.0f;
		head = 0;
		count = 0;
	}
}
