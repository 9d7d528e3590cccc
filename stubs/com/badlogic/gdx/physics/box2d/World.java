/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

/** The physics world: bodies, their joints and the contacts between them, advanced by step. */
public class World {

    private final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
        bd.position.set(def.position.x, def.position.y);
        bd.type = org.jbox2d.dynamics.BodyType.values()[def.type.ordinal()]; // same order
        return new Body(world.createBody(bd));
    }

    /** Also destroys the body's fixtures, contacts (ending them) and joints. */
    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    public Joint createJoint(JointDef def) {
        org.jbox2d.dynamics.joints.JointDef jd = def.toJBox();
        jd.bodyA = def.bodyA.body;
        jd.bodyB = def.bodyB.body;
        jd.collideConnected = def.collideConnected;
        return def.wrap(world.createJoint(jd));
    }

    public void destroyJoint(Joint joint) {
        world.destroyJoint(joint.joint);
    }

    public void setContactListener(final ContactListener listener) {
        // Unlike libGDX, each callback gets a new Contact, and preSolve and postSolve reach no
        // listener.
        world.setContactListener(listener == null ? null : new org.jbox2d.callbacks.ContactListener() {
            public void beginContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.beginContact(new Contact(contact));
            }

            public void endContact(org.jbox2d.dynamics.contacts.Contact contact) {
                listener.endContact(new Contact(contact));
            }

            public void preSolve(org.jbox2d.dynamics.contacts.Contact contact, Manifold oldManifold) {
            }

            public void postSolve(org.jbox2d.dynamics.contacts.Contact contact, ContactImpulse impulse) {
            }
        });
    }
}
