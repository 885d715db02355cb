package com.drabetec.parkinglive.objects;

import org.jbox2d.collision.shapes.ChainShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

// The walls around the lot: a static loop of edges; touching it counts as a contact
public class Boundary {
	private final World world;
	private Body body;
	private final BodyDef bodyDef = new BodyDef();
	private final FixtureDef fixtureDef = new FixtureDef();
	private final Vec2[] corners = new Vec2[4];

	public Boundary(World _world) {
		world = _world;
		for(int i = 0; i < 4; i++) corners[i] = new Vec2();
		bodyDef.type = BodyType.STATIC;
	}

	// half width and half height of the lot
	public void setSize(float width, float height) {
		if(body != null) world.destroyBody(body);
		body = world.createBody(bodyDef);

		corners[0].set(-width, -height);
		corners[1].set(width, -height);
		corners[2].set(width, height);
		corners[3].set(-width, height);
		ChainShape chain = new ChainShape();
		chain.createLoop(corners, 4);

		fixtureDef.shape = chain;
		fixtureDef.isSensor = true;
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 1;
		body.createFixture(fixtureDef);
	}
}
