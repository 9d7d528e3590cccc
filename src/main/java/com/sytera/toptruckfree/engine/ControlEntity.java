/*
 * Builds the in-game control overlay and turns touches into driving input and button flags.
 * Touching go or stop sets direction through onAreaTouched, the slider supplies lean, and the
 * reset, home and pause buttons raise flags. The game loop reads these flags with getters and
 * clears them with setters. update runs each frame to fade go and stop, place the thermometer and
 * advance the level-one tutorial cards. The enter...Mode and setTutorialMode methods decide which
 * controls are visible and which stay registered for touch.
 */
package com.sytera.toptruckfree.engine;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.engine.toptruckitems.Thermometer;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ControlEntity extends Entity implements Scene.IOnAreaTouchListener {

    protected BaseRectangle goButton;
    protected BaseRectangle stopButton;
    protected PressButton resetButton;
    protected PressButton pauseButton;
    protected PressButton homeButton;
    protected Thermometer thermometer;
    /**
     * 0 means idle, -1 means go and 1 means stop or back, as set by onAreaTouched and read by
     * getDirection.
     */
    protected int direction = 0;
    /**
     * These flags are raised by the buttons' onClick and stay true until the caller clears them
     * through the matching setter.
     */
    protected boolean resetButtonPressed = false;
    protected boolean homeButtonPressed = false;
    protected boolean pauseButtonPressed = false;
    private boolean goPressed;

    private boolean backPressed; // used for 1-touch controls

    private int w;
    private float heightRatio;
    protected boolean tutorialMode = false;
    private int resetFlashDirection = 1;
    private boolean moving = false, showingSecondCard = false;
    private boolean sliding = false;
    protected boolean inControlMode = false;
    private Sound sound;
    protected Boolean canUseControls = false;
    /**
     * This is the y of the pause button; the reset button is placed one scaled button height below
     * it.
     */
    protected int resetY = 5;
    protected boolean showAds;

    private Slider slider;

    protected Sprite tutorial;
    protected int wt;
    private TextureManager commonTexture;
    private int ht;
    private Sprite video;

    public ControlEntity(int w, int h, Scene scene, float heightRatio, Sound sound, boolean showAds, TextureManager commonTexture, TextureManager packTextures, BaseGameActivity activity, Boolean canUseControls) {
        this.showAds = showAds;
        wt = w;
        ht = h;
        this.canUseControls = canUseControls;
        this.commonTexture = commonTexture;
        this.sound = sound;
        // The slider must exist before setUpTop runs, because makeGoAndStop scales it.
        slider = new Slider(scene, commonTexture, w, h);
        slider.setPosition(10, h - 50);
        scene.registerTouchArea(slider);

        setUpTop(scene, commonTexture, heightRatio, h, showAds, w, packTextures);

        // Tutorial cards appear only on level 1; on other levels tutorial stays null and update
        // skips the card logic.
        if (Settings.currentLevel == 1) {


            addTutorial();
        }

        // Shown in place of the buttons while tutorial mode is on.
        video = new Sprite(0, 0, commonTexture.getTextureRegion("video.png"));
        video.setPosition(wt / 2f - video.getWidth() / 2f, ht / 2f - video.getHeight() / 2f);
        video.setVisible(false);
        attachChild(video);

        attachChild(slider);
        scene.setOnAreaTouchListener(this);
    }

    protected ControlEntity(Sound sound) {
        this.sound = sound;
    }

    /**
     * The scale is ht/480 and is applied only below 0.9: ht 320 gives 0.667, while ht 480 gives
     * 1.0 and leaves the card at its natural size.
     */
    private void addTutorial() {


        tutorial = new Sprite(0, 0, commonTexture.getTextureRegion("tutorial.png"));

        float scale = ht / 480f;
        if (scale < 0.9f) {
            tutorial.setScale(scale);
        }
        tutorial.setPosition(wt / 2f - (tutorial.getWidth() * 0.5f), (ht / 2f) - tutorial.getHeight() * 0.5f);

        attachChild(tutorial);
    }

    protected void setUpTop(Scene scene, TextureManager commonTexture, float heightRatio, int h, boolean showAds, int w, TextureManager packTextures) {

        // This must come first, because goButton and stopButton are attached further down in this
        // method.
        makeGoAndStop(commonTexture, w, h);


        // The field keeps the ratio from before the damping below, so update places the
        // thermometer with the undamped value.
        this.w = w;
        this.heightRatio = heightRatio;

        resetButton = new PressButton(5, resetY, commonTexture.getTextureRegion("restart90x90.png")) {
            @Override
            public void onClick() {
                resetButtonPressed = true;
            }
        };

        homeButton = new PressButton(0, 0, commonTexture.getTextureRegion("home90x90.png")) {
            @Override
            public void onClick() {
                homeButtonPressed = true;
            }
        };

        pauseButton = new PressButton(5, resetY, commonTexture.getTextureRegion("pause90x90.png")) {
            @Override
            public void onClick() {
                pauseButtonPressed = true;
            }
        };

        // Only the part above 1 is halved: 1.6 becomes 1.3, and 0.8 is left as it is.
        if (heightRatio > 1) {
            heightRatio = 1f + ((heightRatio - 1f) / 2f);
        }

        // With a top-left scale center, each button grows right and down from its position, so the
        // width × scale and height × scale terms below give its on-screen size.
        resetButton.setScaleCenter(0, 0);
        homeButton.setScaleCenter(0, 0);
        pauseButton.setScaleCenter(0, 0);

        resetButton.setScale(heightRatio);
        homeButton.setScale(heightRatio);
        pauseButton.setScale(heightRatio);


        // With a height of 90 and scale 1, reset sits at y = 5 + 5 + 90 = 100, just under pause at
        // y 5.
        resetButton.setPosition(5, resetY + 5 + (resetButton.getHeight() * resetButton.getScaleY()));
        homeButton.setPosition(w - (homeButton.getWidth() * homeButton.getScaleX()) - 5, (80 * homeButton.getScaleY()));
        attachChild(goButton);
        scene.registerTouchArea(goButton);
        attachChild(stopButton);
        scene.registerTouchArea(stopButton);
        attachChild(resetButton);
        scene.registerTouchArea(resetButton);
        attachChild(homeButton);
        scene.registerTouchArea(homeButton);
        attachChild(pauseButton);
        scene.registerTouchArea(pauseButton);

        thermometer = new Thermometer(commonTexture, w, packTextures, h);
        // This first placement lasts only until update, which repositions the thermometer every
        // frame.
        if (!showAds) {
            thermometer.setPosition(w / 2 - thermometer.getWidth() / 2f, 10);
        } else {
            thermometer.setPosition(w / 2 - thermometer.getWidth() / 2f, (75 * heightRatio));
        }
        attachChild(thermometer);

    }

    /**
     * The scale is h/480 × 0.8, with the part above 1 halved: h 720 gives 1.2, then 1.1, and h 480
     * gives 0.8.
     */
    protected void makeGoAndStop(TextureManager commonTexture, int w, int h) {
        TextureRegion goTexture = commonTexture.getTextureRegion("go button.png");
        goButton = new Sprite(0, 0, goTexture);


        TextureRegion stopTexture = commonTexture.getTextureRegion("stop button.png");
        stopButton = new Sprite(0, 0, stopTexture);
        float scale = h / 480f;
        scale *= 0.8f;
        if (scale > 1) {
            scale = 1f + ((scale - 1f) / 2f);
        }

        goButton.setScaleCenter(0, 0);
        stopButton.setScaleCenter(0, 0);

        goButton.setScale(scale);
        stopButton.setScale(scale);
        slider.setScale(scale);

        // Go sits at the bottom-right with 10 px margins; stop is one scaled button height plus 10
        // px above it.
        goButton.setPosition(w - (goButton.getWidth() * goButton.getScaleX()) - 10, h - (goButton.getHeight() * goButton.getScaleY()) - 10);
        stopButton.setPosition(w - (stopButton.getWidth() * stopButton.getScaleX()) - 10, h - (stopButton.getHeight() * 2f * stopButton.getScaleY()) - 20);
    }



    public void setUpCrowdometer() {
        thermometer.setUpBarLines();
    }

    public void releaseSlider() {
        slider.releaseTouch();
    }

    public void resetControls() {
        releaseSlider();
        direction = 0;
    }

    /**
     * In control mode, reading a true flag also hides reset and moves it off-screen. In tutorial
     * mode the answer is false but the flag is left as it was.
     */
    public boolean getResetPressed() {
        if (tutorialMode == false) {
            if (inControlMode && resetButtonPressed) {
                resetButton.setPosition(-100,-100);
                resetButton.setVisible(false);
            }
            return resetButtonPressed;
        } else {
            return false;
        }

    }

    public void setResetPressed(boolean val) {
        resetButtonPressed = val;
    }

    public void setPausePressed(boolean val) {
        pauseButtonPressed = val;
    }

    public boolean getMenuPressed() {
        return homeButtonPressed;
    }


    public boolean getPausePressed() {
        if (tutorialMode == false) {
            return pauseButtonPressed;
        } else {
            return false;
        }

    }

    /**
     * With adHeight 50 and heightRatio 1, the thermometer y is 50 × 1 / 2 + 18 = 43.
     */
    public void update(int adHeight) {
        thermometer.setPosition(w / 2 - thermometer.getWidth() / 2f, (adHeight * heightRatio / 2f) + 18);
        thermometer.update();

        slider.update();

        // When idle, alpha rises by 0.02 per frame until it is at least 0.85; when driving, it
        // falls toward 0.15. Go always copies stop's alpha. backPressed does not enter this test.
        if (direction == 0 && !goPressed) {
            if (stopButton.getAlpha() < 0.85) {
                stopButton.setAlpha((float) (stopButton.getAlpha() + 0.02));
                goButton.setAlpha(stopButton.getAlpha());
            }
        } else {
            // Nothing here sets moving back to false, so after the first drive it stays true and
            // the first card keeps shrinking until it is replaced.
            moving = true;
            if (stopButton.getAlpha() > 0.15) {
                stopButton.setAlpha((float) (stopButton.getAlpha() - 0.02));
                goButton.setAlpha(stopButton.getAlpha());
            }
        }

        // sliding latches once the lean passes ±0.1. It is cleared when the second card appears,
        // so that card needs a fresh lean.
        if (slider.getSliderVal() >= 0.1 || slider.getSliderVal() < -0.1) {
            sliding = true;
        }

        // Tutorial step one: once the player has driven, the first card shrinks by 0.05 per frame
        // and is then replaced by tutorial2. showingSecondCard marks that it is showing.
        if (moving && tutorial != null && !showingSecondCard) {
            // From scale 1, the first card takes about twenty frames to reach the 0.05 threshold.
            if (tutorial.getScaleX() > 0.05) {
                tutorial.setScale(tutorial.getScaleX() - 0.05f);
            } else {
                showingSecondCard = true;
                sliding = false;
                tutorial.detachSelf();

                tutorial = new Sprite(0, 0, commonTexture.getTextureRegion("tutorial2.png"));

                float scale = ht / 480f;
                if (scale < 0.9f) {
                    tutorial.setScale(scale);
                }
                tutorial.setPosition(wt / 2 - (tutorial.getWidth() * 0.5f), (ht / 2) - tutorial.getHeight() * 0.5f);

                attachChild(tutorial);
            }

        } else if (sliding && tutorial != null && showingSecondCard) {
            if (tutorial.getScaleX() > 0.06) {
                tutorial.setScale(tutorial.getScaleX() - 0.05f);
            } else {
                tutorial.detachSelf();
                tutorial = null;
            }

        }
    }

    /**
     * backPressed and goPressed come from setBackPressed and setGoPressed, not from touches on
     * goButton and stopButton.
     */
    public int getDirection() {
        if (!backPressed && !goPressed) {
            // 0-touch. normal movement
            return direction;
        } else if (backPressed && !goPressed) {
            // left button pressed. move truck back/left
            return 1;
        } else if (goPressed && !backPressed) {
            // right button pressed. move truck forward/right
            return -1;
        }

        // if both left and right buttons pressed, don't move
        return direction;
    }

    public float getLeanVal() {
        return slider.getSliderVal();
    }

    public void setMenuPressed(boolean val) {
        homeButtonPressed = val;
    }

    /**
     * Reset returns to x 5 here, in case control mode had parked it at -100.
     */
    public void enterFinishedMode(Scene scene) {
        slider.setVisible(false);
        pauseButton.setVisible(false);
        goButton.setVisible(false);
        stopButton.setVisible(false);
        homeButton.setVisible(true);
        resetButton.setVisible(true);
        scene.unregisterTouchArea(pauseButton);
        resetButton.setPosition(5, resetButton.getY());
    }

    /**
     * In control mode only the reset button is kept off-screen; visibility and touch registration
     * are left unchanged.
     */
    public void enterGameMode(Scene scene) {
        if (!inControlMode) {
            slider.setVisible(true);
            if (!tutorialMode && !inControlMode) {
                pauseButton.setVisible(true);
                goButton.setVisible(true);
                stopButton.setVisible(true);
            }

            // Registered once, so that enterFinishedMode's one unregister takes it off.
            scene.unregisterTouchArea(pauseButton);
            scene.registerTouchArea(pauseButton);
        } else {
            resetButton.setPosition(-100, resetButton.getY());
        }

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean touchHandled = true;
        Entity button = (Entity) pTouchArea;

        if (button.equals(goButton)) {
            if (direction != -1) {
                sound.playSound(sound.rev);
            }
            direction = -1;
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:

                    direction = -1;

                    break;


                case TouchEvent.ACTION_UP:

                    direction = 0;
                    break;
            }
        } else if (button.equals(stopButton)) {
            // Only press and release change direction here; a move event leaves it as it was.
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:

                    direction = 1;

                    break;


                case TouchEvent.ACTION_UP:
                    direction = 0;
                    break;
            }
        } else {
            touchHandled = false;
        }
        return touchHandled;
    }

    /**
     * This overload takes effect only in tutorial mode; the two-argument form always sets the lean
     * and also sets the slider's override.
     */
    public void setLean(float val) {
        if (tutorialMode) {

            slider.setLean(val);
        }

    }

    public void setLean(float val, boolean override) {

        slider.setLean(val);
        slider.setOverride(override);

    }

    /**
     * Leaving tutorial mode shows pause, reset, go and stop whatever control mode would otherwise
     * hide.
     */
    public void setTutorialMode(boolean val) {
        tutorialMode = val;
        if (tutorialMode) {
            pauseButton.setVisible(false);
            resetButton.setVisible(false);
            goButton.setVisible(false);
            stopButton.setVisible(false);
            video.setVisible(true);
        } else {
            pauseButton.setVisible(true);
            resetButton.setVisible(true);
            goButton.setVisible(true);
            stopButton.setVisible(true);
            video.setVisible(false);
        }
        slider.setTutorialMode(val);
    }

    public void resetArt() {
    }

    /**
     * Each call moves alpha by 0.04 and flips direction below 0.2 or at 1 or above. From 0.98, for
     * example, alpha reaches 1.02, then the next call turns it downward.
     */
    public void flashReset() {

        if (resetButton.getAlpha() < 0.2f) {
            resetFlashDirection = 1;
        } else if (resetButton.getAlpha() >= 1f) {
            resetFlashDirection = -1;
        }
        if (inControlMode) {
            resetButton.setVisible(true);
        }

        resetButton.setPosition(5, resetButton.getY());


        resetButton.setAlpha(resetButton.getAlpha() + (resetFlashDirection * 0.04f));
    }

    /**
     * Alpha climbs 0.02 per call and is clamped at 1, so from 0.5 it takes 25 calls.
     */
    public void unflashReset() {
        if (resetButton.getAlpha() < 1f) {
            resetButton.setAlpha(resetButton.getAlpha() + (0.02f));
            if (resetButton.getAlpha() > 1f) {
                resetButton.setAlpha(1);
            }
        }
    }

    /**
     * goPressed feeds both getDirection and the go/stop fade in update.
     */
    public void setGoPressed(boolean val) {
        goPressed = val;
    }

    public void setBackPressed(boolean val) {
        backPressed = val;
    }

    public boolean getInControlMode() {
        return inControlMode;
    }

    /**
     * Home and reset are hidden but remain registered touch areas. Reset is parked at x -100 until
     * flashReset brings it back to x 5.
     */
    public void enterControlMode(Scene scene) {
        inControlMode = true;
        goButton.setVisible(false);
        stopButton.setVisible(false);

        pauseButton.setVisible(false);
        slider.setVisible(false);
        homeButton.setVisible(false);
        resetButton.setVisible(false);

        scene.unregisterTouchArea(slider);
        scene.unregisterTouchArea(goButton);
        scene.unregisterTouchArea(stopButton);
        scene.unregisterTouchArea(pauseButton);

        resetButton.setPosition(-100, resetButton.getY());
    }

    public PressButton getHomeButton(){
        return homeButton;
    }

    public PressButton getRestartButton() {
        return resetButton;
    }
}
