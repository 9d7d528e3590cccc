/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

/** Sizes the render surface as large as it fits while keeping a width : height ratio. */
public class RatioResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    /** {width, height} for the given measure specs. */
    public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        // Returns the size; AndEngine's sets it on the view.
        final int width = MeasureSpec.getSize(pWidthMeasureSpec);
        final int height = MeasureSpec.getSize(pHeightMeasureSpec);
        if ((float) width / height < mRatio) {
            return new int[] {width, Math.round(width / mRatio)};
        }
        return new int[] {Math.round(height * mRatio), height};
    }
}
