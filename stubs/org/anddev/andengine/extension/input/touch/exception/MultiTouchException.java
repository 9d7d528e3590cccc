/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.extension.input.touch.exception;

/** Multi-touch cannot be used on this device. */
public class MultiTouchException extends Exception {

    private static final long serialVersionUID = 1L;

    public MultiTouchException() {
        super("Multi-touch is not supported on this device");
    }
}
