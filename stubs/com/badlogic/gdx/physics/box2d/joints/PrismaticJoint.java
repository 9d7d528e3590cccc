/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

/** A slider joint with a motor that drives the translation at a speed, up to a maximum force. */
public class PrismaticJoint extends Joint {

    private final org.jbox2d.dynamics.joints.PrismaticJoint prismatic;

    PrismaticJoint(org.jbox2d.dynamics.joints.Joint joint) {
        super(joint);
        prismatic = (org.jbox2d.dynamics.joints.PrismaticJoint) joint;
    }

    public float getJointTranslation() {
        return prismatic.getJointTranslation();
    }

    public void setMaxMotorForce(float force) {
        prismatic.setMaxMotorForce(force);
    }

    public void setMotorSpeed(float speed) {
        prismatic.setMotorSpeed(speed);
    }

    public float getMotorSpeed() {
        return prismatic.getMotorSpeed();
    }
}
