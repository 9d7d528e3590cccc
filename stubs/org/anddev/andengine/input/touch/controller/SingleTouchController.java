/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;

/** The default touch controller: only the first pointer (down, move, up, cancel) is passed on. */
public class SingleTouchController implements ITouchController {

    @Override
    public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
        final int action = pMotionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return pEngine.onTouchEvent(ITouchController.touchEvent(pMotionEvent, 0, action));
            default:
                return false;
        }
    }
}
