/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Logs the frames per second about once a second. */
public class FPSLogger implements IUpdateHandler {

    private float mSeconds;
    private int mFrames;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mSeconds += pSecondsElapsed;
        mFrames++;
        if (mSeconds >= 1) {
            Log.d("AndEngine", String.format(java.util.Locale.US, "FPS: %.2f", mFrames / mSeconds));
            reset();
        }
    }

    @Override
    public void reset() {
        mSeconds = 0;
        mFrames = 0;
    }
}
