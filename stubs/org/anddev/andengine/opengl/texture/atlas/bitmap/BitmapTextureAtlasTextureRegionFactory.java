/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Places asset images on atlases and returns the regions they take. */
public final class BitmapTextureAtlasTextureRegionFactory {

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    /**
     * Reads the asset's pixel size and returns its region at (x, y) of the atlas. A missing asset
     * fails (UncheckedIOException), and so does an image that does not fit (IllegalArgumentException).
     */
    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
            final String pAssetPath, final int pX, final int pY) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            throw new UncheckedIOException("Failed to load asset: " + pAssetPath, e);
        }
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Asset is not a readable image: " + pAssetPath);
        }
        if (pX < 0 || pY < 0 || pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
            throw new IllegalArgumentException("Asset " + pAssetPath + " (" + width + "x" + height
                    + ") does not fit the atlas (" + pAtlas.getWidth() + "x" + pAtlas.getHeight() + ") at "
                    + pX + "," + pY);
        }
        return new TextureRegion(pAtlas, pX, pY, width, height);
    }
}
