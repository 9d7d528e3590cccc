package com.sytera.ui;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Sprite button: greys while a touch that went down on it is held inside it, and calls onClick()
 * when that touch is released still inside it. It takes every touch it is offered.
 */
public abstract class PressButton extends Sprite {

    private boolean touching = false;

    public PressButton(float pX, float pY, TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }

    /**
     * The five trailing arguments are taken in the form LevelCompleteEntity passes them; nothing in
     * the project says what they change, so this button behaves exactly as the three-argument one.
     */
    public PressButton(float pX, float pY, TextureRegion pTextureRegion, BaseGameActivity activity,
            boolean flag, float value, int a, int b, int c) {
        this(pX, pY, pTextureRegion);
    }

    public abstract void onClick();

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The hit test uses the event's scene coordinates, so a drag off the sprite is seen as
        // outside.
        boolean inside = contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        switch (pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
            touching = true;
            setColor(0.5f, 0.5f, 0.5f);
            break;
        case TouchEvent.ACTION_MOVE:
            // A move greys the button only for a touch that began on it and is still inside; a
            // drag outside restores full colour.
            if (touching && inside) {
                setColor(0.5f, 0.5f, 0.5f);
            } else {
                setColor(1, 1, 1);
            }
            break;
        case TouchEvent.ACTION_UP:
            setColor(1, 1, 1);
            // An UP without an earlier DOWN on this button, or after a CANCEL, never clicks.
            if (touching) {
                touching = false;
                if (inside) {
                    onClick();
                }
            }
            break;
        case TouchEvent.ACTION_CANCEL:
            touching = false;
            setColor(1, 1, 1);
            break;
        }
        // Every action is reported as handled, including ones that fall outside the sprite.
        return true;
    }
}
