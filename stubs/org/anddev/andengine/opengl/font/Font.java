/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * A typeface at a size (and colour), optionally with an outline stroke; it measures text with an
 * android.graphics.Paint. A stroke adds its width to each line's width and to the line height.
 */
public class Font {

    private final ITexture mTexture;
    private final Paint mPaint;
    private final float mStrokeWidth;
    private final int mLineHeight;

    public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
            final int pColor) {
        this(pTexture, pTypeface, pSize, pAntiAlias, pColor, 0);
    }

    public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
            final int pColor, final float pStrokeWidth) {
        mTexture = pTexture;
        mStrokeWidth = pStrokeWidth;
        mPaint = new Paint();
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mLineHeight = (int) Math.ceil(metrics.descent - metrics.ascent + pStrokeWidth);
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    /** The width in pixels of one line of text. */
    public int getStringWidth(final String pText) {
        return (int) Math.ceil(mPaint.measureText(pText) + mStrokeWidth);
    }
}
