/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.sprite.batch;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Many sprites of one texture drawn as one entity. With no renderer an entry is only counted: more
 * entries than the capacity throw IllegalStateException.
 */
public class SpriteBatch extends Entity {

    protected final ITexture mTexture;
    protected final int mCapacity;
    protected int mIndex;

    public SpriteBatch(final ITexture pTexture, final int pCapacity) {
        mTexture = pTexture;
        mCapacity = pCapacity;
    }

    /** Adds the sprite if it is visible. */
    public void draw(final Sprite pSprite) {
        if (pSprite.isVisible()) {
            drawWithoutChecks(pSprite);
        }
    }

    /** Adds the sprite whether it is visible or not. */
    public void drawWithoutChecks(final Sprite pSprite) {
        addEntry();
    }

    public void draw(final TextureRegion pTextureRegion, final float pX, final float pY, final float pWidth,
            final float pHeight) {
        addEntry();
    }

    public void draw(final TextureRegion pTextureRegion, final float pX, final float pY, final float pWidth,
            final float pHeight, final float pScaleX, final float pScaleY) {
        addEntry();
    }

    /** Fixes the entries drawn so far; with no renderer there is no buffer to upload. */
    public void submit() {
    }

    private void addEntry() {
        if (mIndex >= mCapacity) {
            throw new IllegalStateException("SpriteBatch capacity of " + mCapacity + " exceeded");
        }
        mIndex++;
    }
}
