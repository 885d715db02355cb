/*
 * Holds one car's model dimensions, pose and its JBox2D body in a shared World. spawn clamps the
 * model and colour, loads per-model sizes from LevelTable, places four nested outline rectangles
 * at the given pose, replaces any previous body and builds a polygon fixture for that model.
 * configure reloads the same per-model values plus the driving stats without rebuilding the body
 * or moving anything. The BodyDef, shape, FixtureDef and vertex array are allocated once in the
 * constructor and overwritten on every spawn.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.math.MathUtil;
import com.obvora.framework.math.OrientedRect;
import com.obvora.framework.math.Vector2;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Vehicle {
	/**
	 * Copied from LevelTable by spawn and configure; eyeAhead and eyeHeight start at the
	 * constructor's defaults until one of those runs.
	 */
	public float drop, halfWidth, eyeAhead, eyeHeight;
	/**
	 * spinPerMetre is derived as 70 / wheelRadius, so a radius of 0.35 gives 200; wheelRotation is
	 * reset to 0 on every spawn or configure.
	 */
	public float wheelRotation, wheelRadius, frontAxle, rearAxle, wheelOffsetX, remoteTime, steerAngle, spinPerMetre;
	/**
	 * World position of the body origin, computed in spawn from the smallest rectangle's center,
	 * heading and drop.
	 */
	public float posX, posY;

	public final World world;
	public Body body;

	public final BodyDef bodyDef;
	public final PolygonShape shape;
	public final FixtureDef fixtureDef;
	/**
	 * Reused scratch buffer for the fixture outline; four-vertex outlines only fill indices 0 to
	 * 3.
	 */
	private final Vec2[] vertices;
	public final Vector2 acceleration;
	public final Vector2 velocity;

	/**
	 * Four rectangles sharing one center and angle, index 0 smallest and index 3 largest.
	 */
	public final OrientedRect[] wheels;
	public final int[] ratings;
	/**
	 * Ordered as accel, brake, handling, written by configure.
	 */
	public final int[] stats;
	public int shapeType;
	public int variant;
	public int carLevel;
	public boolean braking, crashed;
	public int counter;
	public int parkedCount;
	public int gear;
	public String label;

	/**
	 * body stays null until the first spawn, which lets spawn skip the destroy step that first
	 * time.
	 */
	public Vehicle(World _world) {
		world = _world;
		body = null;

		bodyDef = new BodyDef();
		shape = new PolygonShape();
		fixtureDef = new FixtureDef();

		acceleration = new Vector2();
		velocity = new Vector2();
		wheels = new OrientedRect[4];
		for(int i = 0; i < 4; i++) wheels[i] = new OrientedRect();
		vertices = new Vec2[8];
		for(int i = 0; i < 8; i++) vertices[i] = new Vec2();

		ratings = new int[3];
		stats = new int[3];
		for(int i = 0; i < 3; i++) {
			ratings[i] = 0;
			stats[i] = 0;
		}

		eyeAhead = 1.1f;
		eyeHeight = 1.2f;
	}

	/**
	 * Pose angles are kept in degrees and converted only when handed to Box2D.
	 */
	public static float DEG_TO_RAD = 0.017453292f;
	public static float RAD_TO_DEG = 57.29578f;

	/**
	 * Moves every rectangle together but keeps their sizes; neither the Box2D body nor posX/posY
	 * is updated here.
	 */
	public void setPose(float x, float y, float angle) {
		for(int i = 0; i < 4; i++) {
			wheels[i].angle = angle; wheels[i].center.x = x; wheels[i].center.y = y;
		}
	}

	public void spawn(int model, int colour, float x, float y, float angle) {
		// Out-of-range input falls back to model 0 and colour 0, so model 15 becomes 0; this keeps
		// LevelTable indexing and the switch below within 0 to 14.
		if(model < 0 || model >= 15) model = 0;
		if(colour < 0 || colour > 1) colour = 0;
		shapeType = model;
		// Interleaves colours per model: model 3 with colour 1 gives 7, and the full range is 0 to
		// 29.
		variant = model * 2 + colour;

		// four outline rectangles, each a little larger than the previous one
		float halfX = LevelTable.levels[shapeType].halfX;
		float halfY = LevelTable.levels[shapeType].halfY;
		// Growing margins around the model's half-extents: with halfX 1.0 the widths are 0.9, 1.2,
		// 1.4 and 1.6.
		wheels[0].set(x, y, angle, halfX - 0.1f, halfY - 0.1f);
		wheels[1].set(x, y, angle, halfX + 0.2f, halfY + 0.2f);
		wheels[2].set(x, y, angle, halfX + 0.4f, halfY + 0.4f);
		wheels[3].set(x, y, angle, halfX + 0.6f, halfY + 0.6f);
		wheelRadius = LevelTable.levels[shapeType].wheelRadius;
		frontAxle = LevelTable.levels[shapeType].frontAxle;
		rearAxle = LevelTable.levels[shapeType].rearAxle;
		wheelOffsetX = LevelTable.levels[shapeType].wheelOffsetX;
		wheelRotation = 0f;
		spinPerMetre = 70f / wheelRadius;
		drop = LevelTable.levels[shapeType].drop;
		this.halfWidth = LevelTable.levels[shapeType].halfWidth;
		eyeAhead = LevelTable.levels[shapeType].eyeAhead;
		eyeHeight = LevelTable.levels[shapeType].eyeHeight;
        braking = false;

		// The origin is pushed drop along the car's local +y axis, which Box2D rotates to (-sin,
		// cos); at angle 0 this gives (x, y + drop), at 90 degrees (x - drop, y).
		posX = wheels[0].center.x
				- drop * MathUtil.sinDeg(wheels[0].angle);
		posY = wheels[0].center.y
				+ drop * MathUtil.cosDeg(wheels[0].angle);

        // Remove previous body before new spawn
		if(body != null) {
			// Removing the old body first keeps repeated spawns from leaving stale bodies in the
			// shared World.
			world.destroyBody(body);
			body = null;
		}

        // create vehicle body
        bodyDef.position.set(posX, posY);
		// Box2D expects radians, so 90 degrees becomes about 1.5708.
		bodyDef.angle = angle * DEG_TO_RAD;
		bodyDef.type = BodyType.DYNAMIC;
        body = world.createBody(bodyDef);
		
		// collision outline of each body design, shifted back by drop
		switch(shapeType) {
		case 0:
			vertices[0].set(0.27f, -2.15f - drop);
			vertices[1].set(0.86f, -1.77f - drop);
			vertices[2].set(0.86f, 1.667f - drop);
			vertices[3].set(0.5f, 2.1f - drop);
			vertices[4].set(-0.5f, 2.1f - drop);
			vertices[5].set(-0.86f, 1.667f - drop);
			vertices[6].set(-0.86f, -1.77f - drop);
			vertices[7].set(-0.27f, -2.15f - drop);
			shape.set(vertices, 8);
			break;
		case 1:
			vertices[0].set(0.432f, -2.31f - drop);
			vertices[1].set(0.867f, -2.01f - drop);
			vertices[2].set(0.864f, 1.984f - drop);
			vertices[3].set(0.553f, 2.29f - drop);
			vertices[4].set(-0.553f, 2.29f - drop);
			vertices[5].set(-0.864f, 1.984f - drop);
			vertices[6].set(-0.867f, -2.01f - drop);
			vertices[7].set(-0.432f, -2.31f - drop);
			shape.set(vertices, 8);
			break;
		case 2:
			vertices[0].set(0.417f, -2.51f - drop);
			vertices[1].set(0.824f, -2.39f - drop);
			vertices[2].set(0.906f, 1.777f - drop);
			vertices[3].set(0.782f, 2.51f - drop);
			vertices[4].set(-0.782f, 2.51f - drop);
			vertices[5].set(-0.906f, 1.777f - drop);
			vertices[6].set(-0.824f, -2.39f - drop);
			vertices[7].set(-0.417f, -2.51f - drop);
			shape.set(vertices, 8);
			break;
		case 3:
			vertices[0].set(0.418f, -2.118f - drop);
			vertices[1].set(0.902f, -1.717f - drop);
			vertices[2].set(0.889f, 1.788f - drop);
			vertices[3].set(0.56f, 2.091f - drop);
			vertices[4].set(-0.56f, 2.091f - drop);
			vertices[5].set(-0.889f, 1.788f - drop);
			vertices[6].set(-0.902f, -1.717f - drop);
			vertices[7].set(-0.418f, -2.118f - drop);
			shape.set(vertices, 8);
			break;
		case 4:
			vertices[0].set(0.485f, -2.288f - drop);
			vertices[1].set(0.89f, -1.841f - drop);
			vertices[2].set(0.839f, 1.946f - drop);
			vertices[3].set(0.754f, 2.251f - drop);
			vertices[4].set(-0.754f, 2.251f - drop);
			vertices[5].set(-0.839f, 1.946f - drop);
			vertices[6].set(-0.89f, -1.841f - drop);
			vertices[7].set(-0.485f, -2.288f - drop);
			shape.set(vertices, 8);
			break;
		case 5:
			vertices[0].set(0.45f, -2.43f - drop);
			vertices[1].set(0.88f, -2.08f - drop);
			vertices[2].set(0.86f, 2.32f - drop);
			vertices[3].set(0.76f, 2.41f - drop);
			vertices[4].set(-0.76f, 2.41f - drop);
			vertices[5].set(-0.86f, 2.32f - drop);
			vertices[6].set(-0.88f, -2.08f - drop);
			vertices[7].set(-0.45f, -2.43f - drop);
			shape.set(vertices, 8);
			break;
		case 6:
			vertices[0].set(0.377f, -1.987f - drop);
			vertices[1].set(0.805f, -1.855f - drop);
			vertices[2].set(0.817f, 1.905f - drop);
			vertices[3].set(0.59f, 1.996f - drop);
			vertices[4].set(-0.59f, 1.996f - drop);
			vertices[5].set(-0.817f, 1.905f - drop);
			vertices[6].set(-0.805f, -1.855f - drop);
			vertices[7].set(-0.377f, -1.987f - drop);
			shape.set(vertices, 8);
			break;
		case 7:
			vertices[0].set(0.416f, -2.21f - drop);
			vertices[1].set(0.887f, -1.79f - drop);
			vertices[2].set(0.87f, 1.669f - drop);
			vertices[3].set(0.7f, 2.1f - drop);
			vertices[4].set(-0.7f, 2.1f - drop);
			vertices[5].set(-0.87f, 1.669f - drop);
			vertices[6].set(-0.887f, -1.79f - drop);
			vertices[7].set(-0.416f, -2.21f - drop);
			shape.set(vertices, 8);
			break;
		case 8:
			vertices[0].set(0.174f, -2.427f - drop);
			vertices[1].set(0.82f, -2.267f - drop);
			vertices[2].set(0.86f, 2.322f - drop);
			vertices[3].set(0.363f, 2.417f - drop);
			vertices[4].set(-0.363f, 2.417f - drop);
			vertices[5].set(-0.86f, 2.322f - drop);
			vertices[6].set(-0.82f, -2.267f - drop);
			vertices[7].set(-0.174f, -2.427f - drop);
			shape.set(vertices, 8);
			break;
		case 9:
			// Model 9 uses a plain box of four vertices instead of the chamfered eight-point
			// outline.
			vertices[0].set(0.85f, -1.853f - drop);
			vertices[1].set(0.85f, 1.853f - drop);
			vertices[2].set(-0.85f, 1.853f - drop);
			vertices[3].set(-0.85f, -1.853f - drop);
			shape.set(vertices, 4);
			break;
		case 10:
			vertices[0].set(0.46f, -2.21f - drop);
			vertices[1].set(0.87f, -1.74f - drop);
			vertices[2].set(0.87f, 1.76f - drop);
			vertices[3].set(0.58f, 2.22f - drop);
			vertices[4].set(-0.58f, 2.22f - drop);
			vertices[5].set(-0.87f, 1.76f - drop);
			vertices[6].set(-0.87f, -1.74f - drop);
			vertices[7].set(-0.46f, -2.21f - drop);
			shape.set(vertices, 8);
			break;
		case 11:
			vertices[0].set(0.39f, -2.37f - drop);
			vertices[1].set(0.86f, -2.1f - drop);
			vertices[2].set(0.89f, 1.77f - drop);
			vertices[3].set(0.67f, 2.33f - drop);
			vertices[4].set(-0.67f, 2.33f - drop);
			vertices[5].set(-0.89f, 1.77f - drop);
			vertices[6].set(-0.86f, -2.1f - drop);
			vertices[7].set(-0.39f, -2.37f - drop);
			shape.set(vertices, 8);
			break;
		case 12:
			vertices[0].set(0.48f, -1.98f - drop);
			vertices[1].set(0.84f, -1.55f - drop);
			vertices[2].set(0.83f, 1.64f - drop);
			vertices[3].set(0.61f, 1.92f - drop);
			vertices[4].set(-0.61f, 1.92f - drop);
			vertices[5].set(-0.83f, 1.64f - drop);
			vertices[6].set(-0.84f, -1.55f - drop);
			vertices[7].set(-0.48f, -1.98f - drop);
			shape.set(vertices, 8);
			break;
		case 13:
			vertices[0].set(0.39f, -2.19f - drop);
			vertices[1].set(0.88f, -1.74f - drop);
			vertices[2].set(0.88f, 1.75f - drop);
			vertices[3].set(0.56f, 2.1f - drop);
			vertices[4].set(-0.56f, 2.1f - drop);
			vertices[5].set(-0.88f, 1.75f - drop);
			vertices[6].set(-0.88f, -1.74f - drop);
			vertices[7].set(-0.39f, -2.19f - drop);
			shape.set(vertices, 8);
			break;
		case 14:
			vertices[0].set(0.44f, -2.35f - drop);
			vertices[1].set(0.9f, -2.01f - drop);
			vertices[2].set(0.9f, 1.65f - drop);
			vertices[3].set(0.72f, 2.24f - drop);
			vertices[4].set(-0.72f, 2.24f - drop);
			vertices[5].set(-0.9f, 1.65f - drop);
			vertices[6].set(-0.9f, -2.01f - drop);
			vertices[7].set(-0.44f, -2.35f - drop);
			shape.set(vertices, 8);
			break;
		default:
			// Axis-aligned box built from the model's half-extents, again shifted by drop.
			vertices[0].set(-halfX, -halfY - drop);
			vertices[1].set(halfX, -halfY - drop);
			vertices[2].set(halfX, halfY - drop);
			vertices[3].set(-halfX, halfY - drop);
			shape.set(vertices, 4);
			break;
		}

		// set collision properties of vehicle
		fixtureDef.shape = shape;
		// With zero density JBox2D gives a dynamic body a default mass of 1 when resetMassData
		// runs, so every model ends up with the same mass.
		fixtureDef.density = 0.0f;
		fixtureDef.restitution = 0.01f;
		fixtureDef.friction = 0.99f;
		// Category bit 1 with mask 4 means this fixture only collides with fixtures whose category
		// includes bit 4 and whose own mask includes bit 1.
		fixtureDef.filter.categoryBits = 1;
		fixtureDef.filter.maskBits = 4;

		// attach the fixture to the body
		body.setBullet(true);
		body.createFixture(fixtureDef);
        // Recomputes mass and inertia after the fixture has been attached.
        body.resetMassData();
	}

	/**
	 * Only the smallest rectangle's size is refreshed here, not its pose or the other three; the
	 * body keeps the outline from the last spawn, so a model change needs a later spawn before the
	 * collision shape matches.
	 */
	public void configure(int model, int colour, int accel, int brake, int handling, int _carLevel) {
		if(model < 0 || model >= 15) model = 0;
		if(colour < 0 || colour > 1) colour = 0;
		shapeType = model;
		variant = model * 2 + colour;

		wheels[0].width = LevelTable.levels[shapeType].halfX - 0.1f;
		wheels[0].height = LevelTable.levels[shapeType].halfY - 0.1f;
		wheelRadius = LevelTable.levels[shapeType].wheelRadius;
		frontAxle = LevelTable.levels[shapeType].frontAxle;
		rearAxle = LevelTable.levels[shapeType].rearAxle;
		wheelOffsetX = LevelTable.levels[shapeType].wheelOffsetX;
		wheelRotation = 0f;
		spinPerMetre = 70f / wheelRadius;
		drop = LevelTable.levels[shapeType].drop;
		this.halfWidth = LevelTable.levels[shapeType].halfWidth;
		eyeAhead = LevelTable.levels[shapeType].eyeAhead;
		eyeHeight = LevelTable.levels[shapeType].eyeHeight;

		// Stored as given with no range check.
		stats[0] = accel;
		stats[1] = brake;
		stats[2] = handling;

		carLevel = _carLevel;
	}
}
