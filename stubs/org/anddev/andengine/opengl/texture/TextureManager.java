/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

/** The engine's loaded textures. Safe to load into from another thread while the engine ticks. */
public class TextureManager {

    private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<ITexture>();

    /** False when the texture was already loaded. */
    public synchronized boolean loadTexture(final ITexture pTexture) {
        if (mTexturesLoaded.contains(pTexture)) {
            return false;
        }
        return mTexturesLoaded.add(pTexture);
    }
}
