/*
 * Places a parked car as a static Box2D box. It shifts the box from the given lot pose by an
 * offset measured along the lot's own axes and turns it by an extra rotation. bounds keeps the
 * resulting pose and half extents for other code to read, and create always destroys any earlier
 * body first.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.math.MathUtil;
import com.obvora.framework.math.OrientedRect;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

// A car parked in a lot: a static body, set a little off the lot's centre
public class ObstacleBody {
	public final World world;
	public Body body;
	public boolean active;
	public int type;
	public final OrientedRect bounds = new OrientedRect();

	private final BodyDef bodyDef = new BodyDef();
	private final PolygonShape shape = new PolygonShape();
	private final FixtureDef fixtureDef = new FixtureDef();

	public ObstacleBody(World _world) {
		world = _world;
	}

	public void create(int index, int _type, float x, float y, float angle, int offsetX, int offsetY, int rotation) {
		destroy();
		type = _type;

		// offsets are in steps of 5 cm along the lot's axes, rotation in degrees
		float dx = offsetX * 0.05f, dy = offsetY * 0.05f;
		// Rotates the offset by the lot angle: at angle 90 with offsetX 2 and offsetY 0, dx is 0.1
		// and the centre moves 0.1 along +y.
		float c = MathUtil.cosDeg(angle), s = MathUtil.sinDeg(angle);
		bounds.set(x + dx * c - dy * s, y + dx * s + dy * c, angle + rotation, 0.85f, 2.2f);

		bodyDef.type = BodyType.STATIC;
		bodyDef.position.set(bounds.center.x, bounds.center.y);
		bodyDef.angle = bounds.angle * Vehicle.DEG_TO_RAD;
		body = world.createBody(bodyDef);

		// bounds.width and bounds.height are half extents, so the car is 1.7 by 4.4.
		shape.setAsBox(bounds.width, bounds.height);
		fixtureDef.shape = shape;
		fixtureDef.friction = 0.99f;
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 1;
		body.createFixture(fixtureDef);
		active = true;
	}

	public void destroy() {
		active = false;
		if(body != null) {
			world.destroyBody(body);
			body = null;
		}
	}
}
