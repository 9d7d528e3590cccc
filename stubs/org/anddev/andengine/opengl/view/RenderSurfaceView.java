/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/**
 * The view the engine shows its scene in. Here a plain View with no GL: it takes the size the
 * engine's resolution policy gives it and hands its touches to the engine.
 */
public class RenderSurfaceView extends View {

    private Engine mEngine;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    /** Chooses a GL configuration with or without a depth buffer; with no GL there is nothing to choose. */
    public void setEGLConfigChooser(final boolean pNeedDepth) {
    }

    public void setRenderer(final Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        if (mEngine == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
            return;
        }
        final int[] size = mEngine.getEngineOptions().getResolutionPolicy()
                .onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        return mEngine != null && mEngine.onTouch(this, pMotionEvent);
    }
}
