/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.sensor.accelerometer;

/** Told of each accelerometer reading. */
public interface IAccelerometerListener {

    void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
