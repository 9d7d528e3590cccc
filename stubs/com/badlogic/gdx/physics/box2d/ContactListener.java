/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** Told when two fixtures begin and end touching (sensors included). */
public interface ContactListener {

    void beginContact(Contact contact);

    void endContact(Contact contact);
}
