/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** Collision filtering: fixtures that share a negative group index never collide with each other. */
public class Filter {

    public short groupIndex = 0;
}
