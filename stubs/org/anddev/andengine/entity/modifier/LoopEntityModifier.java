/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Runs a modifier again from its start each time it finishes, forever. */
public class LoopEntityModifier implements IEntityModifier {

    private final IEntityModifier mModifier;

    public LoopEntityModifier(final IEntityModifier pModifier) {
        mModifier = pModifier;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        float remaining = pSecondsElapsed;
        while (remaining > 0) {
            final float used = mModifier.onUpdate(remaining, pEntity);
            remaining -= used;
            if (mModifier.isFinished()) {
                mModifier.reset();
            }
            if (used <= 0) {
                break;
            }
        }
        return pSecondsElapsed;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        mModifier.reset();
    }

    @Override
    public LoopEntityModifier deepCopy() {
        return new LoopEntityModifier(mModifier.deepCopy());
    }
}
