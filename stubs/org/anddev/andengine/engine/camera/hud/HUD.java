/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/** A scene shown over the main one through the camera; it is offered touches first. */
public class HUD extends Scene {
}
