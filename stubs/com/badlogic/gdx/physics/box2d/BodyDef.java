/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/** Where a body starts and what kind it is; a new definition is a static body at the origin. */
public class BodyDef {

    public enum BodyType {
        StaticBody, KinematicBody, DynamicBody
    }

    public Vector2 position = new Vector2();
    public BodyType type = BodyType.StaticBody;
}
