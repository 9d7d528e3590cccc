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

/** Lets body B slide along an axis fixed in body A, within limits and driven by a motor. */
public class PrismaticJointDef extends JointDef {

    /**
     * Unlike libGDX's def, no motorSpeed or maxMotorForce here; set them on the joint.
     */
    public boolean enableLimit = false;
    public boolean enableMotor = false;
    public float lowerTranslation = 0;
    public float upperTranslation = 0;

    private final org.jbox2d.dynamics.joints.PrismaticJointDef def =
            new org.jbox2d.dynamics.joints.PrismaticJointDef();

    /** Anchor and axis are in world coordinates; the axis is normalised. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor, Vector2 axis) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        def.initialize(jbox(bodyA), jbox(bodyB), new Vec2(anchor.x, anchor.y), new Vec2(axis.x, axis.y));
    }

    @Override
    protected org.jbox2d.dynamics.joints.JointDef toJBox() {
        def.enableLimit = enableLimit;
        def.enableMotor = enableMotor;
        def.lowerTranslation = lowerTranslation;
        def.upperTranslation = upperTranslation;
        return def;
    }

    @Override
    protected Joint wrap(org.jbox2d.dynamics.joints.Joint joint) {
        return new PrismaticJoint(joint);
    }
}
