package com.drabetec.parkinglive;

import com.drabetec.parkinglive.model.CarModel;

public class LevelTable {
	/**
	 * Indexed by car level, 0 to 14.
	 */
	public static final CarModel[] levels = new CarModel[15];

	// per model: halfX, halfY (just inside the collision outline of Vehicle.spawn),
	// wheel radius, front axle, rear axle, wheel x offset, eye height, league,
	// base counts (acceleration, brake, handling; 5 bits each)
	private static final float[][] DATA = {
		{0.85f, 2.10f, 0.30f, 1.30f, 1.30f, 0.72f, 1.15f, 0,  5,  5,  5},
		{0.85f, 2.25f, 0.33f, 1.46f, 1.49f, 0.73f, 1.20f, 1,  9,  8,  7},
		{0.90f, 2.50f, 0.36f, 1.66f, 1.71f, 0.77f, 1.30f, 2, 14, 13,  9},
		{0.90f, 2.05f, 0.30f, 1.27f, 1.29f, 0.76f, 1.15f, 0,  7,  6,  8},
		{0.85f, 2.25f, 0.33f, 1.44f, 1.45f, 0.75f, 1.20f, 1, 10,  9,  8},
		{0.85f, 2.40f, 0.36f, 1.58f, 1.61f, 0.74f, 1.30f, 2, 13, 14, 10},
		{0.80f, 1.95f, 0.30f, 1.14f, 1.20f, 0.68f, 1.15f, 0,  6,  7, 10},
		{0.85f, 2.10f, 0.30f, 1.36f, 1.30f, 0.75f, 1.15f, 0,  9,  8, 10},
		{0.85f, 2.40f, 0.36f, 1.58f, 1.62f, 0.72f, 1.30f, 2, 15, 14, 11},
		{0.85f, 1.85f, 0.30f, 1.00f, 1.05f, 0.71f, 1.15f, 0,  4,  6, 12},
		{0.85f, 2.20f, 0.33f, 1.36f, 1.42f, 0.73f, 1.20f, 1, 11, 11, 10},
		{0.85f, 2.30f, 0.36f, 1.52f, 1.53f, 0.75f, 1.30f, 2, 16, 15, 12},
		{0.80f, 1.90f, 0.30f, 1.13f, 1.12f, 0.70f, 1.15f, 0,  8,  9, 13},
		{0.85f, 2.10f, 0.30f, 1.34f, 1.30f, 0.74f, 1.15f, 0, 11, 10, 12},
		{0.90f, 2.20f, 0.33f, 1.50f, 1.44f, 0.76f, 1.20f, 1, 13, 12, 11},
	};

	static {
		initLevels(); // filled before GameActivity's first SaveData resets its car
	}

	public static void initLevels() {
		for (int i = 0; i < levels.length; i++) {
			// DATA needs at least 15 rows, or the lookup throws.
			float[] d = DATA[i];
			CarModel m = new CarModel();
			m.halfX = d[0];
			m.halfY = d[1];
			m.wheelRadius = d[2];
			m.frontAxle = d[3];
			m.rearAxle = d[4];
			m.wheelOffsetX = d[5];
			m.eyeHeight = d[6];
			// The league is stored as a float in the table and cast back here.
			m.league = (int) d[7];
			for (int k = 0; k < 3; k++) m.baseCounts[k] = (int) d[8 + k];
			// the body turns about its rear axle; the camera sits a little ahead of the centre
			m.drop = m.rearAxle;
			m.halfWidth = m.halfX;
			m.eyeAhead = 1.1f;
			// turn per metre with the wheels at 36 degrees: tan(36) / wheelbase
			m.turnRate = 0.7265f / (m.frontAxle + m.rearAxle);
			levels[i] = m;
		}
	}
}
