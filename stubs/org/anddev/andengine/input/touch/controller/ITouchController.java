/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.input.touch.TouchEvent;

/** Turns a MotionEvent into TouchEvents (surface pixels) and hands each to the engine. */
public interface ITouchController {

    /** True when the engine took any of the resulting touches. */
    boolean onHandleMotionEvent(MotionEvent pMotionEvent, Engine pEngine);

    /** The TouchEvent for the pointer at pPointerIndex of the MotionEvent. */
    static TouchEvent touchEvent(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
        return new TouchEvent(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction,
                pMotionEvent.getPointerId(pPointerIndex), pMotionEvent);
    }
}
