/*
 * Lays out three star particles in a row, marks only the first grade of them alive, and resets the
 * shared height and spin.
 */
package com.drabetec.parkinglive.objects;

// The stars shown over a parked car: one per grade point
public class ScorePopups {
	public static class Particle {
		public float x, z;
		public boolean alive;
	}

	public final Particle[] particles = new Particle[3];
	public boolean active;
	public float height, spin;

	public ScorePopups() {
		for(int i = 0; i < 3; i++) particles[i] = new Particle();
	}

	public void show(int grade, float x, float y) {
		active = true;
		height = 3.0f;
		spin = 0.0f;
		for(int i = 0; i < 3; i++) {
			particles[i].alive = i < grade;
			// Stars are spaced 1.2 apart and centred on the live ones: grade 2 puts them at x -
			// 0.6 and x + 0.6.
			particles[i].x = x + (i - (grade - 1) * 0.5f) * 1.2f;
			particles[i].z = y;
		}
	}
}
