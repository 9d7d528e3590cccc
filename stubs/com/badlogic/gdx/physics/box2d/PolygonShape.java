/*
 * Stand-in for the Box2D API as AndEngine's physics extension exposed it (libGDX style), replaced over
 * jbox2d, which does the simulation: only the members that the game calls.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;

/** A box about the body's origin, or a single edge (the old Box2D set a polygon of two points). */
public class PolygonShape extends Shape {

    public void setAsBox(float halfWidth, float halfHeight) {
        org.jbox2d.collision.shapes.PolygonShape box = new org.jbox2d.collision.shapes.PolygonShape();
        box.setAsBox(halfWidth, halfHeight);
        shape = box;
    }

    public void setAsEdge(Vector2 v1, Vector2 v2) {
        EdgeShape edge = new EdgeShape();
        edge.set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
        shape = edge;
    }
}
