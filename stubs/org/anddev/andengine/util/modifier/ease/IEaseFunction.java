/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.util.modifier.ease;

/** Maps elapsed time within a duration to a progress fraction (0 at the start, 1 at the end). */
public interface IEaseFunction {

    float getPercentage(float pSecondsElapsed, float pDuration);
}
