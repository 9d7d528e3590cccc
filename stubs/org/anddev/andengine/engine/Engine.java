/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * The game loop. While started it ticks on the main Looper at its frame rate (60 per second, or a
 * LimitedFPSEngine's): each tick runs the runnables queued with runOnUpdateThread, the engine's update handlers, the
 * scene and the camera's HUD, then a draw pass (no pixels) over the scene and the HUD. Elapsed
 * time is SystemClock.uptimeMillis() between ticks. Touches from the render surface are converted
 * through the camera to scene coordinates and offered to the HUD first, then to the scene.
 */
public class Engine implements View.OnTouchListener {

    /**
     * AndEngine's plain Engine sets no frame rate; this one ticks at 60 a second unless a
     * LimitedFPSEngine asks otherwise.
     */
    private static final int DEFAULT_FRAMES_PER_SECOND = 60;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final long mTickMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private ITouchController mTouchController = new SingleTouchController();
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            final long now = SystemClock.uptimeMillis();
            final float seconds = (now - mLastTickMillis) / 1000f;
            mLastTickMillis = now;
            onUpdate(seconds);
            if (mRunning) {
                // The delay starts after the update has run, so a slow tick lengthens the period;
                // pSecondsElapsed still measures the real gap.
                mHandler.postDelayed(this, mTickMillis);
            }
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        this(pEngineOptions, DEFAULT_FRAMES_PER_SECOND);
    }

    protected Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
        // Whole milliseconds, at least 1: 60 frames a second gives 17 ms, about 59 ticks a second,
        // a little under the rate asked.
        mTickMillis = Math.max(1, Math.round(1000f / pFramesPerSecond));
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mTickMillis);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    /** null is allowed: then nothing updates. */
    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public void setTouchController(final ITouchController pTouchController) {
        mTouchController = pTouchController;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable at the start of the next tick; may be called from any thread. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /** One tick of pSecondsElapsed seconds. */
    public void onUpdate(final float pSecondsElapsed) {
        final ArrayList<Runnable> runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
            mUpdateThreadRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        if (mCamera.getHUD() != null) {
            mCamera.getHUD().onUpdate(pSecondsElapsed);
        }
        // The draw pass walks what is current after the updates (they may change the scene).
        if (mScene != null) {
            mScene.onDraw();
        }
        if (mCamera.getHUD() != null) {
            mCamera.getHUD().onDraw();
        }
    }

    /** A MotionEvent on the render surface, handed to the touch controller while the engine runs. */
    @Override
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        if (!mRunning) {
            return false;
        }
        mSurfaceWidth = pView.getWidth();
        mSurfaceHeight = pView.getHeight();
        return mTouchController.onHandleMotionEvent(pMotionEvent, this);
    }

    /**
     * A touch in surface pixels: converted to scene coordinates through the camera and offered to
     * the HUD, then to the scene. Before the surface has a size, pixels count as camera units.
     */
    public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
        final float surfaceWidth = mSurfaceWidth > 0 ? mSurfaceWidth : mCamera.getWidth();
        final float surfaceHeight = mSurfaceHeight > 0 ? mSurfaceHeight : mCamera.getHeight();
        final TouchEvent sceneTouchEvent = new TouchEvent(
                mCamera.getMinX() + pSurfaceTouchEvent.getX() * mCamera.getWidth() / surfaceWidth,
                mCamera.getMinY() + pSurfaceTouchEvent.getY() * mCamera.getHeight() / surfaceHeight,
                pSurfaceTouchEvent.getAction(), pSurfaceTouchEvent.getPointerID(),
                pSurfaceTouchEvent.getMotionEvent());
        final Scene hud = mCamera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(sceneTouchEvent)) {
            return true;
        }
        final Scene scene = mScene;
        return scene != null && scene.onSceneTouchEvent(sceneTouchEvent);
    }
}
