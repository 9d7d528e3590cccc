/*
 * Builds a pause overlay: a translucent black w-by-h rectangle, a "PAUSED" caption and three
 * vertically stacked buttons. Each button's onClick only raises a flag, which the game loop reads
 * through the getters and clears through the setters. Attaching the entity registers the three
 * buttons as touch areas on the scene given to the constructor, and detaching unregisters them, so
 * the overlay takes touches only while it is attached.
 */
package com.sytera.toptruckfree.engine;

import com.sytera.textureManager.TextureManager;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PauseEntity extends Entity {

    private Rectangle rect;
    private boolean pressed = false, usingControls = false;
    private PressButton resumeBtn, restartBtn, menuBtn;
    protected boolean restartPressed, menuBtnPressed;
    private Scene scene;

    public PauseEntity(final Font font, final int h, final int w, Scene scene, final float heightRatio,
                       TextureManager textureManager, BaseGameActivity activity) {
        super(0, 0);

        this.scene = scene;

        rect = new Rectangle(0, 0, w, h);
        // Alpha 0.7 darkens whatever lies beneath while leaving it visible.
        rect.setColor(0, 0, 0, 0.7f);
        this.attachChild(rect);

        final Text pause = new Text(0, 0, font, "PAUSED");
        // On screens shorter than 0.9 of the reference height the caption is scaled down; its y is
        // 90 in both branches.
        if (heightRatio < 0.9) {
            pause.setScale(heightRatio);
            pause.setPosition(w / 2 - pause.getWidth() / 2, 90);
        }
        else {
            pause.setPosition(w / 2 - pause.getWidth() / 2, 90);
        }

        resumeBtn = new PressButton(0, 0, textureManager.getTextureRegion("resume.png")) {

            @Override
            public void onClick() {
                pressed = true;
            }

        };
        // Resume sits above restart and menu below it, each 30 px apart; with h 480 and 80 px
        // buttons, resume is at 90, restart at 200 and menu at 310.
        resumeBtn.setPosition(w / 2 - resumeBtn.getWidth() / 2, (h / 2 - resumeBtn.getHeight() * 1.5f) - 30);

        restartBtn = new PressButton(0, 0, textureManager.getTextureRegion("restart.png")) {

            @Override
            public void onClick() {
                restartPressed = true;
            }

        };
        restartBtn.setPosition(w / 2 - restartBtn.getWidth() / 2, h / 2 - restartBtn.getHeight() / 2);

        menuBtn = new PressButton(0, 0, textureManager.getTextureRegion("menu.png")) {

            @Override
            public void onClick() {
                menuBtnPressed = true;
            }

        };
        menuBtn.setPosition(w / 2 - menuBtn.getWidth() / 2, (h / 2 + menuBtn.getHeight() / 2) + 30);

        attachChild(pause);

        attachChild(resumeBtn);
        attachChild(restartBtn);
        attachChild(menuBtn);

    }

    public PressButton getRestartBtn() {
        return restartBtn;
    }

    public PressButton getMenuBtn() {
        return menuBtn;
    }

    public PressButton getResumeBtn() {
        return resumeBtn;
    }

    public void setIsUsingControls(boolean usingControls) {
    }

    public boolean getPressed() {
        return pressed;
    }

    public void setPressed(boolean val) {
        pressed = val;
    }

    @Override
    public void onAttached() {

        // This runs when the entity is attached, so adding the overlay to the scene graph is
        // enough to make its buttons live.
        scene.registerTouchArea(resumeBtn);
        scene.registerTouchArea(restartBtn);
        scene.registerTouchArea(menuBtn);

    }

    @Override
    public void onDetached() {
        // This undoes the registration above, so a detached overlay no longer catches taps.
        scene.unregisterTouchArea(resumeBtn);
        scene.unregisterTouchArea(restartBtn);
        scene.unregisterTouchArea(menuBtn);
    }

    public boolean getMenuPressed() {
        return menuBtnPressed;
    }

    public boolean getRestartPressed() {
        return restartPressed;
    }

    public void setRestartPressed(boolean pressed) {
        restartPressed = pressed;
    }

}
