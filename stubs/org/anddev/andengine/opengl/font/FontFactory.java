/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/** Fonts from typeface assets; a missing asset fails as on a device (Typeface.createFromAsset). */
public final class FontFactory {

    private FontFactory() {
    }

    public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath,
            final float pSize, final boolean pAntiAlias, final int pColor) {
        return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), pAssetPath), pSize, pAntiAlias,
                pColor);
    }

    /** The stroke colour only matters to a renderer; the stroke width is kept for measuring. */
    public static Font createStrokeFromAsset(final ITexture pTexture, final Context pContext,
            final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor,
            final float pStrokeWidth, final int pStrokeColor) {
        return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), pAssetPath), pSize, pAntiAlias,
                pColor, pStrokeWidth);
    }
}
