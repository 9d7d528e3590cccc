/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

/** An engine that ticks at a given number of frames per second. */
public class LimitedFPSEngine extends Engine {

    public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
        super(pEngineOptions, pFramesPerSecond);
    }
}
