/*
 * Builds and drives a Box2D monster truck: a box frame, two sensor axles on sliding suspension
 * joints, motor-driven wheels, and larger sensor circles that report ground contact. A constructor
 * takes the truck number, picks suspension values, builds the bodies and registers the truck as
 * the world's contact listener. Each frame the caller runs move() with the input and update() with
 * a lean value. update() copies body poses onto seven sprites drawn as one batch, drives the
 * suspension motors and applies lean forces. The contact callbacks keep ground counters that
 * move() and getBikeHasDied() read, and pass pickups and crushable bodies to the level.
 */
package com.sytera.toptruckfree.engine;

import static com.sytera.toptruckfree.engine.BikePhysics.PTM_RATIO;

import com.sytera.textureManager.TextureManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The batch capacity of 7 matches the seven sprites drawn in onUpdateSpriteBatch: the frame, plus
 * a back, rim and front layer for each wheel.
 */
public class Truck extends DynamicSpriteBatch implements ContactListener
{
	//////////////////////////////////// Level Attributes
	private Level level;
	/**
	 * The contact callbacks compare bodies against this one by identity to decide what counts as
	 * ground; setGround swaps it.
	 */
	private Body ground;
	
	//////////////////////////////////// Bike Attributes
	
	private float FRAME_DAMPING = 15;
	/**
	 * Added to motorSpeed on each move() call that has input, until motorSpeed reaches
	 * MOTOR_SPEED.
	 */
	private float ACCEL_VAL = .195f;
	private float BIKE_WHEEL_RADIUS = 26.75f;
	private float WHEEL_RESTITUTION = 0;
	private static final float WHEEL_FRICTION = 100000f;
	private float FRONT_WHEEL_DENSITY = .5f;
	private float BACK_WHEEL_DENSITY = .1f;
	/**
	 * Base force of the suspension motors, set by makeValues: 30 and 20 for truck 1, 60 and 40 for
	 * every other truck.
	 */
	private double FRONT_SUSPENSION_MIN;
	private double BACK_SUSPENSION_MIN;
	
	/**
	 * Ramped drive value. It climbs in 0.195 steps, so it first passes 8 on the 42nd call, at
	 * about 8.19.
	 */
	private float motorSpeed = 0;
	private float initPosX = 100;
	private float initPosY = 200;
	/**
	 * These are counts, not flags, because one sensor can touch the ground and a crushable body at
	 * once. beginContact adds one and the matching endContact removes one, so any value above zero
	 * means touching.
	 */
	private int frontWheelOnGround = 0;
	private int backWheelOnGround = 0;
	private int frameOnGround = 0;
	
	private int currentTruck;

	//////////////////////////////////// BOX2D Pieces
	private PhysicsWorld world;
	private Body frame;
	private Body frontWheel;
	private Body frontAxel;
	private Body backAxel;
	private Body backWheel;
	private Body frontGroundWheel;
	private Body backGroundWheel;
	private PrismaticJoint backJoint;
	private PrismaticJoint frontJoint;
	private RevoluteJoint frontMotor;
	private RevoluteJoint backMotor;
	
	//////////////////////////////////// Tuning values
	// Indexed by truck number; trucks are numbered from 1, so index 0 is unused
	private static final Vector2[] artOffset ={
		null,
		new Vector2(0,0),
		new Vector2(-20,-20),
		new Vector2(0,0),
		new Vector2(-10,0),
		new Vector2(0,0),
		new Vector2(0,0),
		new Vector2(0,0),
		new Vector2(0,0),
		new Vector2(0,0),
		new Vector2(0,0),
		new Vector2(-10,-20),
		new Vector2(-10,-20),
		new Vector2(-10,-20),
		new Vector2(0,0),
		new Vector2(-20,0),
		new Vector2(0,0)};
	private static float AUTO_LEAN_VAL = 0.5f;
	private static float AUTO_LEAN_ANGLE = 45;
	private static final float LEAN_MULTIPLYER = -1.2f;
	private static final float AXEL_DENSITY = 1.0f;
	private static final float FRAME_DENSITY = 2.0f;
	private static final float WHEEL_DAMPENING = 1.0f;
	private static final float MAX_MOTOR_TORQUE = 25f;
	/**
	 * move() multiplies this by π and the input, so full forward input reaches about 25.1, and
	 * grounded wheels get half of that, about 12.6.
	 */
	private static final float MOTOR_SPEED = 4f*2;
	private static final boolean AUTO_LEAN = false;
		
	//////////////////////////////////// Drawing
	private int screenWidth;
	private Sprite frontWheelBack;
	private Sprite frontWheelRim;
	private Sprite frontWheelSprite;
	private Sprite backWheelBack;
	private Sprite backWheelRim;
	private Sprite backWheelSprite;
	private Sprite frameSprite;
	private float sensitivity;
	
	/**
	 * The truck string is used twice: as a name suffix for the art lookups, and, parsed as an
	 * integer, to pick the tuning and the artOffset entry. A non-numeric string throws
	 * NumberFormatException before anything is built. update() indexes artOffset with the number,
	 * so it must be from 1 to 16.
	 */
	public Truck (PhysicsWorld world, Entity layer, int screenWidth,
			float bikeStartX, float bikeStartY, float sensitivity, Body ground, Level level, TextureManager truckTexture, String truckString, int backgroundHeight)
	{
		super(truckTexture.getTexture(), 7);
		currentTruck = Integer.parseInt(truckString);
		makeValues(currentTruck);

		this.level = level;
		this.ground = ground;

		this.world = world;
		world.setContactListener(this);

		this.screenWidth = screenWidth;
		this.sensitivity = sensitivity;

		initPosX = bikeStartX;
		// Negates the start y and adds 200; for example, bikeStartY 50 gives 150. Both the physics
		// bodies and the sprites start from this value.
		initPosY = (-bikeStartY) + (200);
		createPhysics(initPosX, initPosY);

		// Keep the sprites here so the truck can draw itself as one batch
		String frameString = "truckBody" + truckString;
		String wheelString = "wheel" + truckString;
		String rimString = "wheelRim" + truckString;
		frameSprite = new Sprite(initPosX, initPosY - 5f,
		truckTexture.getTextureRegion(frameString));
		TextureRegion wheelFrontText = truckTexture.getTextureRegion(wheelString);
		TextureRegion wheelRimText = truckTexture.getTextureRegion(rimString);
		TextureRegion wheelBackText = truckTexture.getTextureRegion("backWheel");
		
		// If this truck has no rim art of its own, fall back to wheelRim01
		
		if(wheelRimText == null)
		{
			wheelRimText = truckTexture.getTextureRegion("wheelRim01");
		}
		
		// These are only starting positions; update() recentres every sprite on its body each
		// frame.
		backWheelBack = new Sprite(initPosX - 49, initPosY + 30, wheelBackText);
		// If even the fallback lookup gives null, the rim sprites stay null, and every later use
		// checks for that.
		if(wheelRimText != null)
			backWheelRim = new Sprite(initPosX - 49, initPosY + 30, wheelRimText);
		backWheelSprite = new Sprite(initPosX - 49, initPosY + 30, wheelFrontText);
		frontWheelBack = new Sprite(initPosX + 40, initPosY + 30, wheelBackText);
		if(wheelRimText != null)
			frontWheelRim = new Sprite(initPosX + 40, initPosY + 30, wheelRimText);
		frontWheelSprite = new Sprite(initPosX + 40, initPosY + 30, wheelFrontText);

		frameSprite.setScale(.5f);
		backWheelBack.setScale(.5f);
		if(backWheelRim != null)
			backWheelRim.setScale(.5f);
		backWheelSprite.setScale(.5f);
		frontWheelBack.setScale(.5f);
		if(frontWheelRim != null)
			frontWheelRim.setScale(.5f);
		frontWheelSprite.setScale(.5f);
	}
	
	/**
	 * Takes ready-made sprites, so no texture lookup happens here. The batch is bound to the frame
	 * sprite's texture, and either rim may be null.
	 */
	public Truck(PhysicsWorld world, Entity layer, int screenWidth,
			float bikeStartX, float bikeStartY, float sensitivity, Body ground, Level level, 
			Sprite frameSprite, Sprite backWheelBack, Sprite backWheelRim,
			Sprite backWheelSprite, Sprite frontWheelBack, Sprite frontWheelRim,
			Sprite frontWheelSprite, int curTruck) {
		super(frameSprite.getTextureRegion().getTexture(), 7);
		currentTruck = curTruck;
		makeValues(currentTruck);

		this.level = level;
		this.ground = ground;

		this.world = world;
		world.setContactListener(this);
		
		this.screenWidth = screenWidth;
		this.sensitivity = sensitivity;

		initPosX = bikeStartX;
		initPosY = (-bikeStartY) + (200);
		createPhysics(initPosX, initPosY);

		// Keep the sprites here so the truck can draw itself as one batch

		this.frameSprite = frameSprite;
		this.backWheelBack = backWheelBack;
		this.backWheelRim = backWheelRim;
		this.backWheelSprite = backWheelSprite;
		this.frontWheelBack = frontWheelBack;
		this.frontWheelRim = frontWheelRim;
		this.frontWheelSprite = frontWheelSprite;
	}
	
	/**
	 * Only truck 1 gets the softer suspension base; every other number falls to the default case.
	 */
	private void makeValues(int truck)
	{
		switch(truck)
		{
		case 1:
			FRONT_SUSPENSION_MIN = 30;
			BACK_SUSPENSION_MIN = 20;
			
			break;
		default:
			FRONT_SUSPENSION_MIN = 60;
			BACK_SUSPENSION_MIN = 40;
			break;
		}
	}
	
	public int getCurrentTruck()
	{
		return currentTruck;
	}

	/**
	 * Order matters because a joint needs both of its bodies to exist. The frame comes first, then
	 * each axle with its suspension joint, then each wheel with its motor joint, and last the
	 * ground sensors pinned by free joints.
	 */
	private void createPhysics(float xPos, float yPos) {

		// setAsBox takes half extents, so this 50 by 10 rectangle becomes a 100 by 20 px box
		// centred on (xPos, yPos).
		final Rectangle rect = new Rectangle(xPos, yPos, 50, 10);
		frame = makeRectBody(world, rect, FRAME_DENSITY, 0, 1, false);
		frame.setUserData("Frame");
		frame.setAngularDamping(FRAME_DAMPING);
		
		float angleOfSuspensionFront = 60.0f;
		float angleOfSuspensionBack = 60.0f;
		
		float distCenterSuspensionBack = 22.5f;
		
		// With 60° and 22.5 px, cos is 0.5 and sin is about 0.866. That puts the back axle at
		// about (xPos − 48.75, yPos + 29.49), and the front axle below at (xPos + 28.75, yPos +
		// 29.49).
		float axelX = (float) (-37.5-(distCenterSuspensionBack*Math.cos(angleOfSuspensionBack*(Math.PI/180)))+xPos);
		float axelY = (float) (10+(distCenterSuspensionBack*Math.sin(angleOfSuspensionBack*(Math.PI/180)))+yPos);
		
		Shape backAxelRect = new Rectangle(axelX,axelY,13.3f,3.35f);
		backAxelRect.setColor(1,0,1);
		// The axles are sensors, so they carry mass and joints but push against nothing.
		backAxel = makeRectBody(world, backAxelRect, AXEL_DENSITY, 0.2f, 0.5f, true);
		backAxel.setUserData("Bike");
		
		// The back slide axis is (−0.5, 0.866) and the front axis below is (0.5, 0.866), so the
		// two suspensions splay outward from the frame. Both vectors are already unit length.
		Vector2 axis = new Vector2(-(float)Math.cos(angleOfSuspensionBack*(Math.PI/180)), (float)Math.sin(angleOfSuspensionBack*(Math.PI/180)));
		
		axis.nor();
		
		// Allows travel from −0.3 to 0.125 world units along the axis. The motor is enabled so
		// that update() can drive it like a spring.
		backJoint = makeSuspension(world, frame, backAxel, backAxel.getWorldCenter(), axis, true, true,
				-.3f, .125f, false);

		//////////////////////////////////////////////////
		axelX = (float) (17.5+(distCenterSuspensionBack*Math.cos((angleOfSuspensionBack)*-(Math.PI/180)))+xPos);
		axelY = (float) (10+(distCenterSuspensionBack*Math.sin(angleOfSuspensionBack*(Math.PI/180)))+yPos);
		
		Shape frontAxelRect = new Rectangle(axelX,axelY,13.3f,3.35f);
		frontAxelRect.setColor(1,0,1);
		frontAxel = makeRectBody(world, frontAxelRect, AXEL_DENSITY, 0.2f, 0.5f, true);
		frontAxel.setUserData("Bike");
		
		Vector2 frontAxis = new Vector2((float)Math.cos(angleOfSuspensionFront*(Math.PI/180)), (float)Math.sin(angleOfSuspensionFront*(Math.PI/180)));
		
		frontAxis.nor();
		
		frontJoint = makeSuspension(world, frame, frontAxel, frontAxel.getWorldCenter(), frontAxis, true, true,
				-.3f, .125f, false);

		// The wheels sit at ±44.5 px and yPos + 30, close to the axle centres; the motor joint is
		// anchored at the wheel centre. Motor speed starts at 0 until move() sets it.
		backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS,
				BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, xPos-44.5f,
				yPos + 30, -1, false);
		backWheel.setUserData("Bike");
		backWheel.setAngularDamping(1f);
		backMotor = makeRevoluteJoint(world, backAxel, backWheel, true, 0,
				MAX_MOTOR_TORQUE, false);

		frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS,
				FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, xPos+44.5f,
				yPos + 30, -1, false);
		frontWheel.setUserData("Bike");
		frontWheel.setAngularDamping(1f);
		frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, true, 0,
				MAX_MOTOR_TORQUE, false);

		// Larger sensor circles used to detect whether each wheel touches the ground
		frontGroundWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS*1.2f, 0, 0, 0,
				xPos+44.5f, yPos + 30, -1, true);
		backGroundWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS*1.2f, 0, 0, 0,
				xPos-44.5f, yPos + 30, -1, true);

		// These joints have no motor, so each sensor just follows its axle. They are not stored,
		// and they go when their bodies are destroyed.
		makeRevoluteJoint(world, frontAxel, frontGroundWheel, false, 0, 0, false);
		makeRevoluteJoint(world, backAxel, backGroundWheel, false, 0, 0, false);
	}

	/**
	 * Anchors the slider at fixturePos, with frame as body A and the axle as body B; the
	 * translation limits are measured along normal.
	 */
	public PrismaticJoint makeSuspension(PhysicsWorld world, Body frame,
			Body axel, Vector2 fixturePos, Vector2 normal,
			boolean enableLimit, boolean enableMotor, float lowerTranslation,
			float upperTranslation, boolean collide) {
		final PrismaticJointDef suspensionDef = new PrismaticJointDef();
		suspensionDef.initialize(frame, axel, fixturePos, normal);
		suspensionDef.enableLimit = enableLimit;
		suspensionDef.enableMotor = enableMotor;
		suspensionDef.lowerTranslation = lowerTranslation;
		suspensionDef.upperTranslation = upperTranslation;
		suspensionDef.collideConnected = collide;

		return (PrismaticJoint) world.createJoint(suspensionDef);
	}

	/**
	 * The wheel is body A and the axle is body B, and the pivot is the wheel's current world
	 * centre, so call this after the wheel is placed.
	 */
	public RevoluteJoint makeRevoluteJoint(PhysicsWorld world, Body axel,
			Body wheel, boolean motor, float motorSpeed, float torque, boolean collide) {
		final RevoluteJointDef wheelJointDef = new RevoluteJointDef();
		wheelJointDef.initialize(wheel, axel, wheel.getWorldCenter());
		wheelJointDef.enableMotor = motor;
		wheelJointDef.motorSpeed = motorSpeed;
		wheelJointDef.maxMotorTorque = torque;
		wheelJointDef.collideConnected = collide;
		return (RevoluteJoint) world.createJoint(wheelJointDef);
	}

	public float getXPos() {
		return frame.getPosition().x;
	}

	/**
	 * Converts the frame's x to pixels and caps it at half the screen width. With screenWidth 800,
	 * a frame at 250 px gives 250, and one at 900 px gives 400.
	 */
	public float getBikePosX() {
		return (frame.getPosition().x * PTM_RATIO < screenWidth / 2) ? frame
				.getPosition().x * PTM_RATIO : (screenWidth / 2f);
	}

	/**
	 * Setting groupIndex to −1 on every truck fixture means Box2D never collides truck parts with
	 * each other, while they still collide with everything else. The shape is disposed after
	 * createFixture because the fixture keeps its own copy.
	 */
	public Body makeRectBody(PhysicsWorld world, Shape rect, float density,
			float restitution, float friction, boolean isSensor) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(new Vector2(rect.getX() / PTM_RATIO,
				rect.getY() / PTM_RATIO));
		Body body = world.createBody(bodyDef);

		final FixtureDef fixtureDef = new FixtureDef();

		final PolygonShape shape = new PolygonShape();
		shape.setAsBox(rect.getWidth() / PTM_RATIO, rect.getHeight() / PTM_RATIO);

		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.friction = friction;
		fixtureDef.isSensor = isSensor;
		fixtureDef.filter.groupIndex = -1;
		body.createFixture(fixtureDef);
		shape.dispose();

		return body;
	}

	/**
	 * Radius and position arrive in pixels and are divided by PTM_RATIO. The result shares the
	 * truck's negative collision group, like makeRectBody.
	 */
	public Body makeCircleBody(PhysicsWorld world, float radius, float density,
			float restitution, float friction, float xPos, float yPos,
			int category, boolean sensor) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(new Vector2(xPos / PTM_RATIO, yPos / PTM_RATIO));
		Body body = world.createBody(bodyDef);

		final FixtureDef circleFixture = new FixtureDef();

		circleFixture.density = density;
		circleFixture.friction = friction;
		circleFixture.restitution = restitution;
		circleFixture.isSensor = sensor;
		circleFixture.filter.groupIndex = (short) category;

		final CircleShape circle = new CircleShape();
		circle.setRadius(radius / PTM_RATIO);
		circleFixture.shape = circle;
		circleFixture.filter.groupIndex = -1;

		body.createFixture(circleFixture);
		circle.dispose();

		return body;
	}

	/**
	 * Draw order sets the layering: the frame first, then each wheel's back, rim and front art,
	 * with later sprites covering earlier ones.
	 */
	@Override
	protected boolean onUpdateSpriteBatch() {

		draw(frameSprite);
		draw(backWheelBack);
		if(backWheelRim != null)
			draw(backWheelRim);
		draw(backWheelSprite);
		draw(frontWheelBack);
		if(frontWheelRim != null)
			draw(frontWheelRim);
		draw(frontWheelSprite);

		return true;
	}

	public void update(float leanValue) {
		// Box2D angles are in radians, while sprites rotate in degrees.
		float frameAng = (float) (frame.getAngle() / Math.PI * 180);
		Vector2 offset = artOffset[currentTruck].cpy();
		// Truck 2's (−20, −20) becomes (−15, −25). It is then turned by the frame angle so the art
		// stays on the body when the truck tilts.
		offset.x += 5; offset.y -=5;
		offset = rotatePoint(offset, frame.getAngle());
		Vector2 pos = frame.getPosition();
		// Half the sprite size is subtracted so that the sprite's centre lands on the body's pixel
		// position.
		frameSprite.setPosition(pos.x * PTM_RATIO - frameSprite.getWidth()/2 + offset.x, pos.y * PTM_RATIO - frameSprite.getHeight()/2 + offset.y);
		frameSprite.setRotation(frameAng);

		pos = frontWheel.getPosition();
		frontWheelSprite.setPosition(pos.x * PTM_RATIO - frontWheelSprite.getWidth()/2, pos.y * PTM_RATIO - frontWheelSprite.getHeight()/2);
		frontWheelSprite.setRotation((float)(frontWheel.getAngle()/Math.PI*180));
		// The back art is shifted 5 px and, like the rim, never rotated; only the front wheel art
		// spins.
		frontWheelBack.setPosition(pos.x * PTM_RATIO - frontWheelBack.getWidth()/2 + 5, pos.y * PTM_RATIO - frontWheelBack.getHeight()/2);
		if(frontWheelRim != null)
			frontWheelRim.setPosition(pos.x * PTM_RATIO - frontWheelRim.getWidth()/2, pos.y * PTM_RATIO - frontWheelRim.getHeight()/2);

		pos = backWheel.getPosition();
		backWheelSprite.setPosition(pos.x * PTM_RATIO - backWheelSprite.getWidth()/2, pos.y * PTM_RATIO - backWheelSprite.getHeight()/2);
		backWheelSprite.setRotation((float)(backWheel.getAngle()/Math.PI*180));
		backWheelBack.setPosition(pos.x * PTM_RATIO - backWheelBack.getWidth()/2 + 5, pos.y * PTM_RATIO - backWheelBack.getHeight()/2);
		if(backWheelRim != null)
			backWheelRim.setPosition(pos.x * PTM_RATIO - backWheelRim.getWidth()/2, pos.y * PTM_RATIO - backWheelRim.getHeight()/2);

		
		// The force grows with the square of the travel, so the spring stiffens toward the limits.
		// For example, truck 1's front at t = −0.2 gets 30 + 800·0.04 = 62.
		frontJoint.setMaxMotorForce((float) (FRONT_SUSPENSION_MIN + Math.abs(800
				* (Math.pow(frontJoint.getJointTranslation(), 2)))));
		// The front target speed is the previous speed minus 10t, scaled by 0.4 each frame, which
		// damps it. The back speed is simply −4t, so t = −0.2 gives 0.8, pushing back toward zero.
		frontJoint.setMotorSpeed((float) ((frontJoint.getMotorSpeed() - (10 * frontJoint
				.getJointTranslation())) * .4));
		
		backJoint.setMaxMotorForce((float) (BACK_SUSPENSION_MIN + Math.abs(800
				* (Math.pow(backJoint.getJointTranslation(), 2)))));
		backJoint.setMotorSpeed(-4 * backJoint.getJointTranslation());
		
		updateLean(leanValue);

	}

	/**
	 * Rotates an up vector by the frame angle and scales it by −1.2 and by the sensitivity factor.
	 * Sensitivity 0, 0.5 and 1 give factors of 0.8, 1.0 and 1.2. The front wheel then gets the
	 * force and the back wheel the opposite force, a couple that tilts the frame.
	 */
	private void updateLean(float leanValue) {
		Vector2 upVec = new Vector2(0, 1);
		float angInRadians = frame.getAngle();

		Vector2 bikeNormal = rotatePoint(upVec, angInRadians);
		bikeNormal = bikeNormal.nor();
		bikeNormal.mul(LEAN_MULTIPLYER);
		float mul = 1 + (sensitivity * .4f - .2f);
		bikeNormal.mul(mul);

		// A worked case with a level frame and sensitivity 0.5: the vector is (0, −1.2) and perc =
		// −0.72 − 0.48 = −1.2. With a lean of 1, the factor is −13.2, so the front wheel gets (0,
		// 15.84) and the back wheel (0, −15.84).
		float perc = (-Math.abs(bikeNormal.y) * .6f) + (-.16f * 3);
		bikeNormal.mul(leanValue * (perc) * 11f);

		Vector2 bikeNormalNeg = bikeNormal.cpy().mul(-1);

		frontWheel.applyForce(bikeNormal, frontWheel.getWorldCenter());
		backWheel.applyForce(bikeNormalNeg, backWheel.getWorldCenter());

	}
	
	public void die()
	{
		reset();
	}

	public boolean getBikeHasDied() {

		// Reads the sprite rotation set in update() and brings it into 0 to 360, however many
		// turns the truck has rolled.
		float frameAng = frameSprite.getRotation() % 360;

		if (frameAng < 0) {
			frameAng = 360 + frameAng;
		}

		// Dead only when upside down, between 125 and 255 degrees, while the frame touches the
		// ground or a crushable body. An upturned truck still in the air is not dead yet. For
		// example, a rotation of −200 becomes 160, which counts.
		if (frameOnGround > 0 && frameAng > (125) && frameAng < (255)) {
			return true;
		} else {
			return false;
		}
	}

	public void setBikeHasDied(boolean b) {
	}

	@Override
	public void reset() {
		// Rebuilds the whole truck at the start position, 20 px lower in y; see teleportTo.
		teleportTo(initPosX, initPosY);
	}

	private void teleportTo(float xPos, float yPos) {
		// Joints are destroyed before the bodies they connect. The ground sensors go too, ending
		// their contacts, so the new truck's wheels count their ground afresh.
		world.destroyJoint(backJoint);
		world.destroyJoint(frontJoint);
		world.destroyJoint(backMotor);
		world.destroyJoint(frontMotor);
		world.destroyBody(frame);
		world.destroyBody(frontAxel);
		world.destroyBody(frontWheel);
		world.destroyBody(backAxel);
		world.destroyBody(backWheel);
		world.destroyBody(frontGroundWheel);
		world.destroyBody(backGroundWheel);

		// New joints and bodies replace every stored field, and the sprites catch up on the next
		// update().
		createPhysics(xPos, yPos - 20);
	}

	// This rotates a point in 2d space around the origin
	private Vector2 rotatePoint(Vector2 point, float rads) {
		return rotatePoint(point,new Vector2 (0,0),rads);
	}

	// This rotates a point in 2d space around an origin
	private Vector2 rotatePoint(Vector2 point, Vector2 origin, float rads) {

		double cos = Math.cos(rads);
		double sin = Math.sin(rads);

		Vector2 newPoint = new Vector2();

		point.x = point.x - origin.x;
		point.y = point.y - origin.y;

		newPoint.x = (float) ((point.x * cos) - (point.y * sin));
		newPoint.y = (float) ((point.x * sin) + (point.y * cos));

		newPoint.x = newPoint.x + origin.x;
		newPoint.y = newPoint.y + origin.y;

		return newPoint;
	}

	/**
	 * Worked case: with motorSpeed 4 and vec.x 1, spd is about 12.57, so a grounded wheel gets
	 * about 6.28.
	 */
	public void move(Vector2 vec) {

		if (vec.x != 0) {
			backMotor.enableMotor(true);
			frontMotor.enableMotor(true);

			if (motorSpeed < MOTOR_SPEED) {
				motorSpeed += ACCEL_VAL;
			}

			float spd = (float) (motorSpeed * Math.PI * vec.x);

			// Going forward, only grounded wheels get a new speed, at half. An airborne wheel
			// keeps its last speed. Going backward, grounded wheels get full speed and airborne
			// ones half.
			if (vec.x > 0) {
				if (backWheelOnGround > 0) {
					backMotor.setMotorSpeed(spd * .5f);
				}
				if (frontWheelOnGround > 0) {
					frontMotor.setMotorSpeed(spd * .5f);
				}
			} else {
				if (backWheelOnGround > 0) {
					backMotor.setMotorSpeed(spd);
				} else {
					backMotor.setMotorSpeed(spd * .5f);
				}
				if (frontWheelOnGround > 0) {
					frontMotor.setMotorSpeed(spd);
				} else {

					frontMotor.setMotorSpeed(spd * .5f);
				}
			}
		} else {
			// With no input, the ramp decays by 0.175 per call and the motors are disabled, so the
			// wheels roll freely.
			if (motorSpeed > 0) {
				motorSpeed -= 0.175f;
			}

			backMotor.enableMotor(false);
			frontMotor.enableMotor(false);
		}

	}

	/**
	 * The else-if chain raises at most one counter per contact. Pickups and crushables are tested
	 * in both argument orders, so the tagged body may be either fixture.
	 */
	@Override
	public void beginContact(Contact contact) {

		if (contact.getFixtureA().getBody() == frontGroundWheel
				|| contact.getFixtureB().getBody() == frontGroundWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				frontWheelOnGround++;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {

				frontWheelOnGround++;
			}
		}

		else if (contact.getFixtureA().getBody() == backGroundWheel
				|| contact.getFixtureB().getBody() == backGroundWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				backWheelOnGround++;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {
				backWheelOnGround++;
			}
		}

		else if (contact.getFixtureA().getBody() == frame
				|| contact.getFixtureB().getBody() == frame) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				frameOnGround++;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {
				frameOnGround++;
			}
		}
		
		testIfPickUp(contact.getFixtureA().getBody(), contact.getFixtureB().getBody());
		testIfPickUp(contact.getFixtureB().getBody(), contact.getFixtureA().getBody());
		
		testIfCrushable(contact.getFixtureA().getBody(), contact.getFixtureB().getBody());
		testIfCrushable(contact.getFixtureB().getBody(), contact.getFixtureA().getBody());
	}

	/**
	 * A wheel crushes only while its y velocity is above 2; any frame contact crushes.
	 */
	private void testIfCrushable(Body bodyA, Body bodyB)
	{
		if(bodyA.getUserData() instanceof String && ((String)bodyA.getUserData()).equals("Crushable"))
		{
			if((bodyB == frontWheel && frontWheel.getLinearVelocity().y > 2) || (bodyB == backWheel && backWheel.getLinearVelocity().y > 2) 
					|| bodyB == frame)
			{
				level.crush(bodyA);
			}
		}
	}
	
	/**
	 * A pickup is collected by contact with either wheel or the frame. The ground sensors and
	 * axles are not checked.
	 */
	private void testIfPickUp(Body bodyA, Body bodyB)
	{
		if(bodyA.getUserData() instanceof String && ((String)bodyA.getUserData()).equals("Pickup"))
		{
			if(bodyB == frontWheel || bodyB == backWheel || bodyB == frame)
			{
				level.collectPickUp(bodyA);
			}
		}
	}
	
	/**
	 * Only the body is kept; from now on, the contact counters compare against it.
	 */
	public void setGround(Body ground, int lev, int pack, float bikeStartY)
	{
		this.ground = ground;
	}

	@Override
	public void endContact(Contact contact) {
		// Each counter that beginContact raised is taken back down here.
		if (contact.getFixtureA().getBody() == frontGroundWheel
				|| contact.getFixtureB().getBody() == frontGroundWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				frontWheelOnGround--;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {
				frontWheelOnGround--;
			}
		}

		if (contact.getFixtureA().getBody() == backGroundWheel
				|| contact.getFixtureB().getBody() == backGroundWheel) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				backWheelOnGround--;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {
				backWheelOnGround--;
			}
		}

		if (contact.getFixtureA().getBody() == frame
				|| contact.getFixtureB().getBody() == frame) {
			Body bA = contact.getFixtureA().getBody();
			Body bB = contact.getFixtureB().getBody();
			if (bA == ground || bB == ground) {
				frameOnGround--;
			} else if ((bA.getUserData() instanceof String && ((String) bA
					.getUserData()).equals("Crushable"))
					|| (bB.getUserData() instanceof String && ((String) bB
							.getUserData()).equals("Crushable"))) {
				frameOnGround--;
			}
		}
	}

	/**
	 * A motor kept enabled at target speed 0 resists rotation up to MAX_MOTOR_TORQUE. On a
	 * disabled motor, this only sets the value that applies once move() enables it.
	 */
	public void endMotors() {
		frontMotor.setMotorSpeed(0);
		backMotor.setMotorSpeed(0);

	}

	public float getBikeY() {
		return frame.getPosition().y;
	}

	public Vector2 getFramePosition() {
		return frame.getPosition();
	}

	public Vector2 getFWheelPosition() {
		return frontWheel.getPosition();
	}

	public Vector2 getBWheelPosition() {
		return backWheel.getPosition();
	}

	public float getBWheelAngle() {
		return backWheel.getAngle();
	}

	public float getFWheelAngle() {
		return frontWheel.getAngle();
	}

	public float getFrameAngle() {
		return frame.getAngle();
	}

	public Sprite getFrontWheelBack() {
		return frontWheelBack;
	}

	public Sprite getFrontWheelRim() {
		return frontWheelRim;
	}

	public Sprite getFrontWheelSprite() {
		return frontWheelSprite;
	}

	public Sprite getBackWheelBack() {
		return backWheelBack;
	}

	public Sprite getBackWheelRim() {
		return backWheelRim;
	}

	public Sprite getBackWheelSprite() {
		return backWheelSprite;
	}

	public Sprite getFrameSprite() {
		return frameSprite;
	}

	/**
	 * Removes all seven bodies. Box2D destroys the joints attached to a destroyed body, so the
	 * stored joints go with them.
	 */
	public void destroyPhysics() {
		world.destroyBody(frame);
		world.destroyBody(backWheel);
		world.destroyBody(frontWheel);
		world.destroyBody(backAxel);
		world.destroyBody(frontAxel);
		world.destroyBody(frontGroundWheel);
		world.destroyBody(backGroundWheel);
	}
}
