/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine.options;

/** Rendering switches; with no renderer they are only kept. */
public class RenderOptions {

    private boolean mDisableExtensionVertexBufferObjects;

    public RenderOptions disableExtensionVertexBufferObjects() {
        mDisableExtensionVertexBufferObjects = true;
        return this;
    }
}
