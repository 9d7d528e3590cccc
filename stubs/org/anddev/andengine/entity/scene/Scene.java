/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of what the engine updates, with the touch areas that take its touches. Areas are tried
 * back to front (first registered first) unless setOnAreaTouchTraversalFrontToBack() was called.
 */
public class Scene extends Entity {

    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingEnabled;
    private boolean mFrontToBack;
    private IOnAreaTouchListener mOnAreaTouchListener;
    private ColorBackground mBackground;

    public void setBackground(final ColorBackground pBackground) {
        mBackground = pBackground;
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
        mOnAreaTouchListener = pOnAreaTouchListener;
    }

    public void setOnAreaTouchTraversalFrontToBack() {
        mFrontToBack = true;
    }

    /** When enabled, the later events of a pointer go to the area that took its ACTION_DOWN. */
    public void setTouchAreaBindingEnabled(final boolean pEnabled) {
        mTouchAreaBindingEnabled = pEnabled;
        if (!pEnabled) {
            mTouchAreaBindings.clear();
        }
    }

    /** Offers a touch (scene coordinates) to the touch areas; true when one of them took it. */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final int pointer = pSceneTouchEvent.getPointerID();
        if (mTouchAreaBindingEnabled && !pSceneTouchEvent.isActionDown()) {
            final ITouchArea bound = mTouchAreaBindings.get(pointer);
            if (bound != null) {
                final int action = pSceneTouchEvent.getAction();
                if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
                    mTouchAreaBindings.remove(pointer);
                }
                return offer(pSceneTouchEvent, bound);
            }
        }
        final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
        if (mFrontToBack) {
            Collections.reverse(areas);
        }
        for (final ITouchArea area : areas) {
            if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && offer(pSceneTouchEvent, area)) {
                if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
                    mTouchAreaBindings.put(pointer, area);
                }
                return true;
            }
        }
        return false;
    }

    /** The scene's listener is asked first; the area itself only if the listener said false. */
    private boolean offer(final TouchEvent pSceneTouchEvent, final ITouchArea pArea) {
        final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        if (mOnAreaTouchListener != null
                && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pArea, local[0], local[1])) {
            return true;
        }
        return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }

    /** Something on a scene that can take touches. */
    public interface ITouchArea {

        boolean contains(float pX, float pY);

        /** The scene point in the area's own space, as float[] {x, y}. */
        float[] convertSceneToLocalCoordinates(float pX, float pY);

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    /** Asked before the touched area itself; returning true keeps the touch from the area. */
    public interface IOnAreaTouchListener {

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
                float pTouchAreaLocalY);
    }

    /** A listener for touches on the scene as a whole. */
    public interface IOnSceneTouchListener {

        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
