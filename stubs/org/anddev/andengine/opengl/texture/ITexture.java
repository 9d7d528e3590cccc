/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.texture;

/** A texture: its size in pixels and its options. */
public interface ITexture {

    int getWidth();

    int getHeight();

    TextureOptions getTextureOptions();
}
