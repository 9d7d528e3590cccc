/*
 * Drives the on-screen controls for tilt steering. The lean from the accelerometer is clamped to
 * -1..1 and read back through getLeanVal. The go and stop sprites here only fade in and out with
 * the inherited direction value. update runs once per frame to animate those fades and the "Tilt
 * to Lean" hint. The enter*Mode methods switch which buttons are visible and which are registered
 * as scene touch areas. After enterControlMode sets inControlMode, enterGameMode only moves the
 * reset button off screen.
 */
package com.sytera.toptruckfree.engine.toptruckitems;

import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.engine.ControlEntity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AccelerometerControlEntity extends ControlEntity {
    private float lean;
    private Text tiltText;
    private boolean removingControls = false;
    private int phoneDirection = 1;
    private Font font;

    public AccelerometerControlEntity(int cameraWidth, int cameraHeight,
                                      Scene scene, float heightRatio, Sound sound, boolean showAds,
                                      TextureManager common, Font font, TextureManager pack, boolean canUse) {
        super(sound);
        canUseControls = canUse;
        this.showAds = showAds;
        // font is stored before setUpTop runs, so a hint text built during setup already has its
        // font.
        this.font = font;
        setUpTop(scene, common, heightRatio, cameraHeight, showAds,
                cameraWidth, pack);
        // The entity itself becomes the scene's area-touch listener, so touches on registered
        // areas are routed to this object.
        scene.setOnAreaTouchListener(this);


    }

    public void releaseSlider() {

    }

    @Override
    public void update(int offset) {
        thermometer.update();
        // Go and stop fade together by 0.02 per call, toward 0.15 while direction is non-zero and
        // back toward 0.85 when it is zero; from the 0.46875 set by resetArt it takes 16 calls to
        // drop below 0.15.
        if (direction != 0) {
            if (stopButton.getAlpha() > 0.15) {
                stopButton.setAlpha(stopButton.getAlpha() - 0.02f);
                goButton.setAlpha(stopButton.getAlpha());
            }
        } else {
            if (stopButton.getAlpha() < 0.85) {
                stopButton.setAlpha(stopButton.getAlpha() + 0.02f);
                goButton.setAlpha(stopButton.getAlpha());
            }
        }


        // The hint starts fading only on the call after direction first becomes non-zero, then
        // loses 0.02 alpha per call, so from 1 it is hidden after about 50 calls; resetArt clears
        // removingControls and shows it again.
        if (removingControls && tiltText.isVisible()) {
            tiltText.setAlpha(tiltText.getAlpha() - 0.02f);
            if (tiltText.getAlpha() <= 0) {
                tiltText.setVisible(false);
            }
        } else {
            if (direction != 0) {
                removingControls = true;
            }
        }

        thermometer.update();
    }

    @Override
    public void setLean(float lean) {
        // Set the truck lean, from accelerometer.
        if (lean > 1) {
            lean = 1f;
        } else if (lean < -1) {
            lean = -1;
        }
        this.lean = lean;
    }

    /**
     * Same clamp as the single-argument form; override has no effect here.
     */
    @Override
    public void setLean(float lean, final boolean override) {
        // Set the truck lean, from accelerometer.
        if (lean > 1) {
            lean = 1f;
        } else if (lean < -1) {
            lean = -1;
        }
        this.lean = lean;
    }

    @Override
    public float getLeanVal() {
        return lean;
    }

    protected void makeGoAndStop(TextureManager common, int width, int height) {
        TextureRegion goTexture = common.getTextureRegion("go button.png");
        goButton = new Sprite(0, 0, goTexture);
        TextureRegion stopTexture = common.getTextureRegion("stop button.png");
        stopButton = new Sprite(0, 0, stopTexture);
        // Button scale is 0.8 of the ratio of height to a 480-pixel screen, with any excess above
        // 1 halved: height 480 gives 0.8, and height 800 gives 1.333 and then 1.167.
        float screenSize = (height / 480.0f) * 0.8f;
        if (screenSize > 1) {
            screenSize = 1 + ((screenSize - 1) / 2.0f);
        }

        // Scaling about the top-left corner keeps the position as the visible corner, so the lines
        // below can use size times scale as the on-screen size.
        goButton.setScaleCenter(0, 0);
        stopButton.setScaleCenter(0, 0);
        goButton.setScale(screenSize);
        stopButton.setScale(screenSize);
        // Go sits 10 pixels in from the bottom-right corner; stop sits 10 pixels from the left and
        // 20 from the bottom.
        goButton.setPosition(width - (goButton.getWidth() * goButton.getScaleX()) - 10,
                height - (goButton.getHeight() * goButton.getScaleY()) - 10);
        stopButton.setPosition(10, height - (stopButton.getHeight() * stopButton.getScaleY()) - 20);
        // The hint is centred on the screen and attached to this entity; update, resetArt and
        // enterControlMode all dereference tiltText, so this method must run before them.
        tiltText = new Text(0, 0, this.font, " Tilt\n  to\nLean");
        tiltText.setPosition((width / 2) - (tiltText.getWidth() / 2), (height / 2) - (tiltText.getHeight() / 2));
        attachChild(tiltText);

    }

    public void enterFinishedMode(Scene scene) {
        // Only the pause touch area is unregistered here; go and stop are just hidden, and home
        // and reset are shown.
        pauseButton.setVisible(false);
        goButton.setVisible(false);
        stopButton.setVisible(false);
        homeButton.setVisible(true);
        resetButton.setVisible(true);
        scene.unregisterTouchArea(pauseButton);

    }

    public void enterGameMode(Scene scene) {
        if (!inControlMode) {
            // In tutorial mode no buttons are made visible, but the three touch areas are still
            // registered and the art is reset.
            if (!tutorialMode) {
                resetButton.setVisible(true);
                homeButton.setVisible(true);
                pauseButton.setVisible(true);
                goButton.setVisible(true);
                stopButton.setVisible(true);
            }

            scene.registerTouchArea(pauseButton);
            scene.registerTouchArea(resetButton);
            scene.registerTouchArea(homeButton);
            resetArt();
        } else {
            // Once control mode has been entered, the reset button is moved to -100, -100, off
            // screen.
            resetButton.setPosition(-100, -100);
        }

    }

    public void resetArt() {
        direction = 0;
        removingControls = false;
        // 0.46875 is the starting alpha for both buttons, inside the 0.15 to 0.85 range that
        // update fades between.
        goButton.setAlpha(0.46875f);
        stopButton.setAlpha(0.46875f);
        tiltText.setAlpha(1);
        goButton.setVisible(true);
        stopButton.setVisible(true);
        tiltText.setVisible(true);
    }

    public void enterControlMode(Scene scene) {
        inControlMode = true;
        goButton.setVisible(false);
        stopButton.setVisible(false);
        pauseButton.setVisible(false);
        homeButton.setVisible(false);
        resetButton.setVisible(false);
        tiltText.setVisible(false);
        // tutorial may be null, so it is detached only when present.
        if (tutorial != null) {
            tutorial.detachSelf();
        }
        // Go, stop and pause stop receiving touches; the reset and home touch areas are not
        // unregistered here, so reset is also moved off screen.
        scene.unregisterTouchArea(goButton);
        scene.unregisterTouchArea(stopButton);
        scene.unregisterTouchArea(pauseButton);

        resetButton.setPosition(-100, -100);

    }
}
