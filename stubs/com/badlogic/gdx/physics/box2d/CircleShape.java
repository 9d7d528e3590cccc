/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** A circle about the body's origin. */
public class CircleShape extends Shape {

    public CircleShape() {
        shape = new org.jbox2d.collision.shapes.CircleShape();
    }

    public void setRadius(float radius) {
        shape.m_radius = radius;
    }
}
