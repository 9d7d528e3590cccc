/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

/** A rigid body; the vectors it returns are new copies. */
public class Body {

    final org.jbox2d.dynamics.Body body;
    private Object userData;

    Body(org.jbox2d.dynamics.Body body) {
        this.body = body;
        body.setUserData(this);
    }

    public Fixture createFixture(FixtureDef def) {
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
        fd.shape = def.shape.shape;
        fd.density = def.density;
        fd.friction = def.friction;
        fd.restitution = def.restitution;
        fd.isSensor = def.isSensor;
        fd.filter.groupIndex = def.filter.groupIndex;
        return new Fixture(this, body.createFixture(fd));
    }

    /**
     * New vector per call, unlike libGDX, where one reused vector is overwritten on each call.
     */
    public Vector2 getPosition() {
        return copy(body.getPosition());
    }

    public float getAngle() {
        return body.getAngle();
    }

    public Vector2 getWorldCenter() {
        return copy(body.getWorldCenter());
    }

    public Vector2 getLinearVelocity() {
        return copy(body.getLinearVelocity());
    }

    public void setTransform(Vector2 position, float angle) {
        body.setTransform(new Vec2(position.x, position.y), angle);
    }

    public void setAngularDamping(float angularDamping) {
        body.setAngularDamping(angularDamping);
    }

    /** Pushes at a world point (so it may also turn the body) and wakes it (jbox2d does). */
    public void applyForce(Vector2 force, Vector2 point) {
        body.applyForce(new Vec2(force.x, force.y), new Vec2(point.x, point.y));
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    private static Vector2 copy(Vec2 v) {
        return new Vector2(v.x, v.y);
    }
}
