/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.sensor.accelerometer;

import android.view.Surface;

/**
 * One accelerometer reading (m/s²) in screen axes: the device's values turned by the display
 * rotation, so that x runs along the screen's width as the user sees it.
 */
public class AccelerometerData {

    /**
     * Keeps only x. AndEngine's also offers y and z.
     */
    private final float mX;

    public AccelerometerData(final float[] pValues, final int pDisplayRotation) {
        switch (pDisplayRotation) {
            case Surface.ROTATION_90:
                mX = -pValues[1];
                break;
            case Surface.ROTATION_180:
                mX = -pValues[0];
                break;
            case Surface.ROTATION_270:
                mX = pValues[1];
                break;
            default:
                mX = pValues[0];
                break;
        }
    }

    public float getX() {
        return mX;
    }
}
