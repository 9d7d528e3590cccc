/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

/** A shape attached to a body. */
public class Fixture {

    private final Body body;

    Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
        this.body = body;
        fixture.setUserData(this);
    }

    public Body getBody() {
        return body;
    }
}
