/*
 * Stand-in for AndEngine (GLES1) and its extensions: the engine is not rebuilt here, only the parts that
 * the game calls, with no renderer.
 */
package org.anddev.andengine.engine.handler;

/**
 * Something that the engine's update loop calls once per tick with the seconds since the last one.
 */
public interface IUpdateHandler {

    void onUpdate(float pSecondsElapsed);

    void reset();
}
