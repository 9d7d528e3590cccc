/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Changes an entity over time; the entity it is registered on calls it once per tick. */
public interface IEntityModifier {

    /** Advances by up to pSecondsElapsed, applies the result to pEntity; returns the seconds used. */
    float onUpdate(float pSecondsElapsed, Entity pEntity);

    boolean isFinished();

    /** Back to the start, not finished. */
    void reset();

    /** A new modifier that does the same from the start, for another entity. */
    IEntityModifier deepCopy();
}
