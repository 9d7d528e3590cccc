/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;

import org.jbox2d.common.Vec2;

/** Pins two bodies at a point they turn about, optionally driven by a motor. */
public class RevoluteJointDef extends JointDef {

    /**
     * Unlike libGDX's def, no angle limit or reference angle here; only the motor.
     */
    public boolean enableMotor = false;
    public float motorSpeed = 0;
    public float maxMotorTorque = 0;

    private final org.jbox2d.dynamics.joints.RevoluteJointDef def =
            new org.jbox2d.dynamics.joints.RevoluteJointDef();

    /** The anchor is in world coordinates. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        def.initialize(jbox(bodyA), jbox(bodyB), new Vec2(anchor.x, anchor.y));
    }

    @Override
    protected org.jbox2d.dynamics.joints.JointDef toJBox() {
        def.enableMotor = enableMotor;
        def.motorSpeed = motorSpeed;
        def.maxMotorTorque = maxMotorTorque;
        return def;
    }

    @Override
    protected Joint wrap(org.jbox2d.dynamics.joints.Joint joint) {
        return new RevoluteJoint(joint);
    }
}
