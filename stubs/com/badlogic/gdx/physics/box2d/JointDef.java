/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** What World.createJoint builds; each kind hands jbox2d its own definition and wraps the result. */
public abstract class JointDef {

    public Body bodyA;
    public Body bodyB;
    public boolean collideConnected = false;

    protected abstract org.jbox2d.dynamics.joints.JointDef toJBox();

    protected abstract Joint wrap(org.jbox2d.dynamics.joints.Joint joint);

    protected static org.jbox2d.dynamics.Body jbox(Body body) {
        return body.body;
    }
}
