/*
 * Builds the level-cleared panel, with a background image, reset and next buttons, a time readout,
 * a star row and a truck-select button, all placed relative to the panel image. Each button's
 * onClick only raises a boolean flag, which the owner polls through the getters and clears through
 * the setters. The buttons get touches only after registerTouchAreas has run on the scene passed
 * in. setTime saves the finished time, then hides the readout and stars until a UI-thread runnable
 * fills them in.
 */
package com.sytera.toptruckfree.engine;

import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.engine.toptruckitems.StarHolder;
import com.sytera.toptruckfree.screens.TopTruck;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class LevelCompleteEntity extends Entity {

    /**
     * Button clicks set these flags, and they stay true until the owner clears them through the
     * matching setter.
     */
    private boolean repeatPressed = false, nextPressed, truckPressed = false;
    private TopTruck activity;
    private Scene scene;
    private Sprite back;
    private ChangeableText timeText;
    private StarHolder starHolder;
    private PressButton nextBtn, repeatBtn, truckBtn;

    public LevelCompleteEntity(int width, int height, TextureManager textureManager, Scene mScene, final Font font, final TopTruck activity) {
        scene = mScene;

        this.activity = activity;

        back = new Sprite(0, 0, textureManager.getTextureRegion("level_cleared-hd"));
        this.attachChild(back);
        // This centres the panel vertically on the entity's origin and places it 100 px left of
        // centre horizontally; every later position is taken from back's x and y, so this line
        // must run before them.
        back.setPosition(-back.getWidth() / 2 - 100, -back.getHeight() / 2);

        // invisible rectangle that enlarges the button's touch area
        final Rectangle repeatTouchArea = new Rectangle(-5, -40, 138, 110);
        // Alpha 0 keeps the enlarged box invisible while it still answers contains() for the
        // button.
        repeatTouchArea.setColor(1, 1, 1, 0);

        // The reset button's hit test is handed to repeatTouchArea, which is attached as a child of
        // the button. So the (-5,-40,138,110) box is relative to the button and is larger than the
        // icon.
        repeatBtn = new PressButton(30 + back.getX(), back.getY() + 175, textureManager.getTextureRegion("reset"), activity, true, 1f,
                0, 1, 5) {

            @Override
            public boolean contains(final float pX, final float pY) {
                return repeatTouchArea.contains(pX, pY);
            }

            @Override
            public void onClick() {
                repeatPressed = true;
            }
        };

        repeatBtn.attachChild(repeatTouchArea);

        this.attachChild(repeatBtn);

        // This uses the same enlarged hit-box scheme as the reset button, but the box is only 99
        // px wide.
        final Rectangle nextTouchArea = new Rectangle(-5, -40, 99, 110);
        nextTouchArea.setColor(1, 1, 1, 0);

        nextBtn = new PressButton(back.getX() + 440, back.getY() + 175, textureManager.getTextureRegion("next"), activity, true, 1f, 0,
                1, 5) {

            @Override
            public boolean contains(final float pX, final float pY) {
                return nextTouchArea.contains(pX, pY);
            }

            @Override
            public void onClick() {
                nextPressed = true;

            }
        };

        nextBtn.attachChild(nextTouchArea);

        this.attachChild(nextBtn);

        // In AndEngine a ChangeableText holds at most as many characters as its starting string,
        // so these eleven characters set the room for the "ss:hh" string written later.
        timeText = new ChangeableText(0, 0, font, "0123456789:");
        // This position is provisional, because setTime re-centres the text once the real string
        // is known.
        timeText.setPosition(back.getX() + back.getWidth() / 2 * back.getScaleX() - timeText.getWidth() / 2, back.getHeight()
                * back.getScaleY() - timeText.getHeight() / 2);
        this.attachChild(timeText);

        starHolder = new StarHolder(textureManager, activity);
        // The star row is centred on the panel's horizontal middle and sits 60 px above the
        // origin.
        starHolder.setPosition(back.getX() + back.getWidth() / 2 * back.getScaleX(), -60);
        this.attachChild(starHolder);

        truckBtn = new PressButton(0, 0, textureManager.getTextureRegion("truck select")) {

            @Override
            public void onClick() {
                truckPressed = true;
            }
        };
        truckBtn.setScaleCenter(0, 0);
        truckBtn.setScale(.5f);
        // Scaling about the top-left corner halves the drawn width, so an x of minus a quarter of
        // the width centres the button on the origin; it sits 2 px below the panel's bottom edge.
        truckBtn.setPosition(-truckBtn.getWidth() / 4, back.getY() + back.getHeight() * back.getScaleY() + 2);
        this.attachChild(truckBtn);

    }

    public boolean getTruckPressed() {
        return truckPressed;
    }

    public void setTruckPressed(boolean pressed) {
        truckPressed = pressed;
    }

    /**
     * The buttons do not react to touches until this runs, and unRegisterTouchAreas removes the
     * same three.
     */
    public void registerTouchAreas(){
        scene.registerTouchArea(repeatBtn);
        scene.registerTouchArea(nextBtn);
        scene.registerTouchArea(truckBtn);
    }
    public void unRegisterTouchAreas(){
        scene.unregisterTouchArea(repeatBtn);
        scene.unregisterTouchArea(nextBtn);
        scene.unregisterTouchArea(truckBtn);
    }

    public void update() {
        // The owner must call update each frame for StarHolder's own update to run.
        starHolder.update();
    }

    public boolean getRepeatPressed() {
        return repeatPressed;
    }

    public void setRepeatPressed(boolean val) {
        repeatPressed = val;
    }

    public boolean getNextPressed() {
        return nextPressed;
    }

    public void setNextPressed(boolean pressed, Scene mScene) {
        nextPressed = pressed;
    }

    public boolean setTime(long time, int currentLevel, int currentLevelPack, Scene mScene) {

        // The id is built from pack and level, and it is the key under which the time is stored.
        final int id = LevelXMLIndex.getLevelID(currentLevelPack, currentLevel);

        final int totalStars = Settings.gameData.getStarsForCurrentLevel();

        // The time is in milliseconds; millis actually holds hundredths, so 12345 ms gives 12 and
        // 34.
        final int seconds = (int) time / 1000;
        final int millis = (int) ((time % 1000) / 10);


        // The same star count read from game data goes to storage and to the star row, and the
        // stored result is returned to the caller as is.
        boolean newScore = Settings.gameData.setLevelTime(id, time, totalStars);

        String secs = seconds + "";
        String mil = millis + "";

        // Each part is padded to two digits, so 5070 ms displays as "05:07"; 100 s or more prints
        // three second digits.
        if (seconds < 10)
            secs = "0" + seconds;
        if (millis < 10)
            mil = "0" + millis;

        // Both stay hidden until the runnable below sets the new text and star count, so old
        // values are not drawn in between.
        timeText.setVisible(false);
        starHolder.setVisible(false);

        final String display = secs + ":" + mil;

        // The text and stars change on the UI thread, possibly after setTime has already returned.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                timeText.setText(display);
                // The text is re-centred with its new width and placed at 30% of the panel's
                // height.
                timeText.setPosition(back.getX() + back.getWidth() / 2 * back.getScaleX() - timeText.getWidth() / 2, back.getHeight()
                        * back.getScaleY() * 0.3f - timeText.getHeight() / 2);
                starHolder.setStars(totalStars);

                timeText.setVisible(true);
                starHolder.setVisible(true);
            }
        });

        return newScore;

    }

    public PressButton getNextButton() {
        return nextBtn;
    }

    public PressButton getRepeatButton() {
        return repeatBtn;
    }
}
