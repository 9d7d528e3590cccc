/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

/** A text that can be changed; it holds at most as many characters as its first text had. */
public class ChangeableText extends Text {

    private final int mCharactersMaximum;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
        super(pX, pY, pFont, pText);
        mCharactersMaximum = pText.length();
    }

    /** Characters past the capacity are cut off. */
    public void setText(final String pText) {
        updateText(pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText);
    }
}
