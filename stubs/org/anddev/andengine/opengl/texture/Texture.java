/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture;

/** A texture of a fixed size (no GL texture behind it). */
public abstract class Texture implements ITexture {

    private final int mWidth;
    private final int mHeight;
    private final TextureOptions mTextureOptions;

    protected Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureOptions = pTextureOptions;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public TextureOptions getTextureOptions() {
        return mTextureOptions;
    }
}
