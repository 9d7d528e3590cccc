/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture;

/** How a texture is sampled: filtering, wrapping and alpha premultiplication. */
public class TextureOptions {

    public static final TextureOptions BILINEAR = new TextureOptions(true, false, false);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, false, true);
    public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true, true);

    /**
     * These are booleans here. AndEngine keeps GL filter and wrap constants.
     */
    public final boolean mBilinear;
    public final boolean mRepeating;
    public final boolean mPreMultiplyAlpha;

    public TextureOptions(final boolean pBilinear, final boolean pRepeating, final boolean pPreMultiplyAlpha) {
        mBilinear = pBilinear;
        mRepeating = pRepeating;
        mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
