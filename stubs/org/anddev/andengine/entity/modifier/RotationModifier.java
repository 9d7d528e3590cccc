/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Sets the rotation from one angle to another along an eased curve over a duration in seconds. */
public class RotationModifier implements IEntityModifier {

    private final float mDuration;
    private final float mFromRotation;
    private final float mToRotation;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation,
            final IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mFromRotation = pFromRotation;
        mToRotation = pToRotation;
        mEaseFunction = pEaseFunction;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        if (isFinished()) {
            return 0;
        }
        final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
        mSecondsElapsed += used;
        final float percentage = mDuration <= 0 ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
        pEntity.setRotation(mFromRotation + (mToRotation - mFromRotation) * percentage);
        return used;
    }

    @Override
    public boolean isFinished() {
        return mSecondsElapsed >= mDuration;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
    }

    @Override
    public RotationModifier deepCopy() {
        return new RotationModifier(mDuration, mFromRotation, mToRotation, mEaseFunction);
    }
}
