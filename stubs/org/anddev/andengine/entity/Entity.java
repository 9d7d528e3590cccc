/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene graph: position (top-left), scale and rotation about their centres, colour,
 * visibility, children, update handlers and entity modifiers. The transform to the parent's space
 * is: scale about the scale centre, rotate (degrees, clockwise on screen) about the rotation
 * centre, then translate by (x, y).
 */
public class Entity implements IUpdateHandler {

    private Entity mParent;
    private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    protected float mX;
    protected float mY;
    private float mRotation;
    private float mRotationCenterX;
    private float mRotationCenterY;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mScaleCenterX;
    private float mScaleCenterY;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private boolean mVisible = true;

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    // ---- tree

    public Entity getParent() {
        return mParent;
    }

    public boolean hasParent() {
        return mParent != null;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChild(final int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(final Entity pEntity) {
        if (pEntity.hasParent()) {
            throw new IllegalStateException("The entity already has a parent");
        }
        mChildren.add(pEntity);
        pEntity.mParent = this;
        pEntity.onAttached();
    }

    public boolean detachChild(final Entity pEntity) {
        if (pEntity == null || pEntity.mParent != this) {
            return false;
        }
        mChildren.remove(pEntity);
        pEntity.mParent = null;
        pEntity.onDetached();
        return true;
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Swaps the places of two children in the child list (the later one is drawn on top). */
    public void swapChildren(final Entity pEntityA, final Entity pEntityB) {
        java.util.Collections.swap(mChildren, mChildren.indexOf(pEntityA), mChildren.indexOf(pEntityB));
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    // ---- position, scale, rotation

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pX, final float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(final float pScaleY) {
        mScaleY = pScaleY;
    }

    public void setScale(final float pScale) {
        setScale(pScale, pScale);
    }

    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setScaleCenter(final float pX, final float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    /** The scene point in this entity's own space, through all its parents. */
    public float[] convertSceneToLocalCoordinates(final float pSceneX, final float pSceneY) {
        final float[] p = mParent == null ? new float[] {pSceneX, pSceneY}
                : mParent.convertSceneToLocalCoordinates(pSceneX, pSceneY);
        float x = p[0] - mX;
        float y = p[1] - mY;
        if (mRotation != 0) {
            final double rad = Math.toRadians(mRotation);
            final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
            x = mRotationCenterX + dx * cos + dy * sin;
            y = mRotationCenterY - dx * sin + dy * cos;
        }
        p[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
        p[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
        return p;
    }

    // ---- colour and visibility

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    // ---- update handlers and modifiers

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    /**
     * One tick: this entity's update handlers, its entity modifiers (a finished one is dropped), then
     * its children. Copies of the lists are walked, because handlers add and remove things.
     */
    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (final Entity child : new ArrayList<Entity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /** Resets the update handlers and entity modifiers registered on this entity. */
    @Override
    public void reset() {
        // Unlike AndEngine's Entity.reset, position, rotation, scale, colour, visibility and
        // children are left as they are.
        for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.reset();
        }
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            modifier.reset();
        }
    }

    /** The draw pass (no pixels): a hidden entity skips itself and all its children. */
    public void onDraw() {
        if (!mVisible) {
            return;
        }
        onManagedDraw();
        for (final Entity child : new ArrayList<Entity>(mChildren)) {
            child.onDraw();
        }
    }

    /** What this entity itself does in the draw pass; nothing, with no renderer. */
    protected void onManagedDraw() {
    }
}
