/*
 * Stand-in for AndEngine's Box2D extension (org.anddev.andengine.extension.physics.box2d): only the members
 * that the game calls, over the Box2D API stand-in in com.badlogic.gdx.physics.box2d.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.primitive.Line;

/** Builds fixture definitions and bodies from engine shapes, at 32 pixels per metre. */
public class PhysicsFactory {

    private static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /** A static body at the origin with one edge between the line's two ends. */
    public static Body createLineBody(final PhysicsWorld pPhysicsWorld, final Line pLine, final FixtureDef pFixtureDef) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        final Body body = pPhysicsWorld.createBody(bodyDef);

        final float ratio = PIXEL_TO_METER_RATIO_DEFAULT;
        final PolygonShape edge = new PolygonShape();
        edge.setAsEdge(new Vector2(pLine.getX1() / ratio, pLine.getY1() / ratio),
                new Vector2(pLine.getX2() / ratio, pLine.getY2() / ratio));
        pFixtureDef.shape = edge;
        body.createFixture(pFixtureDef);
        return body;
    }
}
