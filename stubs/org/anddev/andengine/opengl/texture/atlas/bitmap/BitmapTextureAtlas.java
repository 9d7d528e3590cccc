/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/** A texture that bitmaps (assets) are placed on at given positions. */
public class BitmapTextureAtlas extends Texture {

    private final BitmapTextureFormat mBitmapTextureFormat;

    public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        this(pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
    }

    /**
     * Any size is taken, unlike AndEngine, which throws IllegalArgumentException unless both sides
     * are powers of two.
     */
    public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat,
            final TextureOptions pTextureOptions) {
        super(pWidth, pHeight, pTextureOptions);
        mBitmapTextureFormat = pBitmapTextureFormat;
    }

    /** The pixel format the atlas keeps its bitmaps in. */
    public enum BitmapTextureFormat {
        RGBA_8888
    }
}
