/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.util.modifier.ease;

/**
 * Elastic in-out: a growing oscillation into the middle, then a decaying one out to the end
 * (exponential envelope, period 0.45 of the normalised half-time).
 */
public class EaseElasticInOut implements IEaseFunction {

    private static final double PERIOD = 0.45;
    private static EaseElasticInOut INSTANCE;

    private EaseElasticInOut() {
    }

    public static synchronized EaseElasticInOut getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EaseElasticInOut();
        }
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        double t = 2.0 * pSecondsElapsed / pDuration;
        if (t <= 0) {
            return 0;
        }
        if (t >= 2) {
            return 1;
        }
        final double s = PERIOD / 4;
        t -= 1;
        final double wave = Math.sin((t - s) * 2 * Math.PI / PERIOD);
        if (t < 0) {
            return (float) (-0.5 * Math.pow(2, 10 * t) * wave);
        }
        return (float) (0.5 * Math.pow(2, -10 * t) * wave + 1);
    }
}
