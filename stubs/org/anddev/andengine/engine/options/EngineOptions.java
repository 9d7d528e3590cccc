/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** What the engine is set up with: screen, camera, sound needs and render options. */
public class EngineOptions {

    /**
     * Holds the engine's settings, which the stub only stores and hands back; its constructor
     * takes a RatioResolutionPolicy, unlike AndEngine's, which accepts any IResolutionPolicy.
     */
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final RatioResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final RenderOptions mRenderOptions = new RenderOptions();
    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
            final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public RatioResolutionPolicy getResolutionPolicy() {
        return mResolutionPolicy;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    public boolean needsSound() {
        return mNeedsSound;
    }

    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        mNeedsSound = pNeedsSound;
        return this;
    }

    public boolean needsMusic() {
        return mNeedsMusic;
    }

    public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
        mNeedsMusic = pNeedsMusic;
        return this;
    }

    public enum ScreenOrientation {
        LANDSCAPE, PORTRAIT
    }
}
