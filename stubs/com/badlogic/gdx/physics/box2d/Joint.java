/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** A constraint between two bodies, made by World.createJoint. */
public abstract class Joint {

    protected final org.jbox2d.dynamics.joints.Joint joint;

    protected Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
        joint.setUserData(this);
    }
}
