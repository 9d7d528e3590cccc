/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** A collision shape; createFixture copies it, so one shape may be reset and used again. */
public abstract class Shape {

    org.jbox2d.collision.shapes.Shape shape;

    /** Releases the shape once its fixtures are made; they keep their own copies. */
    public void dispose() {
        shape = null;
    }
}
