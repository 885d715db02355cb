/*
 * Runs one round of a top-down parking game. update advances the player's car by one frame: it
 * builds an acceleration from gear, pedals and drag, snaps the velocity onto the front heading,
 * passes the result to a zero-gravity jbox2d World as body velocities, steps the world and reads
 * the pose back, then moves an optional ghost car and records the path. resetRun derives the car's
 * tuning from the selected save slot and calls loadLevel, which fills pooled slots (blocks) and
 * obstacles (wheels) for one of the stage layouts 0 to 79, spawns the car and opens the first
 * target slot from slotQueue. fitsTarget and evaluatePlacement test the car's four corners against
 * that target, and evaluatePlacement also grades a stop from 1 to 3 and advances parkedCount.
 * checkState and collidesAt probe the arena edges and the pools for near hits, while any physics
 * contact reported to this listener marks the car as crashed.
 */
package com.drabetec.parkinglive;

import com.obvora.framework.math.MathUtil;
import com.obvora.framework.math.Rect;
import com.obvora.framework.math.Vector2;
import com.drabetec.parkinglive.objects.AngleTracker;
import com.drabetec.parkinglive.objects.Boundary;
import com.drabetec.parkinglive.objects.PathRecorder;
import com.drabetec.parkinglive.objects.ScorePopups;

import java.util.Random;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

/**
 * The constructor registers this class as the World's contact listener, so beginContact is called
 * from inside world.step during update, on the same thread and within the same frame as the rest
 * of update's work.
 */
public class ParkingGame implements ContactListener
{
	/**
	 * Degree and radian factors (pi/180 and its inverse). update uses RAD_TO_DEG to turn the body
	 * angle, which jbox2d keeps in radians, into the degrees that MathUtil.sinDeg and cosDeg take.
	 */
	public static float DEG_TO_RAD = 0.017453292f;
	public static float RAD_TO_DEG = 57.29578f;
	
	/**
	 * Sum of the grades (1, 2 or 3) that evaluatePlacement returned in this run; resetRun zeroes
	 * it.
	 */
	int gradeTotal;
	/**
	 * Layout number chosen by the switch in loadLevel. stepLevel keeps it within 0 to 79, and in
	 * an online match resetRun copies it from savedQueue.type; any value without its own case
	 * falls through to the default layout.
	 */
	int stage;
	/**
	 * Written by checkState: 1, 2 or 3 for the first index of mainCar.wheels whose box collides,
	 * or 4 when none of them does.
	 */
	int nearness;
	/**
	 * Running counter that resetRun and stepLevel seed from slotQueue.salt before each loadLevel.
	 * addPartFull consumes four values per slot, so the look of each slot depends on how many
	 * slots were placed before it in the same layout.
	 */
	int spawnSeed;
	/**
	 * Refreshed on every update from fitsTarget. It is true while all four car corners lie inside
	 * the current target slot, whatever the speed or gear.
	 */
	boolean onTarget;
	
	/**
	 * Tuning values that resetRun sets from the selected car's counts; update applies driveAccel
	 * as the pedal push and brakeDecel as the braking deceleration.
	 */
	float driveAccel;
	float brakeDecel;
	/**
	 * Yaw gain: update multiplies it by steer and speed for the body's angular velocity, and also
	 * feeds turnRate times steer, read as radians, into the cosine that scales the speed.
	 */
	float turnRate;
	/**
	 * Run clock in seconds, summed from the clamped dt. Below 5.5 update forces both pedals on,
	 * and path recording only starts after that point.
	 */
	float elapsedTime;
	float cameraYawOffset;
	/**
	 * Distance covered in this run, summed as speed times dt after each velocity update; resetRun
	 * zeroes it.
	 */
	float totalTravel;
	/**
	 * speed is the length of the car's velocity after the latest update. prevSpeed holds the value
	 * from the frame before, and it drives the direction, creep, drag, braking-stop and
	 * heading-snap decisions inside a frame.
	 */
	float speed, prevSpeed;
	float dropSpeed;
	
	public boolean isPaused;
	/**
	 * carType and stageUnlocked are copies that resetRun takes from the save data: the selected
	 * car's level and the stored stage unlock value.
	 */
	public int carType;
	public int stageUnlocked;
	public int scoreTotal;
	
	/**
	 * Index into blocks of the slot the car must park in next, or -1 when the queue entry is
	 * negative. fitsTarget and evaluatePlacement fail at once on -1.
	 */
	int targetIndex;
	/**
	 * Per-layout value (1, 2 or 3) set in loadLevel. update records the path only while
	 * parkedCount exceeds landedLevel - 2: with 1, recording runs from the start; with 2, it
	 * starts after the first park; with 3, after the second.
	 */
	int landedLevel;
	/**
	 * Number of grade-3 placements in this run, reset by resetRun.
	 */
	int perfectCount;
	
	float fovScale = 1.0f;
	float cameraElevation = 36.0f;
	/**
	 * When true, resetRun takes the level from savedQueue. In game mode 1, update also moves
	 * ghostCar, records it with the path, and gives the player extra drive while the player trails
	 * the ghost.
	 */
	boolean onlineMatch;
	/**
	 * Index 0 to 5 into GameActivity.saveData.cars for the car in use. cycleSlot and selectSlot
	 * move it, and resetRun and loadLevel read the car's level, rating and counts through it.
	 */
	public int selectedSlot = 0;
	
	public final Random random;
	public final World world;
	/**
	 * Scratch jbox2d vector that update reuses every frame to pass the scaled velocity to
	 * mainCar.body.
	 */
	public final Vec2 tempVec;
	
	/**
	 * mainCar is driven by update's own rules and has a body in world. ghostCar is moved only by
	 * integrating its velocity in update, and resetRun places it on mainCar's start pose.
	 */
	public final Vehicle mainCar;
	public final Vehicle ghostCar;
	
	/**
	 * Fixed pool of 25 slots built once in the constructor. loadLevel resets all of them and fills
	 * as many as a layout needs, so the slot indices used by the layouts and by slotQueue must
	 * stay below 25; case 79 uses 0 to 23.
	 */
	public final VehicleState[] blocks = new VehicleState[25];
	/**
	 * Fixed pool of 30 MultiBody obstacles, reset and refilled per layout in the same way; the
	 * highest index any layout uses is 26, in case 52.
	 */
	public final MultiBody[] wheels = new MultiBody[30];
	/**
	 * Sized to boxSize at the end of every loadLevel.
	 */
	public final Boundary sensor;
	
	/**
	 * Arena rectangle set by each layout. collidesAt treats any car corner outside it as a
	 * collision.
	 */
	public final Rect boxSize;
	/**
	 * Per-frame scratch vectors for update: heading and forward come from the front angle,
	 * travelDir from the velocity, and headingPull and correction hold the steering snap;
	 * loadLevel zeroes headingPull.
	 */
	public final Vector2 forward, heading, travelDir, correction, headingPull;
	
	/**
	 * headingHistory receives the front angle on every update and is cleared by loadLevel. path is
	 * reset by resetRun and appended to by update. effects shows the grade popups from
	 * evaluatePlacement.
	 */
	public final AngleTracker headingHistory;
	public final PathRecorder path;
	public final ScorePopups effects;
	
	/**
	 * slotQueue lists the order of target block indices, and activateSlot reads
	 * slots[parkedCount]. savedQueue holds a stage, a salt and four slots that resetRun copies
	 * over in online matches, so the rebuilt level matches the saved one.
	 */
	public final PatternGenerator slotQueue;
	public final PatternGenerator savedQueue;
	
	boolean hasPendingDrop;
	boolean isActive;
	boolean isReset;
	
	/**
	 * Builds the world first because the Vehicle, Boundary, VehicleState and MultiBody
	 * constructors all take it. It then creates every pooled object once, so later level loads
	 * reset and refill these same objects instead of constructing new ones.
	 */
	public ParkingGame()
	{
		random = new Random();
		
		// Gravity is the zero vector, so bodies move only through the velocities that update sets
		// and through contact response.
		world = new World(new Vec2(0.0f, 0.0f));
		// Every contact that begins in this world, between any two fixtures, is reported to
		// beginContact, which marks mainCar as crashed.
		world.setContactListener(this);
		
		tempVec = new Vec2(0.0f, 0.0f);
		
		mainCar = new Vehicle(world);
		ghostCar = new Vehicle(world);
		
		sensor = new Boundary(world);
		
		boxSize = new Rect();
		forward = new Vector2();
		heading = new Vector2();
		travelDir = new Vector2();
		correction = new Vector2();
		headingPull = new Vector2();

		headingHistory = new AngleTracker();
		path = new PathRecorder();
		effects = new ScorePopups();
		
		// The loop bounds match the array lengths 25 and 30. Every entry must be filled here,
		// because loadLevel calls reset on each element without a null check.
		for(int i = 0; i < 25; i++)
			blocks[i] = new VehicleState(world);
		
		for(int i = 0; i < 30; i++)
		{
			wheels[i] = new MultiBody(world);
		}
		
		slotQueue = new PatternGenerator();
		savedQueue = new PatternGenerator();

		hasPendingDrop = true;
		
		isActive = true;
		isReset = true;
	}
	
	/**
	 * Advances one frame of driving. steer is scaled by 36 into steerAngle, so a value in -1..1
	 * gives up to 36 degrees either way; accelerating and braking are pedal states, and gameMode 1
	 * together with onlineMatch adds the ghost and the catch-up boost. The steps must stay in this
	 * order: the acceleration is built from prevSpeed, the velocity is rebuilt, jbox2d is stepped,
	 * and only then is the pose read back and the target test and recording run.
	 */
	public void update(float dt, int gameMode, boolean accelerating, boolean braking, float steer)
	{
		// Caps the step at 0.1 s, so a stalled 0.5 s frame advances physics, clock and travel by
		// only 0.1 s.
		if (dt > 0.1f)
			dt = 0.1f;
		
		elapsedTime += dt;
			
		// For the first 5.5 s both pedals are forced on. braking is tested before accelerating
		// below, so the car is braked, and once prevSpeed is under 0.3 the velocity is zeroed
		// every frame, holding the car on its spawn point.
		if (elapsedTime < 5.5f)
		{
			accelerating = true;
			braking = true;
		}
		
		// The acceleration is rebuilt from zero on every frame; nothing carries over from the
		// frame before.
		mainCar.acceleration.set(0.0f, 0.0f);
		
		// For an angle a in degrees the heading is (sin a, -cos a), so 0 degrees points along -y
		// and 90 along +x. The drop offset and headingPull below use the same convention.
		heading.set(MathUtil.sinDeg(mainCar.wheels[0].angle), -MathUtil.cosDeg(mainCar.wheels[0].angle));
		// travelDir is the unit velocity; braking pushes against it rather than against the
		// heading.
		travelDir.setFrom(mainCar.velocity);
		travelDir.normalize();
		forward.setFrom(heading);
		forward.normalize();
		
		// Every decision below uses last frame's speed; speed itself is updated only after the new
		// velocity is built.
		prevSpeed = speed;
		
		int direction;
		
		// While moving, the sign comes from which side of the front angle the velocity angle lies
		// on, after wrapping the difference into -180..180 (degrees, as the wrap shows). Example:
		// a velocity angle of 350 and a front angle of 10 give 340, which wraps to -20, so
		// direction is 1; a velocity angle of 100 and a front angle of 10 give 90, so direction is
		// -1.
		if (prevSpeed > 0.01f)
		{
			float angleDifference = mainCar.velocity.angle() - mainCar.wheels[0].angle;
			
			if (angleDifference < -180)
				angleDifference += 360.0f;
			if (angleDifference > 180)
				angleDifference -= 360.0f;
			
			if (angleDifference > 0)
				direction = -1;
			else
				direction = 1;
		}
		else
		{
			// Near standstill the sign comes from the gear instead: gear 1 gives -1, and gear 3 or
			// any other gear gives 1.
			if (mainCar.gear == 3)
				direction = 1;
			else if (mainCar.gear == 1)
				direction = -1;
			else
				direction = 1;
		}
		
		// Below speed 1, gear 3 or gear 1 adds a fixed 0.6 push along or against forward, even
		// when no pedal is pressed.
		if (prevSpeed < 1.0f)
		{
			if (mainCar.gear == 3)
			{
				mainCar.acceleration.addScaled(forward, 0.6f);
			}
			else if (mainCar.gear == 1)
			{
				mainCar.acceleration.addScaled(forward, -0.6f);
			}
		}
			
		// Braking wins over accelerating when both are set, as during the start lock.
		if (braking)
		{
			mainCar.acceleration.addScaled(travelDir, -brakeDecel);
		}
		else if (accelerating)
		{
			if (mainCar.gear == 3)
			{
				// Catch-up: in online game mode 1, a player with fewer parks than the ghost gets
				// driveAccel + 0.2; for example, 0.79 becomes 0.99.
				if (gameMode == 1 && onlineMatch && mainCar.parkedCount < ghostCar.parkedCount)
				{
					mainCar.acceleration.addScaled(forward, driveAccel + 0.2f);
				}
				else
				{
					mainCar.acceleration.addScaled(forward, driveAccel);
				}
			}
			else if (mainCar.gear == 1)
			{
				// Gear 1 drives against forward; any gear other than 3 or 1 adds no pedal drive.
				mainCar.acceleration.addScaled(forward, -driveAccel);
			}
		}
		
		mainCar.braking = braking;
		
		// friction: quadratic drag while moving, constant drag otherwise
		if (prevSpeed > 0.01f)
		{
			// The factor times the velocity gives a drag of size 0.33 + 0.09 times prevSpeed
			// against the motion. At prevSpeed 2 the factor is -0.165 - 0.09 = -0.255, and 0.255
			// times 2 = 0.51. The 0.01 threshold keeps the division away from a near-zero speed.
			mainCar.acceleration.addScaled(mainCar.velocity, -0.33f / prevSpeed - 0.09f);
		}
		else
		{
			// Below 0.01 only the linear term is left, so a car at rest gets no drag.
			mainCar.acceleration.addScaled(mainCar.velocity, -0.09f);
		}
		
		// pull the velocity towards the heading of the front wheels
		headingPull.set(MathUtil.sinDeg(mainCar.wheels[0].angle) * direction * prevSpeed - mainCar.velocity.x,
				-direction * MathUtil.cosDeg(mainCar.wheels[0].angle) * prevSpeed - mainCar.velocity.y);
		// headingPull is the target velocity (prevSpeed along the front heading, signed by
		// direction) minus the current velocity. Adding it after the acceleration step makes the
		// new velocity equal that target plus acceleration times dt, so sideways slip does not
		// carry over. Example: heading (1, 0), direction 1, prevSpeed 2 and velocity (1.8, 0.5)
		// give a correction of (0.2, -0.5).
		correction.setFrom(headingPull);
		
		// The acceleration is applied first and the correction second; the correction was computed
		// from the velocity before this step, so the order does not change the sum.
		mainCar.velocity.addScaled(mainCar.acceleration, dt);
		mainCar.velocity.add(correction);
		
		// Zeroes the velocity while braking below 0.3. This is what holds the car still during the
		// 5.5 s start and brings a braked car to a full stop.
		if (braking && prevSpeed < 0.3f)
			mainCar.velocity.set(0, 0);
		
		speed = mainCar.velocity.length();
		
		// steerAngle feeds evaluatePlacement, which drops a park to grade 2 when it exceeds 12
		// degrees either way.
		mainCar.steerAngle = 36.0f * steer;
		
		// Wheel spin is the distance moved, signed by direction and scaled by spinPerMetre.
		mainCar.wheelRotation += speed * direction * dt * mainCar.spinPerMetre;
		totalTravel += speed * dt;
		
		// turnRate times steer is read as radians and converted for cosDeg. The cosine shrinks
		// both the yaw rate and the speed at full lock: for example, turnRate 0.5 and steer 1 give
		// cos(28.6 degrees), about 0.878, so the body moves at 87.8 percent of the velocity.
		float sideRatio = MathUtil.cosDeg(turnRate * steer * RAD_TO_DEG);
		// The yaw rate grows with speed and flips sign with direction when reversing, so a stopped
		// car does not rotate.
		mainCar.body.setAngularVelocity(direction * steer * turnRate * speed * sideRatio);
		tempVec.set(mainCar.velocity.x * sideRatio, mainCar.velocity.y * sideRatio);
		// The body's velocity is overwritten every frame from the hand-built one; jbox2d then
		// integrates it and resolves contacts.
		mainCar.body.setLinearVelocity(tempVec);
		
		// One velocity iteration and one position iteration. Contacts that begin during this step
		// call beginContact.
		world.step(dt, 1, 1);
		
		// The body angle comes back in radians and is wrapped into 0..360 degrees before it is
		// used with sinDeg and cosDeg.
		float angle = mainCar.body.getAngle() * RAD_TO_DEG;
		
		while (angle < 0.0f)
			angle += 360.0f;
		while (angle > 360.0f)
			angle -= 360.0f;
		
		// posX and posY are the body's centre; the pose below is shifted from it.
		mainCar.posX = mainCar.body.getPosition().x;
		mainCar.posY = mainCar.body.getPosition().y;
		
		// The pose passed to setPose is the body position moved by drop along the heading (sin,
		// -cos), so the body centre and the pose centre are that distance apart.
		mainCar.setPose(mainCar.posX + MathUtil.sinDeg(angle) * mainCar.drop,
				mainCar.posY - MathUtil.cosDeg(angle) * mainCar.drop, angle);
		
		if (gameMode == 1 && onlineMatch)
		{
			// The ghost speed is taken before damping, so this frame's spin uses the undamped
			// value.
			float ghostSpeed = ghostCar.velocity.length();
			
			// The ghost has no body in world: its position is integrated by hand and it never
			// triggers a contact.
			ghostCar.wheels[0].center.x += ghostCar.velocity.x * dt;
			ghostCar.wheels[0].center.y += ghostCar.velocity.y * dt;
			// The spin sign follows the ghost's gear: gear 1 turns the wheels backwards, and any
			// other gear forwards.
			ghostCar.wheelRotation += ghostSpeed * dt * ghostCar.spinPerMetre * (ghostCar.gear == 1 ? -1 : 1);
			
			// Damping is applied per frame, not per second: at 60 frames a second a ghost with no
			// new velocity keeps 0.99^60, about 0.55, of its speed after one second.
			ghostCar.velocity.x *= 0.99f;
			ghostCar.velocity.y *= 0.99f;
		}
		
		// The four-corner target test runs after the pose update, so onTarget describes the car's
		// new position.
		onTarget = fitsTarget();
		
		headingHistory.update(dt, mainCar.wheels[0].angle);
		
		// Recording needs the start lock to be over, parkedCount above landedLevel - 2, and more
		// than 0.035 s since the time of path.frames[path.count]. Frames are therefore at least
		// 0.035 s apart, at most about 28 per second.
		if (elapsedTime > 5.5f && mainCar.parkedCount > landedLevel - 2 && elapsedTime > path.frames[path.count].time + 0.035f)
		{
			// In online game mode 1 the ghost-aware recorder replaces the plain one, and the
			// return skips the single-car record.
			if (gameMode == 1 && onlineMatch)
			{
				path.recordWithGhost(elapsedTime, mainCar, ghostCar);
				return;
			}
			path.record(elapsedTime, mainCar);
		}
	}
	
	/**
	 * Adds a slot with both the parked and marked flags true.
	 */
	void addPart(int index, float centerX, float centerY, float width, float height, float angle)
	{
		addPartFull(index, centerX, centerY, width, height, angle, true, true);
	}
	
	/**
	 * Like addPart, but the caller chooses the parked flag; marked stays true.
	 */
	void addPartOneSided(int index, float centerX, float centerY, float width, float height, float angle, boolean parked)
	{
		addPartFull(index, centerX, centerY, width, height, angle, parked, true);
	}
	
	/**
	 * Configures blocks[index] and derives its look from four successive spawnSeed values. Example
	 * with spawnSeed 10 and index 0: variant is 10 % 7 = 3, offsetX is 11 % 5 - 2 = -1, offsetY is
	 * 12 % 5 - 2 = 0, and rotation is 13 % 9 - 4 = 0 plus (13 + 0 + 0) % 2 times 180 = 180; the
	 * seed ends at 14.
	 */
	void addPartFull(int index, float centerX, float centerY, float width, float height, float angle, boolean parked, boolean marked)
	{
		// pseudo-random look of the slot, derived from the level seed
		int variant = spawnSeed % 7;
		// The seed is advanced after each value is taken, so adding, removing or reordering slot
		// calls in a layout changes the look of every later slot in that layout.
		spawnSeed++;
		
		// For a non-negative seed, offsetX and offsetY fall in -2..2, and variant in 0..6.
		int offsetX = spawnSeed % 5 - 2;
		spawnSeed++;
		
		int offsetY = spawnSeed % 5 - 2;
		spawnSeed++;
		
		// The base rotation is in -4..4, plus 180 when seed + index + offsetY is odd, which turns
		// about half the slots around.
		int rotation = spawnSeed % 9 - 4 + (spawnSeed + index + offsetY) % 2 * 180;
		spawnSeed++;
		
		blocks[index].setState(parked, marked, index, variant, centerX, centerY, width, height, angle, offsetX, offsetY, rotation);
	}
	
	/**
	 * Steps through the six save slots in the given direction until one holds a level in 0..14
	 * that matches league; a negative league matches any level. With a step of 1 or -1 the
	 * starting slot is tested last, on the sixth step, so when nothing else qualifies the index
	 * comes back to selectedSlot and mainCar is not reconfigured.
	 */
	public void cycleSlot(final int league, final int direction)
	{
		int index = selectedSlot;
		
		for (int i = 0; i < 6; i++)
		{
			// Adding 6 before the modulo keeps the value non-negative when direction is -1: from 0
			// it becomes (6 - 1) % 6 = 5 instead of -1.
			index += 6;
			index = (index + direction) % 6;
			
			// The level range check runs before the LevelTable lookup, and && short-circuits, so a
			// level outside 0..14 never indexes the table.
			if (GameActivity.saveData.cars[index].level >= 0 && GameActivity.saveData.cars[index].level < 15
					&& (league < 0 || LevelTable.levels[GameActivity.saveData.cars[index].level].league == league))
				break;
		}
		
		// Only an actual change reconfigures mainCar; each of the three counts passed is the base
		// count plus its upgrade.
		if (index != selectedSlot)
		{
			selectedSlot = index;
			mainCar.configure(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					GameActivity.saveData.cars[selectedSlot].baseCounts[0] + GameActivity.saveData.cars[selectedSlot].upgrades[0],
					GameActivity.saveData.cars[selectedSlot].baseCounts[1] + GameActivity.saveData.cars[selectedSlot].upgrades[1],
					GameActivity.saveData.cars[selectedSlot].baseCounts[2] + GameActivity.saveData.cars[selectedSlot].upgrades[2],
					GameActivity.saveData.cars[selectedSlot].getLevel());
		}
	}
	
	/**
	 * Starts at selectedSlot itself and walks forward through the six slots with the same level
	 * and league test as cycleSlot. If no slot qualifies, the loop leaves index at (selectedSlot +
	 * 5) % 6 and that slot is selected; unlike cycleSlot, mainCar is configured in every case.
	 */
	public void selectSlot(final int league)
	{
		int index = selectedSlot;
		
		for (int i = 0; i < 6; i++)
		{
			// On i = 0 the current slot is tested first, so a slot that already qualifies is kept.
			index = (selectedSlot + i) % 6;
			
			if (GameActivity.saveData.cars[index].level >= 0 && GameActivity.saveData.cars[index].level < 15
					&& (league < 0 || LevelTable.levels[GameActivity.saveData.cars[index].level].league == league))
				break;
		}
		
		selectedSlot = index;
		mainCar.configure(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
				GameActivity.saveData.cars[selectedSlot].baseCounts[0] + GameActivity.saveData.cars[selectedSlot].upgrades[0],
				GameActivity.saveData.cars[selectedSlot].baseCounts[1] + GameActivity.saveData.cars[selectedSlot].upgrades[1],
				GameActivity.saveData.cars[selectedSlot].baseCounts[2] + GameActivity.saveData.cars[selectedSlot].upgrades[2],
				GameActivity.saveData.cars[selectedSlot].getLevel());
	}
	
	/**
	 * Moves stage by step with wrap-around in 0..79: stage 0 with step -1 gives (0 + 80 - 1) % 80
	 * = 79. The +80 keeps the sum non-negative for steps down to -80. Unlike resetRun, it does not
	 * clear the run's scores, clock or path.
	 */
	public void stepLevel(int step)
	{
		stage = (stage + 80 + step) % 80;
		
		slotQueue.setType(stage);
		// The seed is read from slotQueue.salt after setType and must be in place before
		// loadLevel, because addPartFull reads it.
		spawnSeed = slotQueue.salt;
		
		loadLevel();
	}
	
	/**
	 * Starts a run from scratch. It clears the crash flag, path, scores, speeds and clocks, puts
	 * mainCar in gear 3, derives tuning from the selected save slot, chooses the level queue,
	 * rebuilds the level, and places ghostCar on mainCar's spawn pose.
	 */
	public void resetRun()
	{
		mainCar.crashed = false;
		path.reset();
		perfectCount = 0;
		gradeTotal = 0;
		
		speed = 0.0f;
		prevSpeed = 0.0f;
		// Gear 3 is the gear in which update applies forward drive and creep.
		mainCar.gear = 3;
		
		totalTravel = 0.0f;
		elapsedTime = 0.0f;
		mainCar.acceleration.set(0, 0);
		mainCar.velocity.set(0, 0);
		
		carType = GameActivity.saveData.cars[selectedSlot].level;
		stageUnlocked = GameActivity.saveData.stageUnlocked;
		
		final int model = GameActivity.saveData.cars[selectedSlot].level;
		// Clamps an out-of-range car level to 0 for the LevelTable lookup only; carType keeps the
		// raw value.
		final int index = (model < 0 || model >= 15) ? 0 : model;
		
		// Example: a base-plus-upgrade count of 5 gives driveAccel 0.69 + 5 times 0.02 = 0.79; a
		// brake count of 5 gives 4.00 + 5 times 0.30 = 5.50; a steering count of 10 multiplies the
		// table's turnRate by 1.05.
		driveAccel = 0.69f + (GameActivity.saveData.cars[selectedSlot].baseCounts[0] + GameActivity.saveData.cars[selectedSlot].upgrades[0]) * 0.02f;
		brakeDecel = 4.00f + (GameActivity.saveData.cars[selectedSlot].baseCounts[1] + GameActivity.saveData.cars[selectedSlot].upgrades[1]) * 0.30f;
		turnRate = LevelTable.levels[index].turnRate * (1.0f + (GameActivity.saveData.cars[selectedSlot].baseCounts[2] + GameActivity.saveData.cars[selectedSlot].upgrades[2]) * 0.005f);
		
		// Online, this copies the stage, the salt and the first four slots from savedQueue into
		// slotQueue, so the rebuilt level and its target order match the saved queue. Offline,
		// setType(stage) supplies them.
		if (onlineMatch)
		{
			stage = savedQueue.type;
			slotQueue.salt = savedQueue.salt;
			for (int i = 0; i < 4; i++)
			{
				slotQueue.slots[i] = savedQueue.slots[i];
			}
		}
		else
		{
			slotQueue.setType(stage);
		}
		
		// The seed comes from the salt on both paths, so the same stage and salt always give the
		// same slot looks.
		spawnSeed = slotQueue.salt;
		
		loadLevel();
		
		// This must follow loadLevel, which spawns mainCar at the layout's start pose. The ghost
		// then starts there with zero velocity and zero parks.
		ghostCar.wheels[0].center.x = mainCar.wheels[0].center.x;
		ghostCar.wheels[0].center.y = mainCar.wheels[0].center.y;
		ghostCar.wheels[0].angle = mainCar.wheels[0].angle;
		ghostCar.velocity.x = 0.0f;
		ghostCar.velocity.y = 0.0f;
		ghostCar.parkedCount = 0;
	}
	
	/**
	 * Rebuilds the arena for the current stage. It clears the heading state and every pooled slot
	 * and obstacle; the switch then places slots through the addPart methods, places obstacles
	 * through wheels[i].create, spawns the car, and sets boxSize and landedLevel. Finally it sizes
	 * the sensor and opens the first target. Each case sets boxSize and landedLevel and spawns the
	 * car, because nothing else resets those values between levels.
	 */
	public void loadLevel()
	{
		headingPull.set(0, 0);
		headingHistory.reset();
		
		onTarget = false;
		
		// Resetting all 55 pooled entries first means that entries a layout does not fill stay in
		// their reset state rather than keeping the previous level's data.
		for (VehicleState vs : blocks) vs.reset();
		for (MultiBody mb : wheels) mb.reset();
		
		// per level: area size, parking slots, obstacles and the car's start pose
		switch (stage)
		{
			// The indices passed to addPart are the block indices that slotQueue refers to, so
			// renumbering them changes which slot becomes a target. In wheels[i].create the first
			// argument repeats the array index, and the second is an integer from 0 to 9 in these
			// layouts, passed through unchanged.
			case 0:
				boxSize.set(8.0f, 12.0f);
				
				addPart(0, 0.0f, -6.0f, 1.4f, 2.8f, 0.0f);
				addPart(1, -5.0f, -6.0f, 1.4f, 2.8f, 0.0f);
				addPart(2, 5.0f, -6.0f, 1.4f, 2.8f, 0.0f);
				addPart(3, -5.0f, 2.0f, 1.4f, 2.8f, 0.0f);
				addPart(4, 5.0f, 2.0f, 1.4f, 2.8f, 0.0f);
				
				wheels[0].create(0, 3, -5.0f, -2.0f, 0.0f);
				wheels[1].create(1, 3, 5.0f, -2.0f, 0.0f);
				wheels[2].create(2, 9, 0.0f, -11.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 1:
				boxSize.set(10.0f, 10.0f);
				
				// x = (index - 2) times 2.59 gives -5.18, -2.59, 0, 2.59 and 5.18: five slots 2.59
				// apart, centred on x = 0.
				for (int index = 0; index < 5; index++)
				{
					addPart(index, (index - 2.0f) * 2.59f, -6.0f, 1.4f, 2.8f, 0.0f);
				}
				
				wheels[0].create(0, 3, -8.0f, -6.0f, 0.0f);
				wheels[1].create(1, 3, 8.0f, -6.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
				
				landedLevel = 1;
				break;
			
			case 2:
				boxSize.set(10.0f, 10.0f);
				
				// tempY = (index - 2) times 2.59 - 2 gives -7.18, -4.59 and -2.0. Each row gets a
				// slot at x = -7 and its mirror at x = 7, stored at index and index + 3.
				for (int index = 0; index < 3; index++)
				{
					float tempY = (index - 2.0f) * 2.59f - 2.0f;
					addPart(index, -7.0f, tempY, 1.4f, 2.8f, 90.0f);
					addPart(index+3, 7.0f, tempY, 1.4f, 2.8f, 90.0f);
				}
				
				wheels[0].create(0, 4, -8.5f, 0.5f, 0.0f);
				wheels[1].create(1, 4, -5.5f, 0.5f, 0.0f);
				wheels[2].create(2, 4, 5.5f, 0.5f, 0.0f);
				wheels[3].create(3, 4, 8.5f, 0.5f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
				
				landedLevel = 1;
				break;
			
			case 3:
				boxSize.set(7.0f, 10.0f);
				
				addPart(0, 0.0f, 6.0f, 1.4f, 2.8f, 0.0f);
				addPart(1, -5.0f, 0.0f, 1.4f, 2.8f, 0.0f);
				addPart(2, 5.0f, 0.0f, 1.4f, 2.8f, 0.0f);
				addPart(3, -5.0f, 6.0f, 1.4f, 2.8f, 0.0f);
				addPart(4, 5.0f, 6.0f, 1.4f, 2.8f, 0.0f);
				
				wheels[0].create(0, 0, -5.0f, -3.5f, 0.0f);
				wheels[1].create(1, 0, 5.0f, -3.5f, 0.0f);

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, -5.0f, 0.0f);

				landedLevel = 1;
				break;
				
			case 4:
				boxSize.set(10.0f, 10.0f);
				
				// Same row of five as case 1, moved to y = 6, with the car spawning across the
				// arena at y = -6.
				for (int index = 0; index < 5; index++)
				{
					addPart(index, (index - 2.0f) * 2.59f, 6.0f, 1.4f, 2.8f, 0.0f);
				}
				
				wheels[0].create(0, 3, -8.0f, 6.0f, 0.0f);
				wheels[1].create(1, 3, 8.0f, 6.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, -6.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 5:
				boxSize.set(9.5f, 10.0f);
				
				for (int index = 0; index < 3; index++)
				{
					// tempY = (index - 2) times 2.59 + 7 gives 1.82, 4.41 and 7.0, for mirrored
					// slots at x = -5.5 and 5.5.
					float tempY = (index - 2.0f) * 2.59f + 7.0f;
					addPart(index, -5.5f, tempY, 1.4f, 2.8f, 90.0f);
					addPart(index+3, 5.5f, tempY, 1.4f, 2.8f, 90.0f);
				}
				
				wheels[0].create(0, 4, -7.0f, -0.5f, 0.0f);
				wheels[1].create(1, 4, -4.0f, -0.5f, 0.0f);
				wheels[2].create(2, 4, 4.0f, -0.5f, 0.0f);
				wheels[3].create(3, 4, 7.0f, -0.5f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, -6.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 6:
				boxSize.set(6.5f, 6.5f);
				
				// One slot on the left; the car spawns at its mirror position, (4.5, 3.1).
				addPart(0, -4.5f, 3.1f, 1.4f, 2.8f, 0.0f);
				wheels[0].create(0, 5, 0.0f, 0.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					4.5f, 3.1f, 0.0f);
				
				landedLevel = 1;
				break;
			
			case 7:
				boxSize.set(8.1f, 10.6f);
				
				// Indices 0 to 5 form the left column and 6 to 9 the right, both 2.59 apart from y
				// = -9.2; indices 10 to 12 run along the top from x = -1.3.
				for (int index = 0; index < 6; index++)
				{
					addPart(index, -5.3f, index * 2.59f - 9.2f, 1.4f, 2.8f, 90.0f);
				}
				
				for (int index = 0; index < 4; index++)
				{
					addPart(index+6, 5.3f, index * 2.59f - 9.2f, 1.4f, 2.8f, 90.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					addPart(index+10, index * 2.59f - 1.3f, 7.8f, 1.4f, 2.8f, 0.0f);
				}
				
				wheels[0].create(0, 9, -5.3f, 7.8f, 45.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					6.55f, 7.8f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 8:
				boxSize.set(11.2f, 8.2f);
				
				addPart(0, -2.2f, 0.0f, 1.4f, 2.6f, 90.0f);

				wheels[0].create(0, 1, 6.0f, 5.2f, 0.0f);
				wheels[1].create(1, 1, 6.0f, -0.8f, 0.0f);
				wheels[2].create(2, 1, 2.2f, -3.0f, 90.0f);
				wheels[3].create(3, 1, -3.8f, -3.0f, 90.0f);
				wheels[4].create(4, 1, -6.0f, 0.8f, 0.0f);
				wheels[5].create(5, 1, -2.2f, 3.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					9.0f, 5.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 9:
				boxSize.set(6.6f, 9.0f);
				
				addPart(0, -3.0f, -4.0f, 1.4f, 2.8f, 0.0f);
				addPart(1, 3.0f, -4.0f, 1.4f, 2.8f, 0.0f);
				addPart(2, -3.0f, 4.0f, 1.4f, 2.8f, 0.0f);
				// Slot 3 sits where the car spawns, (3, 4), and is added with parked false, unlike
				// the other three.
				addPartOneSided(3, 3.0f, 4.0f, 1.4f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 0, -3.0f, -1.0f, 0.0f);
				wheels[1].create(1, 0, 3.0f, -1.0f, 0.0f);
				wheels[2].create(2, 0, -3.0f, 1.0f, 0.0f);
				wheels[3].create(3, 0, 3.0f, 1.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					3.0f, 4.0f, 0.0f);
				
				landedLevel = 1;
				break;
			
			case 10:
				boxSize.set(11.6f, 7.4f);
				
				addPart(0, 9.4f, -3.0f, 1.3f, 2.8f, 0.0f);
				// Slot 1 again sits under the car's spawn at (-9.4, 3.0) with parked false. In
				// wheels 2 to 9, each entry of the second group of four is the matching entry of
				// the first group with x and y negated and the same angle.
				addPartOneSided(1, -9.4f, 3.0f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 5, 4.7f, 0.0f, 0.0f);
				wheels[1].create(1, 5, -4.7f, 0.0f, 0.0f);
				
				wheels[2].create(2, 4, -10.2f, -4.0f, -60.0f);
				wheels[3].create(3, 4, -8.4f, -5.9f, -35.0f);
				wheels[4].create(4, 4, 0.8f, -5.6f, -140.0f);
				wheels[5].create(5, 4, 2.1f, -3.7f, -110.0f);
				wheels[6].create(6, 4, 10.2f, 4.0f, -60.0f);
				wheels[7].create(7, 4, 8.4f, 5.9f, -35.0f);
				wheels[8].create(8, 4, -0.8f, 5.6f, -140.0f);
				wheels[9].create(9, 4, -2.1f, 3.7f, -110.0f);
				
				wheels[10].create(10, 9, 4.7f, -4.7f, -150.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					-9.4f, 3.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 11:
				boxSize.set(6.6f, 9.82f);
				
				for (int index = 0; index < 3; index++)
				{
					// tempY = (index - 1) times 5.82 gives -5.82, 0 and 5.82, for slot columns at
					// x = -4.2 (indices 0 to 2) and x = 4.2 (indices 3 to 5).
					float tempY = (index-1) * 5.82f;
					addPart(index+0, -4.2f, tempY, 1.4f, 3.0f, 0.0f);
					addPart(index+3, 4.2f, tempY, 1.4f, 3.0f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 12:
				boxSize.set(3.35f, 13.4f);
				
				addPart(0, -1.0f, -10.4f, 1.4f, 2.8f, 0.0f);
				
				// Eight obstacles alternate in pairs between x = -2.35 and 2.35 down a narrow,
				// long arena; the car starts at the far end from the only slot.
				wheels[0].create(0, 8, -2.35f, 7.6f, 180.0f);
				wheels[1].create(1, 8, -2.35f, 5.6f, 90.0f);
				wheels[2].create(2, 8, 2.35f, 3.2f, 270.0f);
				wheels[3].create(3, 8, 2.35f, 1.2f, 0.0f);
				wheels[4].create(4, 8, -2.35f, -1.2f, 180.0f);
				wheels[5].create(5, 8, -2.35f, -3.2f, 90.0f);
				wheels[6].create(6, 8, 2.35f, -5.6f, 270.0f);
				wheels[7].create(7, 8, 2.35f, -7.6f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					1.0f, 10.4f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 13:
				boxSize.set(8.4f, 8.0f);
				
				// x1 is -4, then 4. Each slot gets four obstacles at x1 plus or minus 3.1 and y =
				// -3.3 or -6.7, stored at wheels[index times 4] to [index times 4 + 3], so the two
				// passes fill 0 to 7.
				for (int index = 0; index < 2; index++)
				{
					float x1 = index * 8 - 4;
					addPart(index, x1, -5.0f, 1.4f, 2.8f, 90.0f);
					
					wheels[index * 4].create(index * 4, 2, x1 - 3.1f, -3.3f, 0.0f);
					wheels[index * 4 + 1].create(index * 4 + 1, 2, x1 - 3.1f, -6.7f, 0.0f);
					wheels[index * 4 + 2].create(index * 4 + 2, 2, x1 + 3.1f, -3.3f, 0.0f);
					wheels[index * 4 + 3].create(index * 4 + 3, 2, x1 + 3.1f, -6.7f, 0.0f);
				}

				addPart(2, -6.0f, 5.0f, 1.4f, 2.8f, 0.0f);
				addPart(3, 6.0f, 5.0f, 1.4f, 2.8f, 0.0f);
				
				wheels[8].create(8, 4, -4.0f, 3.5f, 90.0f);
				wheels[9].create(9, 4, -4.0f, 6.5f, 90.0f);
				wheels[10].create(10, 4, 4.0f, 3.5f, 90.0f);
				wheels[11].create(11, 4, 4.0f, 6.5f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 4.2f, 0.0f);
				
				landedLevel = 1;
				break;
				
			case 14:
				boxSize.set(8.4f, 8.4f);
				
				// All four slots are added with parked false, and from this layout on landedLevel
				// is 2, which delays path recording until the first park.
				addPartOneSided(0, -5.0f, 0.0f, 1.4f, 2.8f, 0.0f, false);
				addPartOneSided(1, 5.0f, 0.0f, 1.4f, 2.8f, 0.0f, false);
				addPartOneSided(2, 0.0f, -5.0f, 1.4f, 2.8f, 90.0f, false);
				addPartOneSided(3, 0.0f, 5.0f, 1.4f, 2.8f, 90.0f, false);
				
				wheels[0].create(0, 7, -7.6f, -7.6f, 180.0f);
				wheels[1].create(1, 7, -7.6f, 7.6f, 90.0f);
				wheels[2].create(2, 7, 7.6f, -7.6f, 270.0f);
				wheels[3].create(3, 7, 7.6f, 7.6f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);

				landedLevel = 2;
				break;
				
			case 15:
				boxSize.set(8.7f, 8.7f);
				
				addPartOneSided(0, 0.0f, 5.9f, 1.3f, 2.8f, 0.0f, false);
				// 4.17 is about 5.9 times cos 45 degrees, so all eight slots sit about 5.9 from
				// the centre, one every 45 degrees; slot 0 is under the spawn with parked false.
				addPart(1, -4.17f, 4.17f, 1.3f, 2.8f, 45.0f);
				addPart(2, -5.9f, 0.0f, 1.3f, 2.8f, 90.0f);
				addPart(3, -4.17f, -4.17f, 1.3f, 2.8f, 135.0f);
				addPart(4, 0.0f, -5.9f, 1.3f, 2.8f, 0.0f);
				addPart(5, 4.17f, -4.17f, 1.3f, 2.8f, 45.0f);
				addPart(6, 5.9f, 0.0f, 1.3f, 2.8f, 90.0f);
				addPart(7, 4.17f, 4.17f, 1.3f, 2.8f, 135.0f);
				
				wheels[0].create(0, 2, -7.2f, -7.2f, 0.0f);
				wheels[1].create(1, 2, -7.2f, 7.2f, 0.0f);
				wheels[2].create(2, 2, 7.2f, -7.2f, 0.0f);
				wheels[3].create(3, 2, 7.2f, 7.2f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 5.9f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 16:
				boxSize.set(10.2f, 10.0f);
				
				// y1 is used as an x coordinate: (index - 3) times 2.59, from -7.77 to 7.77. The
				// top-row slot at index 3 (x = 0) gets parked false, and the car spawns on it at
				// (0, 6).
				for (int index = 0; index < 7; index++)
				{
					float y1 = (index - 3.0f) * 2.59f;
					addPartOneSided(index, y1, 6.0f, 1.4f, 2.8f, 0.0f, index != 3);
					addPart(index+7, y1, -6.0f, 1.4f, 2.8f, 0.0f);
				}
				wheels[0].create(0, 9, -9.2f, 0.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 17:
				boxSize.set(8.2f, 8.2f);
				
				addPart(0, -1.3f, -2.6f, 1.3f, 2.6f, 0.0f);
				addPart(1, 2.6f, -1.3f, 1.3f, 2.6f, 90.0f);
				addPart(2, -2.6f, 1.3f, 1.3f, 2.6f, 90.0f);
				// Four slots form a pinwheel around the centre; slot 3, at the spawn point (1.3,
				// 2.6), has parked false.
				addPartOneSided(3, 1.3f, 2.6f, 1.3f, 2.6f, 0.0f, false);
				
				wheels[0].create(0, 6, -6.1f, -6.1f, 315.0f);
				wheels[1].create(1, 6, -6.1f, 6.1f, 225.0f);
				wheels[2].create(2, 6, 6.1f, -6.1f, 45.0f);
				wheels[3].create(3, 6, 6.1f, 6.1f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					1.3f, 2.6f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 18:
				boxSize.set(10.0f, 10.0f);
				
				for (int index = 0; index < 5; index++)
				{
					// tempY = (index - 2) times 3.4 runs from -6.8 to 6.8, giving two columns of
					// five slots turned to 135 degrees.
					float tempY = (index - 2.0f) * 3.4f;
					addPart(index, -6.0f, tempY, 1.3f, 2.8f, 135.0f);
					addPart(index+5, 6.0f, tempY, 1.3f, 2.8f, 135.0f);
				}
				
				wheels[0].create(0, 0, -5.7f, -8.9f, 45.0f);
				wheels[1].create(1, 0, -3.9f, -7.1f, 45.0f);
				wheels[2].create(2, 0, -8.1f, 7.1f, 45.0f);
				wheels[3].create(3, 0, -6.3f, 8.9f, 45.0f);
				wheels[4].create(4, 0, 6.3f, -8.9f, 45.0f);
				wheels[5].create(5, 0, 8.1f, -7.1f, 45.0f);
				wheels[6].create(6, 0, 3.9f, 7.1f, 45.0f);
				wheels[7].create(7, 0, 5.7f, 8.9f, 45.0f);
				wheels[8].create(8, 9, 0.0f, -9.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 19:
				boxSize.set(8.0f, 14.4f);
				
				addPart(0, -6.3f, 11.2f, 1.3f, 2.8f, 0.0f);
				// Slot 1 is at the spawn point (6.3, 11.2) with parked false; obstacles 3 to 8
				// zig-zag down the long arena.
				addPartOneSided(1, 6.3f, 11.2f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 1, -3.8f, 11.4f, 0.0f);
				wheels[1].create(1, 1, 3.8f, 11.4f, 0.0f);
				wheels[2].create(2, 1, 0.0f, 9.2f, 90.0f);
				wheels[3].create(3, 1, -3.0f, 1.6f, 0.0f);
				wheels[4].create(4, 1, 3.0f, 0.0f, 0.0f);
				wheels[5].create(5, 1, -3.0f, -4.4f, 0.0f);
				wheels[6].create(6, 1, 3.0f, -6.0f, 0.0f);
				wheels[7].create(7, 1, 0.8f, 3.8f, 90.0f);
				wheels[8].create(8, 1, -0.8f, -8.2f, 90.0f);
				
				wheels[9].create(9, 3, 0.0f, 12.2f, 0.0f);
				wheels[10].create(10, 9, 0.0f, -2.2f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					6.3f, 11.2f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 20:
				boxSize.set(9.0f, 9.0f);
				
				addPart(0, 0.0f, -7.7f, 1.3f, 2.7f, 90.0f);
				// 5.444 is about 7.7 times cos 45 degrees, which puts the eight slots on a ring of
				// radius 7.7 around a central obstacle.
				addPart(1, 5.444f, -5.444f, 1.3f, 2.7f, 135.0f);
				addPartOneSided(2, 7.7f, 0.0f, 1.3f, 2.7f, 0.0f, false);
				addPart(3, 5.444f, 5.444f, 1.3f, 2.7f, 45.0f);
				addPart(4, 0.0f, 7.7f, 1.3f, 2.7f, 90.0f);
				addPart(5, -5.444f, 5.444f, 1.3f, 2.7f, 135.0f);
				addPart(6, -7.7f, 0.0f, 1.3f, 2.7f, 0.0f);
				addPart(7, -5.444f, -5.444f, 1.3f, 2.7f, 45.0f);
				
				wheels[0].create(0, 5, 0.0f, 0.0f, 0.0f);
				wheels[1].create(1, 9, -6.6f, -6.6f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.7f, 0.0f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 21:
				boxSize.set(4.91f, 8.24f);
				
				for (int index = 0; index < 3; index++)
				{
					// tempY = (index - 1) times 5.432 gives -5.432, 0 and 5.432, in columns at x =
					// -3.6 and 3.6.
					float tempY = (index-1) * 5.432f;
					addPart(index+0, -3.6f, tempY, 1.3f, 2.8f, 0.0f);
					addPart(index+3, 3.6f, tempY, 1.3f, 2.8f, 0.0f);
				}

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 22:
				boxSize.set(9.8f, 8.8f);
				
				// The first three slots have parked false, and slot 2 is at the spawn (0, 5). In
				// the loop, tempY = (index - 1) times 2.405 + 1.4 gives -1.005, 1.4, 3.805 and
				// 6.21.
				addPartOneSided(0, -6.6f, -7.0f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(1, 6.6f, -7.0f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(2, 0.0f, 5.0f, 1.3f, 2.8f, 0.0f, false);
				
				for (int index = 0; index < 4; index++)
				{
					float tempY = (index-1) * 2.405f + 1.4f;
					addPart(index+3, -6.6f, tempY, 1.3f, 2.8f, 90.0f);
					addPart(index+7, 6.6f, tempY, 1.3f, 2.8f, 90.0f);
				}
				
				wheels[0].create(0, 1, -6.8f, -4.4f, 90.0f);
				wheels[1].create(1, 1, 6.8f, -4.4f, 90.0f);
				wheels[2].create(2, 1, -3.0f, -2.2f, 0.0f);
				wheels[3].create(3, 1, 3.0f, -2.2f, 0.0f);
				wheels[4].create(4, 1, -3.0f, 5.8f, 0.0f);
				wheels[5].create(5, 1, 3.0f, 5.8f, 0.0f);
				wheels[6].create(6, 2, -3.0f, 1.8f, 0.0f);
				wheels[7].create(7, 2, 3.0f, 1.8f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 5.0f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 23:
				boxSize.set(9.0f, 8.1f);
				
				addPart(0, -6.5f, -5.2f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(1, 6.5f, 5.2f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 1, 3.1f, -0.9f, 0.0f);
				wheels[1].create(1, 1, 3.1f, 5.1f, 0.0f);
				wheels[2].create(2, 1, -3.1f, -5.1f, 0.0f);
				wheels[3].create(3, 1, -3.1f, 0.9f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					6.5f, 5.2f, 0.0f);
				
				landedLevel = 2;
				break;
				
			case 24:
				boxSize.set(9.0f, 9.0f);
				
				// Eight slots on a 1.3 and 2.6 grid around the origin; slot 6, at the spawn (1.3,
				// 2.6), has parked false.
				addPart(0, -3.9f, -2.6f, 1.3f, 2.6f, 0.0f);
				addPart(1, -1.3f, -2.6f, 1.3f, 2.6f, 0.0f);
				addPart(2, 2.6f, -3.9f, 1.3f, 2.6f, 90.0f);
				addPart(3, 2.6f, -1.3f, 1.3f, 2.6f, 90.0f);
				addPart(4, -2.6f, 1.3f, 1.3f, 2.6f, 90.0f);
				addPart(5, -2.6f, 3.9f, 1.3f, 2.6f, 90.0f);
				addPartOneSided(6, 1.3f, 2.6f, 1.3f, 2.6f, 0.0f, false);
				addPart(7, 3.9f, 2.6f, 1.3f, 2.6f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					1.3f, 2.6f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 25:
				boxSize.set(10.6f, 6.4f);
				
				addPart(0, -8.7f, -3.0f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(1, 8.7f, 3.0f, 1.3f, 2.8f, 0.0f, false);

				wheels[0].create(0, 5, -4.5f, 0.0f, 0.0f);
				wheels[1].create(1, 5, 4.5f, 0.0f, 0.0f);
				
				wheels[2].create(2, 0, 9.6f, -3.4f, 60.0f);
				wheels[3].create(3, 0, 7.8f, -5.3f, 35.0f);
				wheels[4].create(4, 0, -0.3f, -5.0f, 140.0f);
				wheels[5].create(5, 0, -1.6f, -3.2f, 110.0f);
				// Wheels 6 to 9 are wheels 2 to 5 with x and y negated and the same angles.
				wheels[6].create(6, 0, -9.6f, 3.4f, 60.0f);
				wheels[7].create(7, 0, -7.8f, 5.3f, 35.0f);
				wheels[8].create(8, 0, 0.3f, 5.0f, 140.0f);
				wheels[9].create(9, 0, 1.6f, 3.2f, 110.0f);
				
				wheels[10].create(10, 9, -4.0f, -4.3f, 150.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.7f, 3.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 26:
				boxSize.set(10.0f, 10.0f);
				
				for (int index = 0; index < 5; index++)
				{
					// z = (index - 2) times 2.405, from -4.81 to 4.81, for two rows of five slots
					// at y = -3.6 and 3.6.
					float z = (index-2) * 2.405f;
					addPart(index+0, z, -3.6f, 1.3f, 2.8f, 0.0f);
					addPart(index+5, z, 3.6f, 1.3f, 2.8f, 0.0f);
				}
				
				wheels[0].create(0, 1, -3.11f, 0.0f, 90.0f);
				wheels[1].create(1, 1, 3.11f, 0.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 27:
				boxSize.set(7.875f, 9.8f);
				
				for (int index = 0; index < 6; index++)
				{
					// (index - 2.5) times 2.59 gives six x positions from -6.475 to 6.475, centred
					// on 0.
					float z = (index-2.5f) * 2.59f;
					addPart(index+0, z, -7.0f, 1.4f, 2.8f, 0.0f);
					addPart(index+6, z, 7.0f, 1.4f, 2.8f, 0.0f);
				}

				wheels[0].create(0, 1, -4.875f, 0.0f, 90.0f);
				wheels[1].create(1, 1, 4.875f, 0.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 28:
				boxSize.set(2.5f, 13.0f);
				
				addPart(0, 0.0f, -10.2f, 1.3f, 2.8f, 0.0f);
				// In a 2.5-wide corridor, slot 1 at the spawn (0, 10.2) has parked false, and the
				// target end is at y = -10.2.
				addPartOneSided(1, 0.0f, 10.2f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 7, -1.85f, 6.0f, 315.0f);
				wheels[1].create(1, 7, 1.85f, 2.0f, 135.0f);
				wheels[2].create(2, 7, -1.85f, -2.0f, 315.0f);
				wheels[3].create(3, 7, 1.85f, -6.0f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 10.2f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 29:
				boxSize.set(10.0f, 11.0f);
				
				addPart(0, -3.0f, -8.0f, 1.4f, 2.8f, 0.0f);
				addPart(1, 3.0f, -8.0f, 1.4f, 2.8f, 0.0f);
				addPart(2, -6.0f, 0.0f, 1.4f, 2.8f, 0.0f);
				addPart(3, 0.0f, 0.0f, 1.4f, 2.8f, 0.0f);
				addPart(4, 6.0f, 0.0f, 1.4f, 2.8f, 0.0f);
				addPart(5, -3.0f, 8.0f, 1.4f, 2.8f, 0.0f);
				addPart(6, 3.0f, 8.0f, 1.4f, 2.8f, 0.0f);

				wheels[0].create(0, 8, 9.0f, -10.0f, 270.0f);
				wheels[1].create(1, 8, -9.0f, 10.0f, 90.0f);
				wheels[2].create(2, 9, -7.0f, -7.0f, 135.0f);
				
				// The car spawns turned to 315 degrees, and landedLevel 3 delays path recording
				// until two parks are done.
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.0f, 7.0f, 315.0f);
					
				landedLevel = 3;
				break;
				
			case 30:
				boxSize.set(8.6f, 8.6f);
				
				addPart(0, 0.0f, -5.9f, 1.3f, 2.8f, 90.0f);
				addPart(1, 5.68f, -5.68f, 1.3f, 2.8f, 45.0f);
				addPart(2, 5.9f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(3, 5.68f, 5.68f, 1.3f, 2.8f, 135.0f);
				addPart(4, 0.0f, 5.9f, 1.3f, 2.8f, 90.0f);
				addPart(5, -5.68f, 5.68f, 1.3f, 2.8f, 45.0f);
				addPart(6, -5.9f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(7, -5.68f, -5.68f, 1.3f, 2.8f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 31:
				boxSize.set(9.6f, 9.6f);
				
				for (int index = 0; index < 3; index++)
				{
					// tempY = (index - 1) times 2.59 serves as y for the left and right columns
					// and as x for the top and bottom rows, filling indices 0 to 11.
					float tempY = (index-1) * 2.59f;
					addPart(index+0, -6.8f, tempY, 1.4f, 2.8f, 90.0f);
					addPart(index+3, 6.8f, tempY, 1.4f, 2.8f, 90.0f);
					addPart(index+6, tempY, -6.8f, 1.4f, 2.8f, 0.0f);
					addPart(index+9, tempY, 6.8f, 1.4f, 2.8f, 0.0f);
				}

				wheels[0].create(0, 0, 4.3f, -8.0f, 90.0f);
				wheels[1].create(1, 0, 4.3f, -5.6f, 90.0f);
				wheels[2].create(2, 0, 5.6f, -4.3f, 0.0f);
				wheels[3].create(3, 0, 8.0f, -4.3f, 0.0f);
				wheels[4].create(4, 0, 4.3f, 8.0f, 90.0f);
				wheels[5].create(5, 0, 4.3f, 5.6f, 90.0f);
				wheels[6].create(6, 0, 5.6f, 4.3f, 0.0f);
				wheels[7].create(7, 0, 8.0f, 4.3f, 0.0f);
				wheels[8].create(8, 0, -4.3f, 8.0f, 90.0f);
				wheels[9].create(9, 0, -4.3f, 5.6f, 90.0f);
				wheels[10].create(10, 0, -5.6f, 4.3f, 0.0f);
				wheels[11].create(11, 0, -8.0f, 4.3f, 0.0f);
				
				wheels[12].create(12, 9, -6.8f, -6.8f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 32:
				boxSize.set(10.832f, 10.832f);
				
				for (int index = 0; index < 3; index++)
				{
					// The same offsets, (index - 1) times 5.432, are used on all four sides of a
					// square at distance 9.532, giving 12 slots.
					float tempY = (index-1) * 5.432f;
					addPart(index+0, tempY, -9.532f, 1.3f, 2.8f, 90.0f);
					addPart(index+3, tempY, 9.532f, 1.3f, 2.8f, 90.0f);
					addPart(index+6, -9.532f, tempY, 1.3f, 2.8f, 0.0f);
					addPart(index+9, 9.532f, tempY, 1.3f, 2.8f, 0.0f);
				}

				wheels[0].create(0, 7, -10.032f, -10.032f, 180.0f);
				wheels[1].create(1, 7, -10.032f, 10.032f, 90.0f);
				wheels[2].create(2, 7, 10.032f, -10.032f, 270.0f);
				wheels[3].create(3, 7, 10.032f, 10.032f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 33:
				boxSize.set(7.5f, 8.5f);
				
				for (int index = 0; index < 7; index++)
				{
					// (index - 3) times 2.405, from -7.215 to 7.215, gives two columns of seven
					// slots, indices 0 to 13.
					float tempY = (index-3) * 2.405f;
					addPart(index+0, -4.7f, tempY, 1.3f, 2.8f, 90f);
					addPart(index+7, 4.7f, tempY, 1.3f, 2.8f, 90f);
				}

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
				
				landedLevel = 3;
				break;
				
			case 34:
				boxSize.set(4.9f, 9.4f);
				
				addPart(0, 3.0f, -6.0f, 1.3f, 2.8f, 0.0f);
				addPart(1, -2.0f, 0.0f, 1.3f, 2.8f, 90.0f);
				addPartOneSided(2, 3.0f, 6.0f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 1, 0.3f, -6.4f, 0.0f);
				wheels[1].create(1, 1, 0.3f, 6.4f, 0.0f);
				wheels[2].create(2, 1, -1.9f, -2.6f, 90.0f);
				wheels[3].create(3, 1, -1.9f, 2.6f, 90.0f);
				wheels[4].create(4, 9, -2.8f, -6.4f, 120.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					3.0f, 6.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 35:
				boxSize.set(8.5f, 7.1f);
				
				for (int index = 0; index < 7; index++)
				{
					addPart(index+0, (index-3) * 2.405f, -4.3f, 1.3f, 2.8f, 0.0f);
				}
				
				// The top-row slots 7 to 9 are at x = 2.405, 4.81 and 7.215. The middle one (index
				// 1, x = 4.81) gets parked false, and the car spawns there.
				for (int index = 0; index < 3; index++)
					addPartOneSided(index+7, (index+1) * 2.405f, 4.3f, 1.3f, 2.8f, 0.0f, index != 1);
				
				for (int index = 0; index < 2; index++)
					addPart(index+10, -5.7f, 3.3f + (index+0) * 2.405f, 1.3f, 2.8f, 90.0f);

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					4.81f, 4.3f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 36:
				boxSize.set(9.2f, 11.3f);
				
				for (int index = 0; index < 5; index++)
				{
					// Two inner rows of five slots (indices 0 to 9) with (index - 2) times 2.405,
					// and two outer rows of three (10 to 15) with (index - 1) times 5.432.
					float tempY = (index-2) * 2.405f;
					addPart(index+0, tempY, -2.716f, 1.3f, 2.8f, 0.0f);
					addPart(index+5, tempY, 2.716f, 1.3f, 2.8f, 0.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float tempY = (index-1) * 5.432f;
					addPart(index+10, tempY, -10.0f, 1.3f, 2.8f, 90.0f);
					addPart(index+13, tempY, 10.0f, 1.3f, 2.8f, 90.0f);
				}
				
				wheels[0].create(0, 6, -8.716f, -10.0f, 270.0f);
				wheels[1].create(1, 6, 8.716f, -10.0f, 90.0f);
				wheels[2].create(2, 6, -8.716f, 10.0f, 270.0f);
				wheels[3].create(3, 6, 8.716f, 10.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.7f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 37:
				boxSize.set(7.3125f, 9.2f);
				
				for (int index = 0; index < 4; index++)
				{
					float tempY = index * 2.405f + 0.7f;
					addPart(index+0, -4.5125f, tempY, 1.3f, 2.8f, 90.0f);
					addPart(index+4, 4.5125f, tempY, 1.3f, 2.8f, 90.0f);
				}
				
				for (int index = 0; index < 6; index++)
				{
					addPart(index+8, (index-2.5f) * 2.405f, -6.4f, 1.3f, 2.8f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 38:
				boxSize.set(10.948f, 13.4f);
				
				for (int index = 0; index < 4; index++)
				{
					// tempY = (index - 1.5) times 5.432 gives plus or minus 2.716 and plus or
					// minus 8.148. The four rows fill indices 0 to 15, and 16 to 19 add an inner
					// ring, for 20 slots in all.
					float tempY = (index-1.5f) * 5.432f;
					addPart(index+0, tempY, -12.05f, 1.3f, 2.8f, 90.0f);
					addPart(index+4, tempY, 12.05f, 1.3f, 2.8f, 90.0f);
					addPart(index+8, -9.7f, tempY, 1.3f, 2.8f, 0.0f);
					addPart(index+12, 9.7f, tempY, 1.3f, 2.8f, 0.0f);
				}
				
				addPart(16, -4.6f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(17, 4.6f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(18, 0.0f, -5.8f, 1.3f, 2.8f, 90.0f);
				addPart(19, 0.0f, 5.8f, 1.3f, 2.8f, 90.0f);

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 39:
				boxSize.set(8.52f, 11.8f);
				
				for (int index = 0; index < 7; index++)
				{
					// Indices 0 to 20 fill three rows of seven. The centre slot of the middle row
					// (index 10, at the origin) has parked false, and the car spawns there.
					float tempY = (index-3) * 2.405f;
					addPart(index+0, tempY, -9.0f, 1.3f, 2.8f, 0.0f);
					addPartOneSided(index+7, tempY, 0.0f, 1.3f, 2.8f, 0.0f, index != 3);
					addPart(index+14, tempY, 9.0f, 1.3f, 2.8f, 0.0f);
				}

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 40:
				boxSize.set(5.9075f, 3.8f);
				
				for (int index = 0; index < 4; index++)
				{
					// Four slots with parked false, at x = (index - 1.5) times 2.405; the car
					// spawns at x = 1.205, close to slot 2's 1.2025.
					addPartOneSided(index, (index-1.5f) * 2.405f, 0.0f, 1.3f, 2.8f, 0.0f, false);
				}

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					1.205f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 41:
				boxSize.set(9.9f, 9.9f);
				
				addPart(0, 8.3f, 4.1f, 1.3f, 2.8f, 0.0f);
				addPart(1, 8.3f, -4.1f, 1.3f, 2.8f, 0.0f);
				addPart(2, 4.1f, -8.3f, 1.3f, 2.8f, 90.0f);
				addPart(3, -4.1f, -8.3f, 1.3f, 2.8f, 90.0f);
				addPart(4, -8.3f, -4.1f, 1.3f, 2.8f, 0.0f);
				addPart(5, -8.3f, 4.1f, 1.3f, 2.8f, 0.0f);
				addPart(6, -4.1f, 8.3f, 1.3f, 2.8f, 90.0f);
				addPart(7, 4.1f, 8.3f, 1.3f, 2.8f, 90.0f);

				wheels[0].create(0, 5, -4.1f, -4.1f, 0.0f);
				wheels[1].create(1, 5, 4.1f, -4.1f, 0.0f);
				wheels[2].create(2, 5, -4.1f, 4.1f, 0.0f);
				wheels[3].create(3, 5, 4.1f, 4.1f, 0.0f);
				
				wheels[4].create(4, 3, -7.7f, -7.7f, 135.0f);
				wheels[5].create(5, 3, 7.7f, -7.7f, 45.0f);
				wheels[6].create(6, 3, -7.7f, 7.7f, 45.0f);
				wheels[7].create(7, 3, 7.7f, 7.7f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 42:
				boxSize.set(10.4f, 8.7f);
				
				for (int index = 0; index < 4; index++)
				{
					// tempY = (index - 3) times 3.4 + 4.6 gives -5.6, -2.2, 1.2 and 4.6, for two
					// rows of angled slots.
					float tempY = (index-3) * 3.4f + 4.6f;
					addPart(index+0, tempY, -2.9f, 1.3f, 2.8f, 45.0f);
					addPart(index+4, tempY, 2.9f, 1.3f, 2.8f, 135.0f);
				}
				
				for (int index = 0; index < 4; index++)
					wheels[index].create(index, 4, index * 3.4f - 8.4f, 0.0f, 0.0f);

				wheels[4].create(4, 7, -9.6f, -1.7f, 180.0f);
				wheels[5].create(5, 7, -9.6f, 1.7f, 90.0f);
				wheels[6].create(6, 7, 5.4f, -0.8f, 0.0f);
				wheels[7].create(7, 7, 5.4f, 0.8f, 270.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.5f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 43:
				boxSize.set(9.7f, 11.8f);
				
				for (int index = 0; index < 5; index++)
				{
					float tempY = (index-2) * 3.405f;
					addPart(index+0, tempY, -8.8f, 1.3f, 2.8f, 45.0f);
					// The middle slot of the centre row (index 7, at the origin) has parked false,
					// and the car spawns there already turned to 45 degrees.
					addPartOneSided(index+5, tempY, 0.0f, 1.3f, 2.8f, 45.0f, index != 2);
					addPart(index+10, tempY, 8.8f, 1.3f, 2.8f, 45.0f);
				}

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 45.0f);
					
				landedLevel = 2;
				break;
				
			case 44:
				boxSize.set(9.7f, 9.17f);
				
				for (int i = 0; i < 7; i ++)
				{
					float tempY = (i-3.0f) * 2.59f;
					addPart(i, -6.9f, tempY, 1.4f, 2.8f, 90.0f);
					addPart(i+7, 6.9f, tempY, 1.4f, 2.8f, 90.0f);
				}
				// Slots 14 and 15 go through addPartFull with marked false, since addPart and
				// addPartOneSided always pass true.
				addPartFull(14, 0.0f, -5.7f, 1.4f, 2.8f, 0.0f, true, false);
				addPartFull(15, 0.0f, 0.0f, 1.4f, 2.8f, 0.0f, true, false);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 5.7f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 45:
				boxSize.set(9.6f, 10.948f);
				
				for (int i = 0; i < 4; i ++)
				{
					float tempY = i * 2.405f;
					// Three groups: a left column from y = -9.648, a middle column from y = 2.5,
					// both 2.405 apart, and a right column at (i - 1.5) times 5.432.
					addPart(i+0, -6.8f, tempY - 9.648f, 1.3f, 2.8f, 90.0f);
					addPart(i+4, -0.8f, tempY + 2.5f, 1.3f, 2.8f, 90.0f);
					addPart(i+8, 8.3f, (i - 1.5f) * 5.432f, 1.3f, 2.8f, 0.0f);
				}
				
				wheels[0].create(0, 1, 2.8f, -4.052f, 0.0f);
				wheels[1].create(1, 1, 2.8f, 1.948f, 0.0f);
				wheels[2].create(2, 1, 2.8f, 7.948f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					-0.8f, -2.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 46:
				boxSize.set(5.1f, 5.1f);
				
				// Four slots with parked false in a pinwheel around two obstacles; the car spawns
				// on slot 1.
				addPartOneSided(0, -1.7f, -3.2f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(1, 3.2f, -1.7f, 1.3f, 2.8f, 0.0f, false);
				addPartOneSided(2, 1.7f, 3.2f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(3, -3.2f, 1.7f, 1.3f, 2.8f, 0.0f, false);

				wheels[0].create(0, 7, -0.45f, -0.45f, 180.0f);
				wheels[1].create(1, 7, 0.45f, 0.45f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					3.2f, -1.7f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 47:
				boxSize.set(5.1f, 5.1f);
				
				// Same pinwheel geometry as case 46, but only slot 1 has parked false, and there
				// are no obstacles.
				addPart(0, -1.7f, -3.2f, 1.3f, 2.8f, 90.0f);
				addPartOneSided(1, 3.2f, -1.7f, 1.3f, 2.8f, 0.0f, false);
				addPart(2, 1.7f, 3.2f, 1.3f, 2.8f, 90.0f);
				addPart(3, -3.2f, 1.7f, 1.3f, 2.8f, 0.0f);

				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					3.2f, -1.7f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 48:
				boxSize.set(9.4f, 9.4f);
				
				addPart(0, 5.6f, 0f, 1.3f, 2.8f, 0.0f);
				addPart(1, 0f, 5.6f, 1.3f, 2.8f, 90.0f);
				addPart(2, -5.6f, 0f, 1.3f, 2.8f, 0.0f);
				addPart(3, 0f, -5.6f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 5, -5.6f, -5.6f, 0.0f);
				wheels[1].create(1, 5, 5.6f, -5.6f, 0.0f);
				wheels[2].create(2, 5, -5.6f, 5.6f, 0.0f);
				wheels[3].create(3, 5, 5.6f, 5.6f, 0.0f);
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 49:
				boxSize.set(9.8f, 9.8f);
				
				addPart(0, -6.0f, -6.0f, 1.3f, 2.8f, 135.0f);
				addPart(1, 6.0f, -6.0f, 1.3f, 2.8f, 45.0f);
				addPart(2, -6.0f, 6.0f, 1.3f, 2.8f, 45.0f);
				addPart(3, 6.0f, 6.0f, 1.3f, 2.8f, 135.0f);
	
				for (int index = 0; index < 2; index++)
				{
					// (index - 0.5) times 5.432 gives plus or minus 2.716; slots 4 to 11 on the
					// outer edges are added with marked false.
					float tempY = (index-0.5f) * 5.432f;
					addPartFull(4+index, tempY, -8.4f, 1.3f, 2.8f, 90.0f, true, false);
					addPartFull(6+index, tempY, 8.4f, 1.3f, 2.8f, 90.0f, true, false);
					
					addPartFull(8+index, -8.4f, tempY, 1.3f, 2.8f, 0.0f, true, false);
					addPartFull(10+index, 8.4f, tempY, 1.3f, 2.8f, 0.0f, true, false);
				}
				
				wheels[0].create(0, 7, -3.0f, -3.0f, 0.0f);
				wheels[1].create(1, 7, 3.0f, -3.0f, 90.0f);
				wheels[2].create(2, 7, -3.0f, 3.0f, 270.0f);
				wheels[3].create(3, 7, 3.0f, 3.0f, 180.0f);
				wheels[4].create(4, 4, -8.5f, -8.5f, 135.0f);
				wheels[5].create(5, 4, 8.5f, -8.5f, 45.0f);
				wheels[6].create(6, 4, -8.5f, 8.5f, 45.0f);
				wheels[7].create(7, 4, 8.5f, 8.5f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 50:
				boxSize.set(9.8f, 9.8f);
				
				addPartOneSided(0, 0.0f, -5.9f, 1.3f, 2.8f, 0.0f, false);
				addPartOneSided(1, 4.171f, -4.171f, 1.3f, 2.8f, 45.0f, false);
				addPartOneSided(2, 5.9f, 0.0f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(3, 4.171f, 4.171f, 1.3f, 2.8f, 135.0f, false);
				addPartOneSided(4, 0.0f, 5.9f, 1.3f, 2.8f, 0.0f, false);
				addPartOneSided(5, -4.171f, 4.171f, 1.3f, 2.8f, 45.0f, false);
				addPartOneSided(6, -5.9f, 0.0f, 1.3f, 2.8f, 90.0f, false);
				addPartOneSided(7, -4.171f, -4.171f, 1.3f, 2.8f, 135.0f, false);
				
				// Sixteen obstacles on a circle of radius 8.9, one every 22.5 degrees, each turned
				// by its own angle; index 4 (90 degrees) sits at (-8.9, 0).
				for (int index = 0; index < 16; index++)
				{
					float angle = index * 22.5f;
					wheels[index].create(index, 0, MathUtil.sinDeg(angle) * -8.9f, MathUtil.cosDeg(angle) * 8.9f, angle);
				}
				
				wheels[16].create(16, 5, 0.0f, 0.0f, 0.0f);
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, -5.9f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 51:
				boxSize.set(10.0f, 10.0f);
				
				addPart(0, -2.85f, -2.85f, 1.3f, 2.8f, 45.0f);
				addPart(1, -2.85f, 2.85f, 1.3f, 2.8f, 135.0f);
				addPart(2, 2.85f, 2.85f, 1.3f, 2.8f, 45.0f);
				addPart(3, 2.85f, -2.85f, 1.3f, 2.8f, 135.0f);
				
				// Twelve obstacles every 30 degrees on radius 9.6, with the same sign convention
				// as case 50.
				for (int index = 0; index < 12; index++)
				{
					float angle = index * 30;
					wheels[index].create(index, 0, MathUtil.sinDeg(angle) * -9.6f, MathUtil.cosDeg(angle) * 9.6f, angle);
				}
				
				wheels[12].create(12, 4, -5.0f, -3.0f, 135.0f);
				wheels[13].create(13, 4, -3.0f, -5.0f, 135.0f);
				wheels[14].create(14, 4, 3.0f, -5.0f, 45.0f);
				wheels[15].create(15, 4, 5.0f, -3.0f, 45.0f);
				wheels[16].create(16, 4, 3.0f, 5.0f, 135.0f);
				wheels[17].create(17, 4, 5.0f, 3.0f, 135.0f);
				wheels[18].create(18, 4, -5.0f, 3.0f, 45.0f);
				wheels[19].create(19, 4, -3.0f, 5.0f, 45.0f);
				
				wheels[20].create(20, 5, 0.0f, 0.0f, 0.0f);
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.5f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 52:
				boxSize.set(10.0f, 10.5f);
				
				addPart(0, -8.2f, -7.2f, 1.3f, 2.8f, 0.0f);
				addPart(1, -8.2f, 7.2f, 1.3f, 2.8f, 0.0f);
				addPart(2, 8.2f, -7.2f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(3, 8.2f, 7.2f, 1.3f, 2.8f, 0.0f, false);
				
				// Columns at x = -6, 0 and 6 with y = (index - 2) times 4.4 (from -8.8 to 8.8)
				// fill wheels 0 to 14. Columns at x = plus or minus 3 with y = (index - 1.5) times
				// 4.4 fill 15 to 22, staggered by half a step.
				for (int index = 0; index < 5; index++)
				{
					float tempY = (index-2) * 4.4f;
					wheels[index].create(index, 2, -6.0f, tempY, 0.0f);
					wheels[5+index].create(5+index, 2, 0.0f, tempY, 0.0f);
					wheels[10+index].create(10+index, 2, 6.0f, tempY, 0.0f);
				}
				
				for (int index = 0; index < 4; index++)
				{
					float tempY = (index-1.5f) * 4.4f;
					wheels[15+index].create(15+index, 2, -3.0f, tempY, 0.0f);
					wheels[19+index].create(19+index, 2, 3.0f, tempY, 0.0f);
				}
				
				// Wheels 23 to 26 are the highest pool indices any layout uses, still within the
				// 30 entries.
				wheels[23].create(23, 3, -1.5f, -1.1f, 40.0f);
				wheels[24].create(24, 3, 1.5f, -1.1f, 140.0f);
				wheels[25].create(25, 3, -1.5f, 1.1f, 140.0f);
				wheels[26].create(26, 3, 1.5f, 1.1f, 40.0f);
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.2f, 7.2f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 53:
				boxSize.set(8.8f, 10.3f);
				
				for (int index = 0; index < 3; index++)
				{
					float xVal = (index-1) * 5.2f;
					addPart(index, xVal, -7.2f, 1.3f, 2.8f, 0.0f);
					addPart(index+3, xVal, 7.2f, 1.3f, 2.8f, 0.0f);
				}
				
				addPart(6, -5.2f, 0.0f, 1.3f, 2.8f, 90.0f);
				addPart(7, 5.2f, 0.0f, 1.3f, 2.8f, 90.0f);
				
				for (int index = 0; index < 3; index++)
				{
					float xVal = (index-1) * 5.2f;
					wheels[index].create(index, 0, xVal, -4.0f, 0.0f);
					wheels[index+3].create(index+3, 0, xVal, 4.0f, 0.0f);
				}
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 54:
				boxSize.set(7.6f, 7.2f);
				
				addPart(0, -5.8f, 4.0f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(1, 5.8f, 4.0f, 1.3f, 2.8f, 0.0f, false);
				
				for (int index = 0; index < 4; index++)
				{
					// Three columns of four obstacles, 2.0 apart: one at x = 0 from y = -5.6, and
					// two at x = plus or minus 3.8 from y = -0.8.
					float tempY = index * 2.0f;
					wheels[index].create(index, 2, 0.0f, tempY-5.6f, 0.0f);
					wheels[4+index].create(4+index, 2, -3.8f, tempY-0.8f, 0.0f);
					wheels[8+index].create(8+index, 2, 3.8f, tempY-0.8f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					5.8f, 4.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 55:
				boxSize.set(10.2f, 10.8f);
				
				for (int index = 0; index < 3; index++)
				{
					float tempX = (index-1) * 7.2f;
					addPart(index+0, tempX, -9.0f, 1.3f, 2.8f, 90.0f);
					addPart(index+3, tempX, 9.0f, 1.3f, 2.8f, 90.0f);
				}
				
				addPart(6, -8.0f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(7, 8.0f, 0.0f, 1.3f, 2.8f, 0.0f);
				
				for (int i = 0; i < 4; i++)
				{
					// (i - 1.5) times 6 gives -9, -3, 3 and 9 for columns at x = plus or minus
					// 3.6.
					float tempY = (i-1.5f)*6.0f;
					wheels[0+i].create(0+i, 0, -3.6f, tempY, 90.0f);
					wheels[4+i].create(4+i, 0, 3.6f, tempY, 90.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float tempX = (index-1) * 7.2f;
					wheels[8+index].create(8+index, 0, tempX, -6.0f, 0.0f);
					wheels[11+index].create(11+index, 0, tempX, 6.0f, 0.0f);
				}
	
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 56:
				boxSize.set(10.0f, 10.0f);
				
				addPart(0, -8.2f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(1, 8.2f, 0.0f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 5, 0.0f, 0.0f, 0.0f);
				wheels[1].create(1, 9, 0.0f, 8.2f, 0.0f);
				
				// Indices 2 to 10 step 30 degrees from 60 to 300 on radius 6.3, with y negated:
				// index 6 (180 degrees) lands at (0, 6.3). The gap around 0 degrees is where
				// wheels 11 and 12 sit, at (0, -7.8) and (0, -4.8).
				for (int index = 2; index < 11; index++)
				{
					float angle = index * 30.0f;
					wheels[index].create(index, 0, MathUtil.sinDeg(angle) * 6.3f, MathUtil.cosDeg(angle) * -6.3f, angle);
				}
				
				for (int index = 0; index < 2; index++)
					wheels[11+index].create(11+index, 0, 0.0f, index * 3 - 7.8f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.2f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 57:
				boxSize.set(13.0f, 7.8f);
				
				addPart(0, 0.0f, 2.4f, 1.3f, 2.8f, 0.0f);
				addPart(1, -10.0f, -3.6f, 1.3f, 2.8f, 135.0f);
				addPart(2, 10.0f, -3.6f, 1.3f, 2.8f, 45.0f);
				
				wheels[0].create(0, 8, -1.0f, 6.8f, 0.0f);
				wheels[1].create(1, 8, 1.0f, 6.8f, 90.0f);
				
				// Inner arc of radius 6.9 about (0, 6.5), at 22.5-degree steps from 90 to 270
				// degrees, skipping index 8 (180 degrees). The next loop fills an outer arc of
				// radius 11.4 into wheels 13 to 25, skipping 135 and 225 degrees (wheels 16 and
				// 22); wheels 2, 3 and 8 stay in their reset state.
				for (int index = 4; index < 13; index++)
				{
					if (index == 8) continue;
					float angle = index * 22.5f;
					wheels[index].create(index, 0, MathUtil.sinDeg(angle) * -6.9f, MathUtil.cosDeg(angle) * 6.9f + 6.5f, angle);
				}
				
				for (int index = 6; index < 19; index++)
				{
					if (index == 9 || index == 15) continue;
					float angle = index * 15.0f;
					wheels[index+7].create(index+7, 0, MathUtil.sinDeg(angle) * -11.4f, MathUtil.cosDeg(angle) * 11.4f + 6.5f, angle);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.9f, 4.8f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 58:
				boxSize.set(8.8f, 8.8f);
				
				addPart(0, 5.6f, -5.4f, 1.3f, 2.8f, 90.0f);
				addPartOneSided(1, 7.0f, 5.6f, 1.3f, 2.8f, 0.0f, false);
				
				// Three arcs centred on (7, 7): radius 15 from 90 to 180 degrees, radius 10.5 from
				// 108 to 180, and radius 6 from 90 to 150. Each runs from (7 - r, 7) at 90 degrees
				// toward (7, 7 - r) at 180.
				for (int index = 0; index < 7; index++)
				{
					float angle = (index + 6) * 15.0f;
					wheels[index].create(index, 0, 7.0f - MathUtil.sinDeg(angle) * 15.0f, MathUtil.cosDeg(angle) * 15.0f + 7.0f, angle);
				}
				
				for (int index = 0; index < 5; index++)
				{
					float angle = 18.0f * (index + 6);
					wheels[index+7].create(index+7, 0, 7.0f - MathUtil.sinDeg(angle) * 10.5f, MathUtil.cosDeg(angle) * 10.5f + 7.0f, angle);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float angle = 30.0f * (index + 3);
					wheels[index+12].create(index+12, 0, 7.0f - MathUtil.sinDeg(angle) * 6.0f, MathUtil.cosDeg(angle) * 6.0f + 7.0f, angle);
				}
				
				wheels[15].create(15, 9, -5.6f, -5.6f, 135.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.0f, 5.6f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 59:
				boxSize.set(12.8f, 8.0f);
				
				addPart(0, -9.7f, 3.55f, 1.3f, 2.8f, 90.0f);
				addPart(1, 9.7f, 3.55f, 1.3f, 2.8f, 90.0f);
				
				for (int index = 0; index < 3; index++)
				{
					// Three obstacles at x = -8.2, 0 and 8.2 on y = -3.55, and two at x = plus or
					// minus 4.1 on y = 3.55 between the slots.
					wheels[index].create(index, 5, (index-1) * 8.2f, -3.55f, 0.0f);
				}
				
				for (int index = 0; index < 2; index++)
				{
					wheels[index+3].create(index+3, 5, 8.2f * (index-0.5f), 3.55f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 3.55f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 60:
				boxSize.set(11.4f, 11.4f);
				
				// Slot 0, at the spawn (5.7, 0), has parked false; obstacles sit at the centre and
				// in the four corners.
				addPartOneSided(0, 5.7f, 0.0f, 1.3f, 2.8f, 0.0f, false);
				addPart(1, 0.0f, 5.7f, 1.3f, 2.8f, 90.0f);
				addPart(2, -5.7f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(3, 0.0f, -5.7f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 5, 0.0f, 0.0f, 0.0f);
				wheels[1].create(1, 5, -5.7f, -5.7f, 0.0f);
				wheels[2].create(2, 5, 5.7f, -5.7f, 0.0f);
				wheels[3].create(3, 5, -5.7f, 5.7f, 0.0f);
				wheels[4].create(4, 5, 5.7f, 5.7f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					5.7f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 61:
				boxSize.set(9.9f, 9.9f);
				
				for (int index = 0; index < 3; index++)
				{
					// offset runs from -1 to 1, so tempX is -5.12, -2.715 and -0.31, and mirrored
					// is its negation. Each side is the previous one turned a quarter turn,
					// forming a pinwheel. Slot 1 at (-2.715, -3.6) has parked false, and the car
					// spawns there at x = -2.72.
					int offset = index - 1;
					float tempX = offset * 2.405f - 2.715f;
					addPartOneSided(index+0, tempX, -3.6f, 1.3f, 2.8f, 0.0f, index != 1);
					addPart(index+3, 3.6f, tempX, 1.3f, 2.8f, 90.0f);
					float mirrored = -offset * 2.405f + 2.715f;
					addPart(index+6, mirrored, 3.6f, 1.3f, 2.8f, 0.0f);
					addPart(index+9, -3.6f, mirrored, 1.3f, 2.8f, 90.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					-2.72f, -3.6f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 62:
				boxSize.set(9.2f, 9.2f);
				
				addPart(0, -5.0f, -7.3f, 1.3f, 2.8f, 90.0f);
				addPart(1, 5.0f, -7.3f, 1.3f, 2.8f, 90.0f);
				addPart(2, -5.0f, 7.3f, 1.3f, 2.8f, 90.0f);
				addPart(3, 5.0f, 7.3f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 5, 0.0f, 0.0f, 0.0f);
				wheels[1].create(1, 7, -4.6f, -4.6f, 180.0f);
				wheels[2].create(2, 7, 4.6f, -4.6f, 270.0f);
				wheels[3].create(3, 7, 4.6f, 4.6f, 0.0f);
				wheels[4].create(4, 7, -4.6f, 4.6f, 90.0f);
				wheels[5].create(5, 7, 0.0f, -6.0f, 225.0f);
				wheels[6].create(6, 7, 0.0f, 6.0f, 45.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.3f, 3.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 63:
				boxSize.set(8.6f, 8.6f);
				
				addPart(0, -3.1f, 7.2f, 1.3f, 2.8f, 90.0f);
				addPart(1, -7.2f, 3.1f, 1.3f, 2.8f, 0.0f);
				addPart(2, -7.2f, -3.1f, 1.3f, 2.8f, 0.0f);
				addPart(3, -3.1f, -7.2f, 1.3f, 2.8f, 90.0f);
				addPart(4, 3.1f, -7.2f, 1.3f, 2.8f, 90.0f);
				addPart(5, 7.2f, -3.1f, 1.3f, 2.8f, 0.0f);
				// Slot 6, at the spawn (7.2, 3.1), has parked false; the three 90-degree obstacles
				// split the arena along y = 0.
				addPartOneSided(6, 7.2f, 3.1f, 1.3f, 2.8f, 0.0f, false);
				addPart(7, 3.1f, 7.2f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 2, -2.2f, -4.0f, 0.0f);
				wheels[1].create(1, 2, 2.2f, -4.0f, 0.0f);
				wheels[2].create(2, 2, -2.2f, 4.0f, 0.0f);
				wheels[3].create(3, 2, 2.2f, 4.0f, 0.0f);
				
				wheels[4].create(4, 0, -4.4f, 0f, 90.0f);
				wheels[5].create(5, 0, 0.0f, 0f, 90.0f);
				wheels[6].create(6, 0, 4.4f, 0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.2f, 3.1f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 64:
				boxSize.set(10.5f, 10.5f);
				
				addPart(0, -4.0f, -9.0f, 1.3f, 2.8f, 90.0f);
				addPart(1, 4.0f, -9.0f, 1.3f, 2.8f, 90.0f);
				addPart(2, 9.0f, -4.0f, 1.3f, 2.8f, 0.0f);
				addPart(3, 9.0f, 4.0f, 1.3f, 2.8f, 0.0f);
				addPart(4, 4.0f, 9.0f, 1.3f, 2.8f, 90.0f);
				addPart(5, -4.0f, 9.0f, 1.3f, 2.8f, 90.0f);
				addPart(6, -9.0f, 4.0f, 1.3f, 2.8f, 0.0f);
				addPart(7, -9.0f, -4.0f, 1.3f, 2.8f, 0.0f);
				
				// Each group is a 90-degree obstacle with two more turned to 30 and 150 degrees
				// beside it, repeated at six spots.
				wheels[0].create(0, 0, 0.0f, -5.1f, 90.0f);
				wheels[1].create(1, 0, 1.0f, -6.9f, 150.0f);
				wheels[2].create(2, 0, -1.0f, -6.9f, 30.0f);
				wheels[3].create(3, 0, 0.0f, 5.1f, 90.0f);
				wheels[4].create(4, 0, 1.0f, 6.9f, 30.0f);
				wheels[5].create(5, 0, -1.0f, 6.9f, 150.0f);
				
				wheels[6].create(6, 0, 5.6f, -2.3999999f, 90.0f);
				wheels[7].create(7, 0, 6.6f, -4.2f, 150.0f);
				wheels[8].create(8, 0, 4.6f, -4.2f, 30.0f);
				wheels[9].create(9, 0, -5.6f, -2.3999999f, 90.0f);
				wheels[10].create(10, 0, -4.6f, -4.2f, 150.0f);
				wheels[11].create(11, 0, -6.6f, -4.2f, 30.0f);
				
				wheels[12].create(12, 0, 5.6f, 2.3999999f, 90.0f);
				wheels[13].create(13, 0, 6.6f, 4.2f, 30.0f);
				wheels[14].create(14, 0, 4.6f, 4.2f, 150.0f);
				wheels[15].create(15, 0, -5.6f, 2.3999999f, 90.0f);
				wheels[16].create(16, 0, -4.6f, 4.2f, 30.0f);
				wheels[17].create(17, 0, -6.6f, 4.2f, 150.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 65:
				boxSize.set(9.1f, 7.7f);
				
				addPart(0, -7.4f, 4.0f, 1.3f, 2.8f, 0.0f);
				addPartOneSided(1, 7.4f, 4.0f, 1.3f, 2.8f, 0.0f, false);
				
				// For step 0 to 2: side columns at x = plus or minus 5.4 with y = 0.1, 3.1 and
				// 6.1. Two pairs of slanted rows (75 and 105 degrees) are mirrored about x = 0:
				// the upper at y = 0.1, 2.9 and 5.7, the lower at y = -6.0, -3.2 and -0.4, each
				// row moving 0.8 inward per step.
				for (int index = 0; index < 3; index++)
				{
					float step = index;
					float tempY = 3.0f * step + 0.1f;
					
					wheels[index].create(index, 0, -5.4f, tempY, 90.0f);
					wheels[index+3].create(index+3, 0, 5.4f, tempY, 90.0f);
					
					float xVal = 0.8f * step;
					float rowY = step * 2.8f;
					tempY = rowY + 0.1f;
					float xMirror = -index * 0.8f;
					wheels[index+6].create(index+6, 0, xVal - 4.4f, tempY, 75.0f);
					wheels[index+9].create(index+9, 0, xMirror + 4.4f, tempY, 105.0f);
					tempY = rowY - 6.0f;
					wheels[index+12].create(index+12, 0, xVal - 2.1f, tempY, 75.0f);
					wheels[index+15].create(index+15, 0, xMirror + 2.1f, tempY, 105.0f);
				}
				
				wheels[18].create(18, 9, 0.0f, -4.1f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.4f, 4.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 66:
				boxSize.set(11.5f, 11.5f);
				
				addPart(0, -10.0f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(1, 10.0f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(2, -8.5f, -8.5f, 1.3f, 2.8f, 45.0f);
				addPart(3, 8.5f, -8.5f, 1.3f, 2.8f, 135.0f);
				addPart(4, -8.5f, 8.5f, 1.3f, 2.8f, 135.0f);
				addPart(5, 8.5f, 8.5f, 1.3f, 2.8f, 45.0f);
				
				wheels[0].create(0, 1, 0.0f, 0.0f, 90.0f);
				wheels[1].create(1, 1, -7.4f, -4.6f, 90.0f);
				wheels[2].create(2, 1, 7.4f, -4.6f, 90.0f);
				wheels[3].create(3, 1, -7.4f, 4.6f, 90.0f);
				wheels[4].create(4, 1, 7.4f, 4.6f, 90.0f);
				// Wheels 5 to 14 come in pairs turned to 225 and 45 degrees, 2.9 apart, around the
				// centre and the four side obstacles.
				wheels[5].create(5, 7, 0.0f, -1.45f, 225.0f);
				wheels[6].create(6, 7, 0.0f, 1.45f, 45.0f);
				
				wheels[7].create(7, 7, -7.4f, -6.05f, 225.0f);
				wheels[8].create(8, 7, -7.4f, -3.1499999f, 45.0f);
				wheels[9].create(9, 7, 7.4f, -6.05f, 225.0f);
				wheels[10].create(10, 7, 7.4f, -3.1499999f, 45.0f);
				wheels[11].create(11, 7, -7.4f, 3.1499999f, 225.0f);
				wheels[12].create(12, 7, -7.4f, 6.05f, 45.0f);
				wheels[13].create(13, 7, 7.4f, 3.1499999f, 225.0f);
				wheels[14].create(14, 7, 7.4f, 6.05f, 45.0f);
				
				wheels[15].create(15, 9, 0.0f, -8.5f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.9f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 67:
				boxSize.set(11.4f, 11.4f);
				
				// A slot at the origin is boxed in by obstacle groups on all four sides; slot 4,
				// at the spawn (7.1, 0), has parked false.
				addPart(0, 0.0f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(1, 0.0f, -7.1f, 1.3f, 2.8f, 90.0f);
				addPart(2, -7.1f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(3, 0.0f, 7.1f, 1.3f, 2.8f, 90.0f);
				addPartOneSided(4, 7.1f, 0.0f, 1.3f, 2.8f, 0.0f, false);
				
				wheels[0].create(0, 0, 0.0f, -3.6f, 0.0f);
				
				wheels[1].create(1, 0, -3.6f, -7.2f, 90.0f);
				wheels[2].create(2, 0, 3.6f, -7.2f, 90.0f);
				wheels[3].create(3, 0, -2.55f, -4.6499996f, 45.0f);
				wheels[4].create(4, 0, 2.55f, -4.6499996f, 135.0f);
				
				wheels[5].create(5, 0, 0.0f, 3.6f, 0.0f);
				
				wheels[6].create(6, 0, -3.6f, 7.2f, 90.0f);
				wheels[7].create(7, 0, 3.6f, 7.2f, 90.0f);
				wheels[8].create(8, 0, -2.55f, 4.6499996f, 135.0f);
				wheels[9].create(9, 0, 2.55f, 4.6499996f, 45.0f);
				
				wheels[10].create(10, 0, -3.6f, 0.0f, 90.0f);
				
				wheels[11].create(11, 0, -7.2f, -3.6f, 0.0f);
				wheels[12].create(12, 0, -7.2f, 3.6f, 0.0f);
				wheels[13].create(13, 0, -4.6499996f, -2.55f, 45.0f);
				wheels[14].create(14, 0, -4.6499996f, 2.55f, 135.0f);
				
				wheels[15].create(15, 0, 3.6f, 0.0f, 90.0f);
				
				wheels[16].create(16, 0, 7.2f, -3.6f, 0.0f);
				wheels[17].create(17, 0, 7.2f, 3.6f, 0.0f);
				wheels[18].create(18, 0, 4.6499996f, -2.55f, 135.0f);
				wheels[19].create(19, 0, 4.6499996f, 2.55f, 45.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					7.1f, 0.0f, 0.0f);
		
				landedLevel = 2;
				break;
				
			case 68:
				boxSize.set(7.2f, 7.2f);
				
				addPart(0, 0.0f, -5.4f, 1.3f, 2.8f, 90.0f);
				addPart(1, -5.4f, 0.0f, 1.3f, 2.8f, 0.0f);
				addPart(2, 0.0f, 5.4f, 1.3f, 2.8f, 90.0f);
				addPart(3, 5.4f, 0.0f, 1.3f, 2.8f, 0.0f);
				
				// Three obstacles guard each of the four slots, and the car starts in the middle.
				wheels[0].create(0, 0, -3.6f, -5.4f, 90.0f);
				wheels[1].create(1, 0, 3.6f, -5.4f, 90.0f);
				wheels[2].create(2, 0, 2.9f, -2.9f, 135.0f);
				
				wheels[3].create(3, 0, -3.6f, 5.4f, 90.0f);
				wheels[4].create(4, 0, 3.6f, 5.4f, 90.0f);
				wheels[5].create(5, 0, -2.9f, 2.9f, 135.0f);
				
				wheels[6].create(6, 0, -5.4f, -3.6f, 0.0f);
				wheels[7].create(7, 0, -5.4f, 3.6f, 0.0f);
				wheels[8].create(8, 0, -2.9f, -2.9f, 45.0f);
				
				wheels[9].create(9, 0, 5.4f, -3.6f, 0.0f);
				wheels[10].create(10, 0, 5.4f, 3.6f, 0.0f);
				wheels[11].create(11, 0, 2.9f, 2.9f, 45.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 69:
				boxSize.set(9.5f, 9.5f);
				
				addPart(0, -6.3f, -6.3f, 1.3f, 2.8f, 45.0f);
				addPart(1, 6.3f, -6.3f, 1.3f, 2.8f, 135.0f);
				addPart(2, 6.3f, 6.3f, 1.3f, 2.8f, 45.0f);
				addPart(3, -6.3f, 6.3f, 1.3f, 2.8f, 135.0f);
				
				// Slot 4, at the spawn (0, 6.3), has parked false; the 16 obstacles form pairs 2.6
				// apart in front of the side slots.
				addPartOneSided(4, 0.0f, 6.3f, 1.3f, 2.8f, 0.0f, false);
				addPart(5, 0.0f, -6.3f, 1.3f, 2.8f, 0.0f);
				addPart(6, 6.3f, 0.0f, 1.3f, 2.8f, 90.0f);
				addPart(7, -6.3f, 0.0f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 4, -2.0f, -7.6000004f, 90.0f);
				wheels[1].create(1, 4, -2.0f, -5.0f, 90.0f);
				wheels[2].create(2, 4, 2.0f, -7.6000004f, 90.0f);
				wheels[3].create(3, 4, 2.0f, -5.0f, 90.0f);
				wheels[4].create(4, 4, -2.0f, 5.0f, 90.0f);
				wheels[5].create(5, 4, -2.0f, 7.6000004f, 90.0f);
				wheels[6].create(6, 4, 2.0f, 5.0f, 90.0f);
				wheels[7].create(7, 4, 2.0f, 7.6000004f, 90.0f);
				wheels[8].create(8, 4, -7.6000004f, -2.0f, 0.0f);
				wheels[9].create(9, 4, -5.0f, -2.0f, 0.0f);
				wheels[10].create(10, 4, -7.6000004f, 2.0f, 0.0f);
				wheels[11].create(11, 4, -5.0f, 2.0f, 0.0f);
				wheels[12].create(12, 4, 5.0f, -2.0f, 0.0f);
				wheels[13].create(13, 4, 7.6000004f, -2.0f, 0.0f);
				wheels[14].create(14, 4, 5.0f, 2.0f, 0.0f);
				wheels[15].create(15, 4, 7.6000004f, 2.0f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 6.3f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 70:
				boxSize.set(7.9f, 12.3f);
				
				for (int index = 0; index < 4; index++)
				{
					// 1.3 + (index + 1) times 2.405 gives y from 3.705 to 10.92 on the left
					// column; the next loop, 1.7 + (index - 3) times 2.405, gives -5.515, -3.11
					// and -0.705.
					float tempY = 1.3f + (index+1) * 2.405f;
					addPart(index, -5.1f, tempY, 1.3f, 2.8f, 90.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float tempY = 1.7f + (index-3) * 2.405f;
					addPart(index+4, 0.8f, tempY, 1.3f, 2.8f, 90.0f);
				}
				
				wheels[0].create(0, 1, -4.9f, 1.5f, 90.0f);
				wheels[1].create(1, 1, 1.1f, 1.5f, 90.0f);
				wheels[2].create(2, 1, 1.1f, -7.7f, 90.0f);
				wheels[3].create(3, 1, 3.3f, 9.3f, 0.0f);
				wheels[4].create(4, 9, 3.9f, -3.1f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					6.0f, 9.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 71:
				boxSize.set(10.4f, 13.8f);
				
				for (int index = 0; index < 5; index++)
				{
					// (index - 2) times 5.432 gives five slots per side, from -10.864 to 10.864,
					// plus one slot at each end.
					float tempY = (index-2) * 5.432f;
					addPart(index+0, -9.1f, tempY, 1.3f, 2.8f, 0.0f);
					addPart(index+5, 9.1f, tempY, 1.3f, 2.8f, 0.0f);
				}
				
				addPart(10, 0.0f, -12.2f, 1.3f, 2.8f, 90.0f);
				addPart(11, 0.0f, 12.2f, 1.3f, 2.8f, 90.0f);
				
				wheels[0].create(0, 1, -3.9f, -10.8f, 0.0f);
				wheels[1].create(1, 1, -3.9f, -4.8f, 0.0f);
				wheels[2].create(2, 1, -3.9f, 4.8f, 0.0f);
				wheels[3].create(3, 1, -3.9f, 10.8f, 0.0f);
				wheels[4].create(4, 1, 3.9f, -10.8f, 0.0f);
				wheels[5].create(5, 1, 3.9f, -4.8f, 0.0f);
				wheels[6].create(6, 1, 3.9f, 4.8f, 0.0f);
				wheels[7].create(7, 1, 3.9f, 10.8f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 72:
				boxSize.set(10.0f, 12.4f);
				
				addPart(0, 3.0f, 3.8f, 1.3f, 2.8f, 0.0f);
				addPart(1, -3.0f, -3.8f, 1.3f, 2.8f, 0.0f);
				// Slots 2 to 5 use marked false, and only slots 0 and 1 go through addPart.
				addPartFull(2, 1.4f, -5.3f, 1.3f, 2.8f, 90.0f, true, false);
				addPartFull(3, -1.4f, 5.3f, 1.3f, 2.8f, 90.0f, true, false);
				addPartFull(4, 7.1f, -10.8f, 1.3f, 2.8f, 90.0f, true, false);
				addPartFull(5, -7.1f, 10.8f, 1.3f, 2.8f, 90.0f, true, false);
				
				wheels[0].create(0, 1, -3.00f, 0.00f, 90.0f);
				wheels[1].create(1, 1, 3.00f, 0.00f, 90.0f);
				wheels[2].create(2, 1, -3.00f, -7.60f, 90.0f);
				wheels[3].create(3, 1, 3.00f, 7.60f, 90.0f);
				wheels[4].create(4, 1, -5.20f, -3.80f, 0.0f);
				wheels[5].create(5, 1, 5.20f, 3.80f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.0f, 3.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 73:
				boxSize.set(14.0f, 10.4f);
				
				for (int index = 0; index < 4; index++)
				{
					// (index - 1.5) times 8 gives -12, -4, 4 and 12 for the slot columns; the
					// obstacles at (index - 1) times 8 sit between them.
					float tempY = (index-1.5f)*8.0f;
					addPart(index+0, tempY, -7.0f, 1.3f, 2.8f, 0.0f);
					addPart(index+4, tempY, 7.0f, 1.3f, 2.8f, 0.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float xVal = (index-1)*8;
					wheels[index+0].create(index+0, 5, xVal, -7.0f, 0.0f);
					wheels[index+3].create(index+3, 5, xVal, 7.0f, 0.0f);
				}
				
				wheels[6].create(6, 1, -11.0f, 0.0f, 90.0f);
				wheels[7].create(7, 1, -5.0f, 0.0f, 90.0f);
				wheels[8].create(8, 1, 5.0f, 0.0f, 90.0f);
				wheels[9].create(9, 1, 11.0f, 0.0f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 74:
				boxSize.set(14.8f, 10.4f);
				
				for (int index = 0; index < 3; index++)
				{
					// (index - 1) times 10.3 gives -10.3, 0 and 10.3 for the slot rows and for the
					// obstacles in front of them at y = plus or minus 6.4.
					float tempY = (index-1)*10.3f;
					addPart(index+0, tempY, -8.8f, 1.3f, 2.8f, 90.0f);
					addPart(index+3, tempY, 8.8f, 1.3f, 2.8f, 90.0f);
				}
				
				for (int index = 0; index < 4; index++)
				{
					wheels[index].create(index, 5, 8.0f*(index-1.5f), 0.0f, 0.0f);
				}
				
				for (int index = 0; index < 3; index++)
				{
					float xVal = (index-1)*10.3f;
					wheels[index+4].create(index+4, 1, xVal, -6.4f, 90.0f);
					wheels[index+7].create(index+7, 1, xVal, 6.4f, 90.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 75:
				boxSize.set(13.9f, 12.7f);
				
				for (int i = 0; i < 6; i ++)
				{
					// The slots at (i - 2.5) times 4.9 and the row obstacles at (i - 2) times 4.9
					// alternate, so each obstacle falls midway between two slots.
					float tempX = (i-2.5f) * 4.9f;
					addPart(i+0, tempX, -9.7f, 1.3f, 2.8f, 0.0f);
					addPart(i+6, tempX, 9.7f, 1.3f, 2.8f, 0.0f);
				}
				
				for (int i = 0; i < 5; i ++)
				{
					float tempX = (i-2) * 4.9f;
					wheels[i+0].create(i+0, 1, tempX, -9.7f, 0.0f);
					wheels[i+5].create(i+5, 1, tempX, 9.7f, 0.0f);
				}
				
				for (int i = 0; i < 6; i ++)
				{
					wheels[i+10].create(i+10, 1, 4.9f * (i-2.5f), 0.0f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 76:
				boxSize.set(13.1f, 13.6f);
				
				for (int i = 0; i < 4; i ++)
				{
					// (i - 1.5) times 7.9 places four slots per side; the side obstacles at (i -
					// 1) times 7.9 fall between them.
					float tempY = (i-1.5f) * 7.9f;
					addPart(i+0, -10.1f, tempY, 1.3f, 2.8f, 90.0f);
					addPart(i+4, 10.1f, tempY, 1.3f, 2.8f, 90.0f);
				}
				
				for (int i = 0; i < 3; i ++)
				{
					float tempY = (i-1) * 7.9f;
					
					wheels[i+0].create(i+0, 1, -10.1f, tempY, 90.0f);
					wheels[i+3].create(i+3, 1, 10.1f, tempY, 90.0f);
					
					wheels[i+6].create(i+6, 5, -4.0f, tempY, 0.0f);
					wheels[i+9].create(i+9, 5, 4.0f, tempY, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 77:
				boxSize.set(12.7f, 12.7f);
				
				addPart(0, -9.0f, -9.0f, 1.3f, 2.8f, 45.0f);
				addPart(1, 9.0f, -9.0f, 1.3f, 2.8f, 135.0f);
				addPart(2, 9.0f, 9.0f, 1.3f, 2.8f, 45.0f);
				addPart(3, -9.0f, 9.0f, 1.3f, 2.8f, 135.0f);
				
				// Eight obstacles line the edges in pairs, and the four turned ones at plus or
				// minus 3.2 box in the start point.
				wheels[0].create(0, 1, -10.0f, -3.0f, 45.0f);
				wheels[1].create(1, 1, -3.0f, -10.0f, 45.0f);
				wheels[2].create(2, 1, 3.0f, -10.0f, 135.0f);
				wheels[3].create(3, 1, 10.0f, -3.0f, 135.0f);
				wheels[4].create(4, 1, 10.0f, 3.0f, 45.0f);
				wheels[5].create(5, 1, 3.0f, 10.0f, 45.0f);
				wheels[6].create(6, 1, -3.0f, 10.0f, 135.0f);
				wheels[7].create(7, 1, -10.0f, 3.0f, 135.0f);
				
				wheels[8].create(8, 7, -3.2f, -3.2f, 180.0f);
				wheels[9].create(9, 7, 3.2f, -3.2f, 270.0f);
				wheels[10].create(10, 7, 3.2f, 3.2f, 0.0f);
				wheels[11].create(11, 7, -3.2f, 3.2f, 90.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 2;
				break;
				
			case 78:
				boxSize.set(11.1f, 13.1f);
				
				for (int i = 0; i < 4; i ++)
				{
					// (i - 1.5) times 5.432 gives plus or minus 2.716 and plus or minus 8.148 for
					// the outer rows. The inner rows use (step - 0.5) or (step - 1.5) times 5.432,
					// filling 16 slots in all.
					float tempY = (i-1.5f) * 5.432f;
					
					addPart(i+0, tempY, -11.8f, 1.3f, 2.8f, 90.0f);
					addPart(i+4, tempY, 11.8f, 1.3f, 2.8f, 90.0f);
				}
				
				for (int i = 0; i < 3; i ++)
				{
					float step = i;
					float tempY = (step-0.5f) * 5.432f;
					
					addPart(i+8, tempY, -5.9f, 1.3f, 2.8f, 90.0f);
					addPart(i+11, (step-1.5f) * 5.432f, 0.0f, 1.3f, 2.8f, 90.0f);
					addPart(i+14, tempY, 5.9f, 1.3f, 2.8f, 90.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					8.148f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			case 79:
				boxSize.set(9.005f, 16.0f);
				
				for (int i = 0; i < 3; i ++)
				{
					// left is tempY - 5.3 and right is tempY + 5.3, giving six x positions:
					// -7.705, -5.3, -2.895, 2.895, 5.3 and 7.705. Four rows at y = plus or minus
					// 4.4 and plus or minus 13.2 fill slots 0 to 23, the highest block index used.
					float tempY = (i-1) * 2.405f;
					float left = tempY - 5.3f;
					float right = tempY + 5.3f;
					
					addPart(i+0, left, -13.2f, 1.3f, 2.8f, 0.0f);
					addPart(i+3, right, -13.2f, 1.3f, 2.8f, 0.0f);
					
					addPart(i+6, left, -4.4f, 1.3f, 2.8f, 0.0f);
					addPart(i+9, right, -4.4f, 1.3f, 2.8f, 0.0f);
					
					addPart(i+12, left, 4.4f, 1.3f, 2.8f, 0.0f);
					addPart(i+15, right, 4.4f, 1.3f, 2.8f, 0.0f);
					
					addPart(i+18, left, 13.2f, 1.3f, 2.8f, 0.0f);
					addPart(i+21, right, 13.2f, 1.3f, 2.8f, 0.0f);
				}
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
					
				landedLevel = 3;
				break;
				
			default:
				// A stage without its own case gets boxSize stage + 3 in both dimensions (for
				// example 83 for stage 80), two slots and no obstacles.
				boxSize.set(stage + 3, stage + 3);
				
				addPart(0, -4.0f, -4.0f, 1.4f, 2.8f, 0.0f);
				addPart(1, 4.0f, 4.0f, 1.4f, 2.8f, 0.0f);
				
				mainCar.spawn(GameActivity.saveData.cars[selectedSlot].level, GameActivity.saveData.cars[selectedSlot].rating,
					0.0f, 0.0f, 0.0f);
				
				landedLevel = 1;
				break;
		}
		
		// The sensor follows boxSize, so it is sized only after the switch has set it.
		sensor.setSize(boxSize.width, boxSize.height);
		
		// targetIndex and parkedCount are cleared before activateSlot, which then reads slots[0]
		// as the first target.
		targetIndex = -1;
		mainCar.parkedCount = 0;
		activateSlot();
	}
	
	/**
	 * Makes slots[parkedCount] the target and destroys that block's body. A negative entry leaves
	 * targetIndex negative and destroys nothing. parkedCount must be a valid index into
	 * slotQueue.slots.
	 */
	public void activateSlot()
	{
		targetIndex = slotQueue.slots[mainCar.parkedCount];
		
		if (targetIndex >= 0)
			blocks[targetIndex].body.destroy();
	}
	
	/**
	 * Tests the car box in mainCar.wheels[0] against the target slot's pose. Width and height are
	 * added as offsets from the centre along the turned axes (cos a, sin a) and (-sin a, cos a),
	 * so they act as half-extents. The four checks are the corners (+w, +h), (-w, -h), (+w, -h)
	 * and (-w, +h), and the first corner found outside returns false.
	 */
	public boolean fitsTarget()
	{
		if (targetIndex < 0) return false;
		
		// Example: angle 0, centre (1, 2), width 0.6 and height 1.2 give the corners (1.6, 3.2),
		// (0.4, 0.8), (1.6, 0.8) and (0.4, 3.2).
		float unitX = MathUtil.cosDeg(mainCar.wheels[0].angle);
		float unitY = MathUtil.sinDeg(mainCar.wheels[0].angle);
		float xOffset1 = mainCar.wheels[0].width * unitX;
		float yOffset1 = mainCar.wheels[0].height * unitX;
		float xOffset2 = mainCar.wheels[0].width * unitY;
		float yOffset2 = mainCar.wheels[0].height * unitY;
		
		// all four corners of the car must lie inside the target slot
		if (!MathUtil.inside(mainCar.wheels[0].center.x + xOffset1 - yOffset2, mainCar.wheels[0].center.y + xOffset2 + yOffset1, blocks[targetIndex].pose))
			return false;

		if (!MathUtil.inside(mainCar.wheels[0].center.x - xOffset1 + yOffset2, mainCar.wheels[0].center.y - xOffset2 - yOffset1, blocks[targetIndex].pose))
			return false;

		if (!MathUtil.inside(mainCar.wheels[0].center.x + xOffset1 + yOffset2, mainCar.wheels[0].center.y + xOffset2 - yOffset1, blocks[targetIndex].pose))
			return false;

		if (!MathUtil.inside(mainCar.wheels[0].center.x - xOffset1 - yOffset2, mainCar.wheels[0].center.y - xOffset2 + yOffset1, blocks[targetIndex].pose))
			return false;
		
		return true;
	}
	
	/**
	 * Grades a finished park. It returns 0 when there is no target, when gear is not 0, when speed
	 * is above 1, or when any corner is outside the slot (the same test as fitsTarget). Otherwise
	 * it counts the park, shows a popup at the car centre, adds the grade to gradeTotal and
	 * returns 1, 2 or 3.
	 */
	public int evaluatePlacement()
	{
		if (targetIndex < 0) return 0;
		if (mainCar.gear != 0) return 0;
		if (speed > 1.0f) return 0;
		
		float unitX = MathUtil.cosDeg(mainCar.wheels[0].angle);
		float unitY = MathUtil.sinDeg(mainCar.wheels[0].angle);
		float xOffset1 = mainCar.wheels[0].width * unitX;
		float yOffset1 = mainCar.wheels[0].height * unitX;
		float xOffset2 = mainCar.wheels[0].width * unitY;
		float yOffset2 = mainCar.wheels[0].height * unitY;
		
		if (!MathUtil.inside(mainCar.wheels[0].center.x + xOffset1 - yOffset2, mainCar.wheels[0].center.y + xOffset2 + yOffset1, blocks[targetIndex].pose))
			return 0;

		if (!MathUtil.inside(mainCar.wheels[0].center.x - xOffset1 + yOffset2, mainCar.wheels[0].center.y - xOffset2 - yOffset1, blocks[targetIndex].pose))
			return 0;

		if (!MathUtil.inside(mainCar.wheels[0].center.x + xOffset1 + yOffset2, mainCar.wheels[0].center.y + xOffset2 - yOffset1, blocks[targetIndex].pose))
			return 0;

		if (!MathUtil.inside(mainCar.wheels[0].center.x - xOffset1 - yOffset2, mainCar.wheels[0].center.y - xOffset2 + yOffset1, blocks[targetIndex].pose))
			return 0;
		
		// parkedCount rises before grading, so every grade above 0 uses up the slot, and the next
		// activateSlot reads the next queue entry.
		mainCar.parkedCount++;

		float xDiff = mainCar.wheels[0].center.x - blocks[targetIndex].pose.center.x;
		float yDiff = mainCar.wheels[0].center.y - blocks[targetIndex].pose.center.y;
		float angle = mainCar.wheels[0].angle - blocks[targetIndex].pose.angle;
		if (xDiff < 0.0f) xDiff = -xDiff;
		if (yDiff < 0.0f) yDiff = -yDiff;
		// The angle error is wrapped into -180..180, made positive and folded into 0..90, so
		// parking nose-in or tail-in scores the same: 175 degrees off becomes 5.
		if (angle > 180.0f) angle -= 360.0f;
		if (angle < -180.0f) angle += 360.0f;
		if (angle < 0.0f) angle = -angle;
		if (angle > 90.0f) angle = 180.0f - angle;
		
		// grade by distance from the slot centre and by angular error
		float offsetRatio = (xDiff + yDiff) / (blocks[targetIndex].pose.height + 0.2f - mainCar.wheels[0].height);
		// offsetRatio divides the summed x and y offsets by the slot's spare room, pose.height +
		// 0.2 - car height; angleError weights the folded angle by the car height. Example: slot
		// height 1.4, car height 1.1 and offsets of 0.05 and 0.05 give 0.1 / 0.5 = 0.2, and a
		// 5-degree error gives 5.5.
		float angleError = angle * mainCar.wheels[0].height;
		
		// Grade 1 when either error is large: angleError above 12 or offsetRatio above 0.5.
		if (angleError > 12.0f || offsetRatio > 0.5f)
		{
			effects.show(1, mainCar.wheels[0].center.x, mainCar.wheels[0].center.y);
			gradeTotal += 1;
			return 1;
		}
		
		// Grade 2 for middling errors, or when the front is still turned more than 12 degrees,
		// which steerAngle = 36 times steer reaches once the size of steer is above 1/3.
		if (angleError > 6.0f || offsetRatio > 0.25f || mainCar.steerAngle > 12.0f || mainCar.steerAngle < -12.0f)
		{
			effects.show(2, mainCar.wheels[0].center.x, mainCar.wheels[0].center.y);
			gradeTotal += 2;
			return 2;
		}
		
		// Grade 3 otherwise; the worked example above (0.2 and 5.5, with steer 0) ends here.
		perfectCount++;
		gradeTotal += 3;
		effects.show(3, mainCar.wheels[0].center.x, mainCar.wheels[0].center.y);
		return 3;
	}
	
	/**
	 * Returns true only after a physics contact has set crashed. Otherwise it probes
	 * mainCar.wheels[1] to [3] in order, sets nearness to the first index that collides (or 4 when
	 * none does) and returns false, so indices 1 to 3 must exist in mainCar.wheels.
	 */
	public boolean checkState()
	{
		if (mainCar.crashed) return true;
		
		if (collidesAt(1)) {nearness = 1; return false;}
		if (collidesAt(2)) {nearness = 2; return false;}
		if (collidesAt(3)) {nearness = 3; return false;}
		
		nearness = 4;
		return false;
	}
	
	/**
	 * Checks one of mainCar's boxes without using the physics engine. It reports a collision when
	 * any corner is outside boxSize, when any active obstacle's hits reports contact, or when any
	 * active block with an active body has bounds that overlap the box; it returns on the first
	 * hit.
	 */
	public boolean collidesAt(int wheelIndex)
	{
		float unitX = MathUtil.cosDeg(mainCar.wheels[wheelIndex].angle);
		float unitY = MathUtil.sinDeg(mainCar.wheels[wheelIndex].angle);
		
		float centerX = mainCar.wheels[wheelIndex].center.x;
		float centerY = mainCar.wheels[wheelIndex].center.y;
		float xOffset1 = mainCar.wheels[wheelIndex].width * unitX;
		float yOffset1 = mainCar.wheels[wheelIndex].height * unitX;
		float xOffset2 = mainCar.wheels[wheelIndex].width * unitY;
		float yOffset2 = mainCar.wheels[wheelIndex].height * unitY;
		
		// The corners are built as in fitsTarget, but tested against the arena rectangle instead
		// of a slot pose.
		if (!MathUtil.inside(centerX + xOffset1 - yOffset2, centerY + xOffset2 + yOffset1, boxSize))
			return true;

		if (!MathUtil.inside(centerX - xOffset1 + yOffset2, centerY - xOffset2 - yOffset1, boxSize))
			return true;
		
		if (!MathUtil.inside(centerX + xOffset1 + yOffset2, centerY + xOffset2 - yOffset1, boxSize))
			return true;

		if (!MathUtil.inside(centerX - xOffset1 - yOffset2, centerY - xOffset2 + yOffset1, boxSize))
			return true;
		
		// Only active obstacles count, so the entries that loadLevel reset but did not create are
		// skipped here.
		for (MultiBody m : wheels)
			if (m.active && m.hits(mainCar.wheels[wheelIndex])) return true;
		
		// Both flags are checked, so a block whose body is inactive is ignored even when the block
		// itself is active.
		for (VehicleState v : blocks)
			if (v.active && v.body.active && MathUtil.overlaps(mainCar.wheels[wheelIndex], v.body.bounds)) return true;
		
		return false;
	}
	
	@Override
	public void endContact(Contact contact)
	{
	}
	
	/**
	 * Every new contact in the world, between any two fixtures, ends the run by setting
	 * mainCar.crashed, which checkState then reports; resetRun clears it.
	 */
	@Override
	public void beginContact(Contact contact)
	{
		mainCar.crashed = true;
	}
	
	/**
	 * The empty solver callbacks leave jbox2d's contact response unchanged; only the start of a
	 * contact is acted on.
	 */
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
	}
	
	@Override
	public void preSolve(Contact contact, Manifold manifold)
	{
	}
}
