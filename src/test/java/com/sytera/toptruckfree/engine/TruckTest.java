package com.sytera.toptruckfree.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.R;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The truck's ground contacts, which the death rule and the drive rest on: a truck 1 built at the
 * origin of a world without gravity, across a flat ground line that its frame and wheel sensors touch.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckTest {

	/**
	 * With no gravity nothing falls, so every contact comes from where the bodies were built.
	 */
	private final PhysicsWorld world = new PhysicsWorld(new Vector2(0, 0), false);
	private final Body ground = PhysicsFactory.createLineBody(world, new Line(-64, 0, 64, 0),
			PhysicsFactory.createFixtureDef(1, 0, 0));
	private final Truck truck = new Truck(world, null, 800, 0, 200, 0.5f, ground, null,
			new TextureManager("gfx/trucks.png", R.xml.trucks, RuntimeEnvironment.getApplication(), 1024, 1024), "01", 300);

	@Test
	public void upsideDownIsDeathOnlyWhileTheFrameTouchesTheGround() {
		// One step lets Box2D report the contacts between the truck and the ground it was built
		// on.
		world.onUpdate(1 / 60f);
		// The death check reads the frame sprite's rotation: 180 is upside down.
		truck.getFrameSprite().setRotation(180);
		assertTrue(truck.getBikeHasDied());
		// Removing the ground ends its contacts with no further step, and the truck no longer
		// counts as dead.
		world.destroyBody(ground);
		assertFalse("the frame touches nothing now", truck.getBikeHasDied());
	}

	@Test
	public void aRebuiltTruckCountsItsWheelsOnTheGroundAfresh() {
		world.onUpdate(1 / 60f);
		// After die() the truck's ground-contact counts must begin again at zero.
		truck.die();
		world.destroyBody(ground);
		// Off the ground, driving forward leaves the wheels' motors at rest.
		for (int i = 0; i < 30; i++) {
			truck.move(new Vector2(1, 0));
			world.onUpdate(1 / 60f);
		}
		// Wheels counted on the ground would let the motor turn the back wheel; 0 shows it did
		// not.
		assertEquals(0, truck.getBWheelAngle(), 0.01);
	}
}
