/*
 * Replaces the physics update so each call advances the Box2D world by exactly one sixtieth of a
 * second, whatever frame time the engine reports.
 */
package com.sytera.toptruckfree.engine;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BPhysicsWorld extends PhysicsWorld {

    public BPhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        super(pGravity, pAllowSleep);

    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // fixed time step, independent of the elapsed time
        mWorld.step(1 / 60f, mVelocityIterations, mPositionIterations);
    }
}
