/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.math;

/** A 2D vector; the changing methods work in place and return this vector. */
public class Vector2 {

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Scales this vector to length 1; a zero vector stays zero. */
    public Vector2 nor() {
        float len = len();
        if (len != 0) {
            x /= len;
            y /= len;
        }
        return this;
    }

    public Vector2 mul(float scalar) {
        x *= scalar;
        y *= scalar;
        return this;
    }

    public Vector2 set(Vector2 v) {
        return set(v.x, v.y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
