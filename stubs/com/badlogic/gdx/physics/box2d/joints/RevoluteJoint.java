/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

/** A pin joint whose motor turns body B against body A at a speed, up to a maximum torque. */
public class RevoluteJoint extends Joint {

    private final org.jbox2d.dynamics.joints.RevoluteJoint revolute;

    RevoluteJoint(org.jbox2d.dynamics.joints.Joint joint) {
        super(joint);
        revolute = (org.jbox2d.dynamics.joints.RevoluteJoint) joint;
    }

    public void enableMotor(boolean flag) {
        revolute.enableMotor(flag);
    }

    public void setMotorSpeed(float speed) {
        revolute.setMotorSpeed(speed);
    }
}
