/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** The shape and material of a fixture that Body.createFixture makes. */
public class FixtureDef {

    public Shape shape;
    public float density = 0;
    public float friction = 0.2f;
    public float restitution = 0;
    public boolean isSensor = false;
    public final Filter filter = new Filter();
}
