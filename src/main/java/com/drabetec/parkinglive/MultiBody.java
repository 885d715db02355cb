/*
 * Builds one static Box2D body for a lot obstacle from a numeric type and a pose given in degrees,
 * and answers whether an oriented rectangle overlaps it. The object is reused: create first calls
 * reset, then refills its own shape objects and definitions, so it holds at most one body at a
 * time. hits reads the body's first fixture, so it needs a body made by create. The fixture is in
 * collision category 4 and collides only with fixtures whose category includes bit 1.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.math.OrientedRect;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

// An obstacle on the lot: barrier, grass, cone, sign, box, grasscircle, fence, grasstriangle, grasssector, display
public class MultiBody {
	public final World world;
	public Body body;
	public boolean active;
	public int type;
	public float x, y, angle;

	private final BodyDef bodyDef = new BodyDef();
	private final FixtureDef fixtureDef = new FixtureDef();
	private final PolygonShape polygon = new PolygonShape();
	private final CircleShape circle = new CircleShape();
	/**
	 * A box in world coordinates, rebuilt by hits on every call.
	 */
	private final PolygonShape probe = new PolygonShape();
	private final Vec2[] vertices = new Vec2[8];
	private final Vec2 probeCenter = new Vec2();
	private final Transform identity = new Transform();
	private final Collision collision;

	public MultiBody(World _world) {
		world = _world;
		for(int i = 0; i < 8; i++) vertices[i] = new Vec2();
		identity.setIdentity();
		// Takes its temporary objects for the overlap test from the world's shared pool.
		collision = new Collision(world.getPool());
	}

	public void create(int index, int _type, float _x, float _y, float _angle) {
		// Destroys any body left from an earlier create, so calling create again replaces the body
		// rather than adding a second one.
		reset();
		type = _type;
		x = _x;
		y = _y;
		angle = _angle;

		// footprint of each object type in its own frame (half extents, radii)
		Shape shape = polygon;
		switch(type) {
		case 0: polygon.setAsBox(1.0f, 0.25f); break;	// barrier
		case 1: polygon.setAsBox(0.8f, 3.0f); break;	// grass strip
		case 2: shape = circle; circle.m_radius = 0.25f; break;	// cone
		case 3: shape = circle; circle.m_radius = 0.3f; break;	// sign
		case 4: polygon.setAsBox(0.5f, 0.5f); break;	// box
		case 5: shape = circle; circle.m_radius = 2.0f; break;	// grass circle
		case 6: polygon.setAsBox(3.0f, 0.15f); break;	// fence across a corner
		case 7:	// grass triangle, right angle at (0.8, 0.8)
			vertices[0].set(0.8f, 0.8f);
			vertices[1].set(-1.6f, 0.8f);
			vertices[2].set(0.8f, -1.6f);
			polygon.set(vertices, 3);
			break;
		case 8:	// grass quarter disc, centre at (1, 1)
			vertices[0].set(1.0f, 1.0f);
			for(int i = 0; i < 7; i++) {
				// Seven arc points from 0 to 90 degrees in 15-degree steps, at radius 2.4 from (1,
				// 1); with the centre they fill all eight vertex slots. For i = 0 the point is
				// (-1.4, 1), and for i = 6 it is (1, -1.4).
				float a = i * 15.0f * Vehicle.DEG_TO_RAD;
				vertices[i + 1].set(1.0f - 2.4f * (float) Math.cos(a), 1.0f - 2.4f * (float) Math.sin(a));
			}
			polygon.set(vertices, 8);
			break;
		default: polygon.setAsBox(1.2f, 0.4f); break;	// display
		}

		bodyDef.type = BodyType.STATIC;
		bodyDef.position.set(x, y);
		// The stored angle stays in degrees; Box2D takes radians.
		bodyDef.angle = angle * Vehicle.DEG_TO_RAD;
		body = world.createBody(bodyDef);

		fixtureDef.shape = shape;
		fixtureDef.friction = 0.99f;
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 1;
		// Box2D copies the shape into the fixture, which is why the same polygon and circle
		// objects can be refilled by the next create.
		body.createFixture(fixtureDef);
		active = true;
	}

	public void reset() {
		active = false;
		if(body != null) {
			world.destroyBody(body);
			body = null;
		}
	}

	// does the rectangle overlap this obstacle's footprint?
	public boolean hits(OrientedRect rect) {
		probeCenter.set(rect.center.x, rect.center.y);
		probe.setAsBox(rect.width, rect.height, probeCenter, rect.angle * Vehicle.DEG_TO_RAD);
		// The probe is already in world coordinates, so it gets the identity transform, while the
		// obstacle's shape gets the body's transform.
		return collision.testOverlap(probe, 0, body.getFixtureList().getShape(), 0, identity, body.getTransform());
	}
}
