/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/** A line from (x1, y1) to (x2, y2); its position is its first point. It has no area to touch. */
public class Line extends Shape {

    private final float mX2;
    private final float mY2;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
        super(pX1, pY1);
        mX2 = pX2;
        mY2 = pY2;
    }

    public float getX1() {
        return getX();
    }

    public float getY1() {
        return getY();
    }

    public float getX2() {
        return mX2;
    }

    public float getY2() {
        return mY2;
    }

    @Override
    public float getWidth() {
        return mX2 - getX();
    }

    @Override
    public float getHeight() {
        return mY2 - getY();
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        return false;
    }
}
