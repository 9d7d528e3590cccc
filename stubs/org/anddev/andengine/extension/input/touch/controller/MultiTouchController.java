/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.controller.ITouchController;

/**
 * Passes on every pointer: a pointer going down or up becomes ACTION_DOWN / ACTION_UP for that
 * pointer's id, and a move or cancel becomes one event for each pointer.
 */
public class MultiTouchController implements ITouchController {

    /** Declared because the engine refuses multi-touch on devices without it; this stand-in never does. */
    public MultiTouchController() throws MultiTouchException {
    }

    @Override
    public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return pEngine.onTouchEvent(ITouchController.touchEvent(pMotionEvent,
                        pMotionEvent.getActionIndex(), MotionEvent.ACTION_DOWN));
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return pEngine.onTouchEvent(ITouchController.touchEvent(pMotionEvent,
                        pMotionEvent.getActionIndex(), MotionEvent.ACTION_UP));
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = false;
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                    handled |= pEngine.onTouchEvent(ITouchController.touchEvent(pMotionEvent, i,
                            pMotionEvent.getActionMasked()));
                }
                return handled;
            default:
                return false;
        }
    }
}
