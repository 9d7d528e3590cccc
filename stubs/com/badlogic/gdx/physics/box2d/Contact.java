/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** Two fixtures that began or ended touching, as handed to the ContactListener. */
public class Contact {

    private final Fixture fixtureA;
    private final Fixture fixtureB;

    Contact(org.jbox2d.dynamics.contacts.Contact contact) {
        fixtureA = (Fixture) contact.getFixtureA().getUserData();
        fixtureB = (Fixture) contact.getFixtureB().getUserData();
    }

    public Fixture getFixtureA() {
        return fixtureA;
    }

    public Fixture getFixtureB() {
        return fixtureB;
    }
}
