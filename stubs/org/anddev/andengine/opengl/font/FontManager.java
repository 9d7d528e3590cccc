/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/** The engine's loaded fonts. Safe to load into from another thread while the engine ticks. */
public class FontManager {

    private final ArrayList<Font> mFontsLoaded = new ArrayList<Font>();

    /** False when the font was already loaded. */
    public synchronized boolean loadFont(final Font pFont) {
        if (mFontsLoaded.contains(pFont)) {
            return false;
        }
        return mFontsLoaded.add(pFont);
    }
}
