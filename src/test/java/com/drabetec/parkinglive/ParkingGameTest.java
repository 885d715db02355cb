package com.drabetec.parkinglive;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ParkingGameTest {
	private ParkingGame game;

	@Before
	public void setUp() {
		LevelTable.initLevels();
		GameActivity.saveData.cars[0].level = 0;
		GameActivity.saveData.cars[0].rating = 0;
		game = new ParkingGame();
	}

	// drives straight ahead (heading -y) until the car's centre passes brakeAt, then brakes to a stop
	private void driveTo(float brakeAt) {
		for (int i = 0; i < 900 && !game.mainCar.crashed; i++) {
			boolean brake = game.mainCar.wheels[0].center.y < brakeAt;
			game.update(1 / 30f, 0, !brake, brake, 0f);
		}
	}

	@Test
	public void levelLoadsItsLotsObstaclesAndStartPoseAndTheCarParksInTheTarget() {
		game.resetRun();
		// level 0: five lots of 1.4 x 2.8 at angle 0, the target's parked car removed, the others parked
		assertEquals(0, game.targetIndex);
		for (int i = 0; i < 5; i++) {
			assertTrue(game.blocks[i].active);
			assertEquals(0f, game.blocks[i].pose.angle, 0f);
			assertEquals(1.4f, game.blocks[i].pose.width, 0f);
			assertEquals(2.8f, game.blocks[i].pose.height, 0f);
			assertEquals(i != 0, game.blocks[i].body.active);
		}
		assertFalse(game.blocks[5].active);
		assertEquals(-6f, game.blocks[0].pose.center.y, 0f);
		int[] types = {3, 3, 9};
		for (int i = 0; i < 3; i++) {
			assertTrue(game.wheels[i].active);
			assertEquals(types[i], game.wheels[i].type);
		}
		assertFalse(game.wheels[3].active);
		// start pose (0, 6), heading -y; the body turns about the rear axle, drop behind the centre
		assertEquals(0f, game.mainCar.wheels[0].center.x, 1e-4f);
		assertEquals(6f, game.mainCar.wheels[0].center.y, 1e-4f);
		assertEquals(6f + LevelTable.levels[0].drop, game.mainCar.body.getPosition().y, 1e-4f);

		driveTo(-5.3f);
		assertFalse(game.checkState());
		assertTrue(game.fitsTarget());
		assertEquals("a car still in gear is not graded", 0, game.evaluatePlacement());
		game.mainCar.gear = 0;
		assertEquals(3, game.evaluatePlacement());
		assertEquals(1, game.mainCar.parkedCount);
		assertTrue(game.effects.active && game.effects.particles[2].alive);

		// level 2: lots turned 90 degrees; each parked car keeps its lot's angle (give or take 4, or turned round)
		game.stage = 2;
		game.resetRun();
		assertEquals(90f, game.blocks[0].pose.angle, 0f);
		assertEquals(90f, game.blocks[0].body.bounds.angle % 180f, 4f);
	}

	@Test
	public void placementIsGradedByOffsetAngleAndSteering() {
		game.resetRun();
		game.mainCar.gear = 0;
		// {x, y, angle, steering} -> grade
		float[][] cases = {
			{0f, -6f, 180f, 0f, 3},	// facing out is as good
			{0f, -5.7f, 0f, 0f, 2},	// 0.3 off the centre
			{0f, -6f, 0f, 0.5f, 2},	// wheels not straight
			{0.1f, -6f, 8f, 0f, 1},	// 8 degrees askew
			{0.8f, -6f, 0f, 0f, 0},	// a wheel over the line
		};
		for (float[] c : cases) {
			game.mainCar.spawn(0, 0, c[0], c[1], c[2]);
			game.mainCar.steerAngle = 36f * c[3];
			assertEquals("case " + c[0] + "," + c[1] + "," + c[2] + "," + c[3], (int) c[4], game.evaluatePlacement());
		}
		assertEquals(1, game.perfectCount);
		assertEquals(3 + 2 + 2 + 1, game.gradeTotal);
		assertFalse(game.effects.particles[1].alive);
	}

	@Test
	public void checkStateReportsAContactOrHowCloseTheCarIs() {
		// level 6: a grass circle of radius 2 in the middle of the lot; the car's side 0.86 from its centre
		game.stage = 6;
		game.resetRun();
		float[] gaps = {0.1f, 0.3f, 0.5f, 0.8f};
		for (int i = 0; i < gaps.length; i++) {
			game.mainCar.spawn(0, 0, 2.86f + gaps[i], 0f, 0f);
			assertFalse(game.checkState());
			assertEquals("gap " + gaps[i], i + 1, game.nearness);
		}
		// within 0.2 of the wall counts as nearest too
		game.mainCar.spawn(0, 0, 5.6f, -3f, 0f);
		game.checkState();
		assertEquals(1, game.nearness);

		// level 0 without braking: in D the car runs into the display ahead, in R into the wall behind
		game.stage = 0;
		for (int gear : new int[] {3, 1}) {
			game.resetRun();
			game.mainCar.gear = gear;
			driveTo(-100f);
			assertTrue(game.checkState());
			float y = game.mainCar.wheels[0].center.y;
			assertTrue("gear " + gear + " stopped at " + y, gear == 3 ? y < -7f : y > 9f);
		}
	}

	@Test
	public void steeringTurnsTheCarAndTheFrontWheels() {
		game.resetRun();
		for (int i = 0; i < 240; i++) game.update(1 / 30f, 0, true, false, 1f);
		float heading = game.mainCar.wheels[0].angle;
		assertTrue("heading " + heading, heading > 10f && heading < 350f);
		assertEquals(36f, game.mainCar.steerAngle, 0f);
	}
}
