/*
 * Stand-in for AndEngine's Box2D extension (org.anddev.andengine.extension.physics.box2d): only the members
 * that the game calls, over the Box2D API stand-in in com.badlogic.gdx.physics.box2d.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Holds the Box2D world and steps it by the elapsed time on each engine update. */
public class PhysicsWorld implements IUpdateHandler {

    protected final World mWorld;
    protected int mVelocityIterations = 8;
    protected int mPositionIterations = 8;

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    public void setVelocityIterations(final int pVelocityIterations) {
        mVelocityIterations = pVelocityIterations;
    }

    public void setPositionIterations(final int pPositionIterations) {
        mPositionIterations = pPositionIterations;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        // This only steps the world. AndEngine's PhysicsWorld also runs its queued runnables and
        // updates its physics connectors here.
        mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
    }

    /** Nothing is kept between updates, so there is nothing to reset. */
    @Override
    public void reset() {
    }

    public Body createBody(final BodyDef pDef) {
        return mWorld.createBody(pDef);
    }

    public void destroyBody(final Body pBody) {
        mWorld.destroyBody(pBody);
    }

    public Joint createJoint(final JointDef pJointDef) {
        return mWorld.createJoint(pJointDef);
    }

    public void destroyJoint(final Joint pJoint) {
        mWorld.destroyJoint(pJoint);
    }

    public void setContactListener(final ContactListener pListener) {
        mWorld.setContactListener(pListener);
    }
}
