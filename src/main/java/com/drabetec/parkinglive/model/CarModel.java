package com.drabetec.parkinglive.model;

// One car model of the table: body size, wheel geometry, camera and base stats
public class CarModel {
	public float halfX, halfY;
	public float wheelRadius, frontAxle, rearAxle, wheelOffsetX;
	public float drop, halfWidth, eyeAhead, eyeHeight;
	public float turnRate;
	/**
	 * Acceleration, brake and handling, in that order.
	 */
	public final int[] baseCounts = new int[3];
	public int league;
}
