/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.opengl.texture.ITexture;

/** A sprite batch whose entries are drawn anew in every draw pass by onUpdateSpriteBatch(). */
public abstract class DynamicSpriteBatch extends SpriteBatch {

    public DynamicSpriteBatch(final ITexture pTexture, final int pCapacity) {
        super(pTexture, pCapacity);
    }

    /** Draws this pass's entries; true to submit them. */
    protected abstract boolean onUpdateSpriteBatch();

    @Override
    protected void onManagedDraw() {
        mIndex = 0;
        if (onUpdateSpriteBatch()) {
            submit();
        }
    }
}
