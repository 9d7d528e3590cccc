/*
 * Stand-in for AndEngine (GLES1), not the engine itself: no renderer, only what the game calls.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

/** A text in a font, sized by it: the widest line by the number of lines ('\n' splits them). */
public class Text extends RectangularShape {

    protected final Font mFont;
    protected String mText;

    public Text(final float pX, final float pY, final Font pFont, final String pText) {
        super(pX, pY, measureWidth(pFont, pText), lineCount(pText) * pFont.getLineHeight());
        mFont = pFont;
        mText = pText;
    }

    public String getText() {
        return mText;
    }

    protected void updateText(final String pText) {
        mText = pText;
        setWidth(measureWidth(mFont, pText));
        setHeight(lineCount(pText) * mFont.getLineHeight());
    }

    private static int lineCount(final String pText) {
        return pText.split("\n", -1).length;
    }

    private static float measureWidth(final Font pFont, final String pText) {
        float width = 0;
        for (final String line : pText.split("\n", -1)) {
            width = Math.max(width, pFont.getStringWidth(line));
        }
        return width;
    }
}
