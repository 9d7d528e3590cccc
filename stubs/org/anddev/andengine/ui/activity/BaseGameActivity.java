/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * An Activity that runs a game on the engine. onCreate runs onLoadEngine, onLoadResources,
 * onSetContentView, onLoadScene (which becomes the engine's scene) and onLoadComplete, in that
 * order; the engine runs between onResume and onPause (onResumeGame / onPauseGame).
 */
public abstract class BaseGameActivity extends Activity {

    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private SensorEventListener mAccelerometerListener;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        if (mEngine.getEngineOptions().needsSound() || mEngine.getEngineOptions().needsMusic()) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        // All loading happens here in onCreate, before the first onResume, with resources loaded
        // ahead of onSetContentView; AndEngine itself calls only onSetContentView from onCreate
        // and loads resources and the scene on the first resume.
        onLoadResources();
        onSetContentView();
        mEngine.setScene(onLoadScene());
        onLoadComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.stop();
    }

    public void onResumeGame() {
        // In this stub the engine starts inside this hook, so an override that skips super leaves
        // it stopped; in AndEngine onResumeGame is an empty hook.
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    /** A RenderSurfaceView driven by the engine, filling the window. */
    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine);
        setContentView(mRenderSurfaceView, createSurfaceViewLayoutParams());
    }

    protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    /** False when the device has no accelerometer. */
    public boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
        final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        disableAccelerometerSensor();
        mAccelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(final SensorEvent pEvent) {
                final int rotation = getWindowManager().getDefaultDisplay().getRotation();
                pAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values, rotation));
            }

            @Override
            public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
            }
        };
        sensorManager.registerListener(mAccelerometerListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public boolean disableAccelerometerSensor() {
        if (mAccelerometerListener == null) {
            return false;
        }
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mAccelerometerListener);
        mAccelerometerListener = null;
        return true;
    }
}
