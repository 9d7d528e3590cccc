/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.scene.background;

/** The colour a scene is cleared with (red, green, blue, alpha, 0..1). */
public class ColorBackground {

    private final float[] mColor;

    public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mColor = new float[] {pRed, pGreen, pBlue, pAlpha};
    }
}
