/*
 * Runs one play session of a driving game on AndEngine. A loading dial is shown while a callback
 * loads sound, fonts and textures step by step; a fresh game scene then replaces it, holding a
 * physics object, a touch or tilt control set, a pause screen and a level-complete panel. Every
 * engine frame enters onUpdate, which either advances the dial or runs updateGame, a state machine
 * over the flags panning, showingInstructions, paused and finished. Key handlers and touch
 * callbacks only set flags, which updateGame reads and clears. Level time, advert rotation and the
 * current level live in fields, statics and SharedPreferences, and dialogs and ads are posted
 * through Handlers.
 */
package com.sytera.toptruckfree.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.sytera.avactivities.AVAndEngineBase;
import com.sytera.sound.Sound;
import com.sytera.textureManager.TextureManager;
import com.sytera.toptruckfree.AsyncTaskLoader;
import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.IAsyncCallback;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.engine.BikePhysics;
import com.sytera.toptruckfree.engine.ControlEntity;
import com.sytera.toptruckfree.engine.LevelCompleteEntity;
import com.sytera.toptruckfree.engine.PauseEntity;
import com.sytera.toptruckfree.engine.TutorialEntity;
import com.sytera.toptruckfree.engine.toptruckitems.AccelerometerControlEntity;
import com.sytera.toptruckfree.engine.toptruckitems.InstructionScreen;
import com.sytera.ui.PressButton;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.BigAd;
import com.sytera.webaccess.PromoView;
import com.renlanix.sdk.widget.Interstitial;
import com.renlanix.sdk.widget.InterstitialEventListener;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Also serves as the accelerometer listener while the game is resumed, storing the clamped tilt in
 * tiltY for updateGame to pass to the controls each frame.
 */
public class TopTruck extends AVAndEngineBase implements IAccelerometerListener {
    // Replace with the real interstitial ad unit id
    private static final int AD_UNIT_ID = 0;

    private Camera mCamera;
    private Scene scene;
    private BitmapTextureAtlas srg6FontTexture;
    private Font srg6Font;
    private BitmapTextureAtlas verdanaFontTexture;
    private Font verdanaFont;
    private ControlEntity controls;
    private PauseEntity pauseScreen;
    private TextureManager controlTextures;
    private TextureManager levelTextures;
    private TextureManager backGroundTextures;
    private TextureManager commonTexture;
    private TextureManager loaderTexture;

    private TextureManager truckTextures;

    private BikePhysics physics;

    /**
     * paused is true while the pause screen replaces the controls; finished is true from
     * bikeFinished until repeat or next starts another run.
     */
    private boolean paused = false;
    private boolean finished = false;
    /**
     * Wall-clock milliseconds when the pause screen opened or the activity was paused. loadLevel
     * sets it to 0, and onResume reads 0 as nothing to add.
     */
    private long pauseStart;
    /**
     * Milliseconds subtracted from the level time, summed from pause-screen and time-away spans.
     */
    private long pauseTime = 0;
    private long startTime;

    private Sound sound;
    private float bgmVolume;
    private float sfxVolume;
    private float bikeSensitivity;

    private boolean showingInstructions;
    private InstructionScreen instructionScreen;

    /**
     * Together with frameCount, this turns wall-clock time into fixed physics steps. frameCount
     * holds the milliseconds of physics time not yet stepped.
     */
    private long lastFrame;
    private float frameCount = 0;
    private ChangeableText panLevelText;
    /**
     * Starts true so that each level opens with the intro pan before play.
     */
    private boolean panning = true;
    private boolean skipPan = false;
    private LevelCompleteEntity levelComplete;
    private boolean loading = true;
    /**
     * Progress the loader callback has reached. currentLoadPercentage is what the dial shows, and
     * it chases this value by 2 per frame.
     */
    private float loadingPercentage = 10;
    private Sprite meter;
    private Entity loadingDial;
    private float currentLoadPercentage = 0;

    /**
     * Each flag marks one loading step as done, so the loader loop runs each step once and moves
     * on to the next.
     */
    private boolean loadedSFX = false;
    private boolean loadedFonts = false;
    private boolean loadedBackGround = false;
    private boolean loadedControls = false;
    private boolean loadedTerrain = false;

    private boolean playingTutorial = false;
    private TutorialEntity tutorial;

    /**
     * Set by onResume and onRestart so the next game frame drops the gap since lastFrame instead
     * of turning it into catch-up steps.
     */
    private boolean resuming = false;
    private boolean loadedTrucks = false;
    private boolean focusChanged = false;

    private String currentAd;

    private int ht;

    private int wt;

    /**
     * Accelerometer X divided by 4 and clamped to -1..1.
     */
    private float tiltY;

    private boolean boughtLevels;

    /**
     * Static, so it counts level completions across activity instances. Starting at 5 makes the
     * first call to showBigAdvert in a process show an ad.
     */
    private static int opens = 5;
    private static int bigAdTurn;
    private static int levelsComplete = 1;

    /**
     * Becomes true after any game key, and stays true. From then on the controls switch to control
     * mode and the D-pad moves currentButton.
     */
    private boolean usingControls = false;
    /**
     * The button that D-pad centre clicks while paused or finished, moved by the arrow keys.
     */
    private PressButton currentButton;
    private Interstitial inter;

    /**
     * Posts a message so that inter.show runs on the Handler's thread, the main thread that built
     * the activity, not the engine update thread that reaches here through bikeFinished.
     */
    public void showInterstitial() {
        // Shows the loaded ad as interstitial
        Message msg = interstitialHandler.obtainMessage();
        interstitialHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts when the activity is created so an ad can be ready by the first level
        // completion. The listener callbacks do nothing, so a failed load leaves nothing to show.
        inter = new Interstitial(this, new InterstitialEventListener() {
            @Override
            public void onLoadingAdFinished(Interstitial interstitial) {
                //Ad finished loading
            }

            @Override
            public void onLoadingAdFailed() {
                //Ad failed to load
            }

            @Override
            public void onInterstitialShown() {
                // Ad was shown
            }

            @Override
            public void onInterstitialClosed() {
                //Ad was closed
            }

            @Override
            public void onNoAdAvailable() {
                //No ad was available
            }

            @Override
            public void onUserClickedAd() {
                // The user clicked the ad
            }

        }).setAdUnitId(AD_UNIT_ID).startLoading();
    }

    /**
     * Start and Back pause or resume; centre closes instructions, skips the intro, accelerates, or
     * clicks currentButton; X sets the back control; left and right lean, or move along a row on
     * the finished panel; up and down move through the pause menu or between rows. Handled keys
     * return true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Start and Back open the pause screen, or resume if it is already open.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            usingControls = true;
            // controls stays null until the game scene is built, so Start does nothing while
            // loading. When not paused, it asks the controls to pause and preselects Resume; when
            // paused, it presses Resume.
            if (controls != null && !finished) {
                if (!paused) {
                    pauseScreen.setIsUsingControls(true);
                    controls.setPausePressed(true);
                    currentButton = pauseScreen.getResumeBtn();
                } else {
                    pauseScreen.setPressed(true);
                }
            }
        }

        // The first matching state wins: instructions are closed, else the intro is skipped, else
        // the go control is pressed. While paused or finished, it clicks the selected button
        // instead.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            usingControls = true;
            if (!finished && !paused) {
                if (showingInstructions) {
                    removeInstructions(instructionScreen.getBack(), instructionScreen.getButton());
                } else if (panning) {
                    skipPan = true;
                    // skipPan is already set, so the intro still ends if unregistering throws; the
                    // exception is ignored.
                    try {
                        scene.unregisterTouchArea(panLevelText);
                    } catch (Exception e) {
                    }
                } else if (controls != null) {
                    controls.setGoPressed(true);
                }
            } else {
                if (currentButton != null) {
                    currentButton.onClick();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
            usingControls = true;
            if (controls != null) {
                controls.setBackPressed(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            usingControls = true;
            // The finished screen is navigated as a 2x2 grid: Restart and Home from the controls
            // on top, Repeat and Next from the level-complete panel below. Left and right move
            // within a row.
            if (finished) {
                if (currentButton == levelComplete.getNextButton()) {
                    currentButton = levelComplete.getRepeatButton();
                } else if (currentButton == controls.getHomeButton()) {
                    currentButton = controls.getRestartButton();
                }
            } else if (controls != null) {
                // A full left lean while the key is held; onKeyUp sets it back to 0.
                controls.setLean(-1.0f, true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            usingControls = true;
            if (finished) {
                if (currentButton == levelComplete.getRepeatButton()) {
                    currentButton = levelComplete.getNextButton();
                } else if (currentButton == controls.getRestartButton()) {
                    currentButton = controls.getHomeButton();
                }
            } else if (controls != null) {
                controls.setLean(1.0f, true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            usingControls = true;
            // The pause menu is a column of Resume, Restart and Menu. The checks run in sequence,
            // so Restart is tested first to keep a button from moving twice. For example, from
            // Menu the first test fails and the second selects Restart, which is one step.
            if (paused) {
                if (currentButton == pauseScreen.getRestartBtn()) {
                    currentButton = pauseScreen.getResumeBtn();
                }
                if (currentButton == pauseScreen.getMenuBtn()) {
                    currentButton = pauseScreen.getRestartBtn();
                }
            } else if (finished) {
                // Moves from the bottom row of the finished grid to the button above it.
                if (currentButton == levelComplete.getRepeatButton()) {
                    currentButton = controls.getRestartButton();
                } else if (currentButton == levelComplete.getNextButton()) {
                    currentButton = controls.getHomeButton();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            usingControls = true;
            if (paused) {
                // Restart is tested before Resume so that Resume moves only to Restart. In the
                // reverse order, Resume would be carried on down to Menu in one press.
                if (currentButton == pauseScreen.getRestartBtn()) {
                    currentButton = pauseScreen.getMenuBtn();
                }
                if (currentButton == pauseScreen.getResumeBtn()) {
                    currentButton = pauseScreen.getRestartBtn();
                }
            } else if (finished) {
                if (currentButton == controls.getRestartButton()) {
                    currentButton = levelComplete.getRepeatButton();
                } else if (currentButton == controls.getHomeButton()) {
                    currentButton = levelComplete.getNextButton();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !event.isAltPressed()) {
            // Ignored while loading, while instructions are up, or once finished. Otherwise it
            // acts like Start, and because loading is false here, pauseScreen and controls already
            // exist.
            if (!loading && !showingInstructions && !finished) {
                if (!paused) {
                    pauseScreen.setIsUsingControls(true);
                    controls.setPausePressed(true);
                    currentButton = pauseScreen.getResumeBtn();
                } else {
                    pauseScreen.setPressed(true);
                }
            }
        } else if (keyCode != KeyEvent.KEYCODE_BUTTON_START) {
            // Unhandled keys go to the base activity and report its result; Start was handled
            // above.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing centre or X clears the held control. Releasing either left or right sets lean
        // to 0, even if the other arrow is still held. Other keys go to the base activity.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (controls != null) {
                controls.setGoPressed(false);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
            if (controls != null) {
                controls.setBackPressed(false);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (controls != null) {
                controls.setLean(0.0f, true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (controls != null) {
                controls.setLean(0.0f, true);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Linear search of ads for the first entry with this slot id that is active. Inactive entries
     * with the same id are passed over, and null is returned when none match.
     */
    public Bitmap getAdImage(String slotid) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).slotid.equals(slotid)) {
                if (ads.get(i).getActive()) {
                    return ads.get(i).bm;
                }
            }
        }

        return null;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        // false when the purchase key has never been written.
        boughtLevels = settings.getBoolean("PURCHASED_LEVELS", false);
        if (!boughtLevels) {
        }
    }

    @Override
    public Engine onLoadEngine() {
        // The camera covers the real screen size in pixels, so scene coordinates are pixels, and
        // the layout math below works directly in wt and ht.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ht = dm.heightPixels;
        wt = dm.widthPixels;
        mCamera = new Camera(0, 0, wt, ht);

        EngineOptions opts = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(wt, ht), mCamera);
        opts.setNeedsSound(true);
        opts.setNeedsMusic(true);
        opts.getRenderOptions().disableExtensionVertexBufferObjects();

        // Caps the engine at 30 updates per second. updateGame counts its 60 Hz physics steps from
        // wall-clock time, not from this cap.
        Engine engine = new LimitedFPSEngine(opts, 30);
        // If multitouch is unsupported, or the check throws, the engine keeps its default touch
        // controller.
        try {
            if (MultiTouch.isSupported(this)) {
                engine.setTouchController(new MultiTouchController());
                if (MultiTouch.isSupportedDistinct(this)) {
                }
            }
        } catch (MultiTouchException e) {
        }
        return engine;
    }

    @Override
    public void onLoadResources() {
        // Only the loader atlas is loaded here, because onLoadScene builds the odometer and dial
        // sprites from it. Everything else is loaded by the callback in onLoadScene.
        loaderTexture = new TextureManager("gfx/loader.png", R.xml.loader, this.getApplicationContext(), 512, 512, TextureOptions.BILINEAR);
        mEngine.getTextureManager().loadTexture(loaderTexture.getTexture());

        loading = true;

        // Created once per process and shared through the static Settings.gameData.
        if (Settings.gameData == null) {
            Settings.gameData = new GameData(getApplicationContext());
        }

        // The ad list is fetched and every image load started now, so the completion and big-ad
        // slots have images later.
        adDatabase = new AVDynamicAdvertManager(this);
        ads = adDatabase.getAds();

        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).loadImage();
        }
    }

    @Override
    public Scene onLoadScene() {

        mEngine.registerUpdateHandler(new FPSLogger());
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        // Restores the level and pack saved by onPause or loadLevel. The current static values
        // serve as defaults when nothing is stored.
        Settings.currentLevel = settings.getInt("level", Settings.currentLevel);
        Settings.currentLevelPack = settings.getInt("levelpack", Settings.currentLevelPack);

        scene = new Scene();
        scene.setBackground(new ColorBackground(0, 0, 0, 0));
        scene.setOnAreaTouchTraversalFrontToBack();
        scene.setTouchAreaBindingEnabled(true);

        // Shrink factor for the loader art. With ht=480 it is 410/480 ≈ 0.85, below 0.9, so the
        // sprites shrink. With ht=720 it is 1.35, and they stay at natural size; this code never
        // enlarges them.
        float scaler = ((float) ht - 70) / 480f;

        meter = new Sprite(0, 0, loaderTexture.getTextureRegion("odometer"));
        if (scaler < 0.9f) {
            meter.setScaleCenter(0, 0);
            meter.setScale(scaler);
        }
        // The scale centre is the top-left corner, so the scaled size is used to centre the
        // odometer on screen.
        meter.setPosition(wt / 2 - meter.getWidth() / 2 * meter.getScaleX(), ht / 2 - meter.getHeight() / 2 * meter.getScaleY());
        scene.attachChild(meter);

        Sprite dial = new Sprite(0, 0, loaderTexture.getTextureRegion("dial"));
        if (scaler < 0.9f) {
            dial.setScaleCenter(0, 0);
            dial.setScale(scaler);
        }
        // The needle is placed relative to loadingDial, whose origin is the screen centre.
        // Rotating loadingDial about its rotation centre swings the needle around the hub.
        dial.setPosition(-185 * dial.getScaleX(), -dial.getHeight() / 2 * dial.getScaleY() - 10 * dial.getScaleY());
        loadingDial = new Entity(wt / 2, ht / 2);
        loadingDial.setRotationCenter(0, -10 * dial.getScaleY());
        loadingDial.attachChild(dial);
        // The angle for 0 percent, matching the offset in performLoading's formula.
        loadingDial.setRotation(-58);

        scene.attachChild(loadingDial);

        // The activity's onUpdate runs every frame of this loading scene and moves the dial.
        scene.registerUpdateHandler(this);

        // Each pass of workToDo does the first unfinished step and raises loadingPercentage: sound
        // to 20, fonts 30, controls 60, background 80, terrain 90, trucks 100. The loop ends at
        // 100, and performLoading builds the game scene only once the dial has caught up to 100.
        IAsyncCallback callback = new IAsyncCallback() {

            @Override
            public void workToDo() {
                while (loadingPercentage < 100) {
                    if (!loadedSFX) {
                        loadedSFX = true;
                        // Both volumes default to 0.5 when unset, and they are passed to Sound.
                        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
                        sfxVolume = settings.getFloat("sfx", 0.5f);
                        bgmVolume = settings.getFloat("bgm", 0.5f);

                        sound = new Sound(getApplicationContext(), sfxVolume, bgmVolume);
                        loadingPercentage = 20;
                    } else if (!loadedFonts) {
                        loadedFonts = true;
                        // A 70-point white font with a black stroke of width 3 goes in a 1024x1024
                        // atlas. The 25-point plain font below fits in 512x512.
                        srg6FontTexture = new BitmapTextureAtlas(1024, 1024, BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
                        srg6Font = FontFactory.createStrokeFromAsset(srg6FontTexture, TopTruck.this, "fonts/srgt6pack.ttf", 70, true, Color.WHITE, 3, Color.BLACK);
                        mEngine.getTextureManager().loadTexture(srg6FontTexture);
                        mEngine.getFontManager().loadFont(srg6Font);

                        verdanaFontTexture = new BitmapTextureAtlas(512, 512, BitmapTextureAtlas.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
                        verdanaFont = FontFactory.createFromAsset(verdanaFontTexture, TopTruck.this, "fonts/verdanaz.ttf", 25, true, Color.WHITE);
                        mEngine.getTextureManager().loadTexture(verdanaFontTexture);
                        mEngine.getFontManager().loadFont(verdanaFont);

                        loadingPercentage = 30;
                    } else if (!loadedControls) {
                        loadedControls = true;

                        controlTextures = new TextureManager("gfx/controls.png", R.xml.controls, getApplicationContext(), 1024, 1024);
                        mEngine.getTextureManager().loadTexture(controlTextures.getTexture());
                        loadingPercentage = 60;
                    } else if (!loadedBackGround) {
                        loadedBackGround = true;

                        // Packs 0, 1, 4 and 7 share background set 1, packs 2 and 5 use set 2, and
                        // packs 3 and 6 use set 3. Terrain below uses the same mapping.
                        if (Settings.currentLevelPack == 0 || Settings.currentLevelPack == 1 || Settings.currentLevelPack == 4 || Settings.currentLevelPack == 7) {
                            backGroundTextures = new TextureManager("gfx/levelpack1back.png", R.xml.levelpack1back, getApplicationContext(), 512, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
                        } else if (Settings.currentLevelPack == 2 || Settings.currentLevelPack == 5) {
                            backGroundTextures = new TextureManager("gfx/levelpack2back.png", R.xml.levelpack2back, getApplicationContext(), 1024, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
                        } else if (Settings.currentLevelPack == 3 || Settings.currentLevelPack == 6) {
                            backGroundTextures = new TextureManager("gfx/levelpack3back.png", R.xml.levelpack3back, getApplicationContext(), 1024, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
                        }
                        mEngine.getTextureManager().loadTexture(backGroundTextures.getTexture());
                        loadingPercentage = 80;
                    } else if (!loadedTerrain) {
                        commonTexture = new TextureManager("gfx/levelcommon.png", R.xml.levelcommon, getApplicationContext(), 1024, 1024);

                        loadedTerrain = true;
                        if (Settings.currentLevelPack == 0 || Settings.currentLevelPack == 1 || Settings.currentLevelPack == 4 || Settings.currentLevelPack == 7) {
                            levelTextures = new TextureManager("gfx/levelpack1.png", R.xml.levelpack1, getApplicationContext(), 1024, 512);
                        } else if (Settings.currentLevelPack == 2 || Settings.currentLevelPack == 5) {
                            levelTextures = new TextureManager("gfx/levelpack2.png", R.xml.levelpack2, getApplicationContext(), 1024, 1024);
                        } else if (Settings.currentLevelPack == 3 || Settings.currentLevelPack == 6) {
                            levelTextures = new TextureManager("gfx/levelpack3.png", R.xml.levelpack3, getApplicationContext(), 1024, 1024);
                        }
                        mEngine.getTextureManager().loadTexture(commonTexture.getTexture());
                        mEngine.getTextureManager().loadTexture(levelTextures.getTexture());

                        loadingPercentage = 90;

                        // Music and the idle sound start once the terrain is loaded, before the
                        // truck atlas.
                        sound.playMusic();
                        sound.playIdle();
                    } else if (!loadedTrucks) {
                        loadedTrucks = true;
                        truckTextures = new TextureManager("gfx/trucks.png", R.xml.trucks, getApplicationContext(), 1024, 1024);
                        mEngine.getTextureManager().loadTexture(truckTextures.getTexture());
                        loadingPercentage = 100;
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };

        // Starts the loader and returns the scene right away, so the dial is drawn while loading
        // runs.
        new AsyncTaskLoader().execute(callback);

        return scene;
    }

    /**
     * Called once by performLoading, after every loader step, to fill the new scene. scaleBy is
     * the screen height over 480; for example, ht=720 gives 1.5.
     */
    public void loadGameScene() {
        float scaleBy = ((float) ht) / 480f;
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        // Sensitivity and the control choice come from Settings. sfxVolume is read here from the
        // key "volume", not "sfx".
        bikeSensitivity = settings.getFloat("sensitivity", 0.5f);
        sfxVolume = settings.getFloat("volume", 0.5f);
        boolean accell = settings.getBoolean("accell", false);

        boolean canUseControls = false;

        boolean hasDpad = false;
        // A D-pad navigation configuration lets the controls be driven by keys.
        Configuration c = getResources().getConfiguration();
        if (c.navigation == Configuration.NAVIGATION_DPAD) {
            hasDpad = true;
        }

        if (hasDpad) {
            canUseControls = true;
        }

        // The stored choice picks between the tilt-driven control entity and the touch control
        // entity.
        if (accell) {
            controls = new AccelerometerControlEntity(wt, ht, scene, scaleBy, sound, true, commonTexture, verdanaFont, levelTextures, canUseControls);
        } else {
            controls = new ControlEntity(wt, ht, scene, scaleBy, sound, true, commonTexture, levelTextures, this, canUseControls);
        }

        String truckString = settings.getString("truck", "00");
        // The truck id defaults to "00". Physics receives the level, background, common and truck
        // atlases loaded earlier.
        physics = new BikePhysics(scene, wt, ht, this.getApplicationContext(), levelTextures, backGroundTextures, null, commonTexture, bikeSensitivity, sound, truckString, truckTextures);

        controls.setUpCrowdometer();
        pauseScreen = new PauseEntity(srg6Font, ht, wt, scene, scaleBy, commonTexture, this);

        levelComplete = new LevelCompleteEntity(wt, ht, controlTextures, scene, srg6Font, this);

        // With ht=720 the panel is scaled to 1.2, centred horizontally, and set ht/10 below
        // centre, at y=432.
        levelComplete.setScale(0.8f * scaleBy);
        levelComplete.setPosition(wt / 2, ht / 2 + ht / 10f);

        physics.resetPan();

        // In AndEngine, ChangeableText sizes its buffer from the initial text, so the 11
        // characters of "Tutorial 10" cap the later "Level N" text. Because contains always
        // returns true, a tap anywhere skips the intro unless instructions are showing.
        panLevelText = new ChangeableText(0, 0, srg6Font, "Tutorial 10") {

            @Override
            public boolean contains(final float pX, final float pY) {
                return true;
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown() && !showingInstructions) {
                    skipPan = true;
                    scene.unregisterTouchArea(panLevelText);
                }
                return true;
            }
        };

        showPanLevelText();

        scene.registerTouchArea(panLevelText);

        frameCount = 0;

        // Level 1 of any pack first shows an instruction HUD. panning stays false until
        // removeInstructions sets it.
        if (Settings.currentLevel == 1) {
            showingInstructions = true;
            panning = false;
            HUD hud = new HUD();
            mCamera.setHUD(hud);
            instructionScreen = new InstructionScreen(controlTextures, hud, this, wt, ht);
            hud.attachChild(instructionScreen);
        }


        // Placeholder timing values; startTime and pauseTime are reset again when the intro ends.
        startTime = System.currentTimeMillis();
        lastFrame = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {

        // Sound exists only after loading has started. Ad images are cleared, with any failure
        // ignored, and the interstitial is disposed.
        if (sound != null) {
            sound.releaseSounds();
        }

        try {
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).img = null;
                ads.get(i).bm = null;
            }
        } catch (Exception e) {
        }

        inter.dispose();

        super.onDestroy();
    }

    /**
     * Replays the intro pan: the full-screen tap area is registered again, the pan is reset and
     * the controls are hidden. updateGame re-attaches the controls when the pan ends.
     */
    private void startPan() {

        panning = true;
        scene.registerTouchArea(panLevelText);
        physics.resetPan();
        scene.detachChild(controls);

        showPanLevelText();

        skipPan = false;
    }

    private void showPanLevelText() {
        // Set the text first so that getWidth and getHeight centre the new string. The parent
        // check lets repeated calls avoid attaching twice.
        panLevelText.setText("Level " + Settings.currentLevel);
        panLevelText.setPosition(wt / 2 - panLevelText.getWidth() / 2, ht / 2 - panLevelText.getHeight() / 2);
        if (panLevelText.getParent() == null) {
            scene.attachChild(panLevelText);
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // The same handler serves the loading scene and the game scene, and the loading flag
        // selects the branch.
        if (loading) {
            performLoading();
        } else {
            updateGame(pSecondsElapsed);
        }
    }

    public void performLoading() {
        // At 100 the loading scene is discarded, and a new scene is built and filled by
        // loadGameScene before being set on the engine. loading is cleared last so that the next
        // frame runs updateGame.
        if (currentLoadPercentage >= 100) {
            mEngine.unregisterUpdateHandler(scene);
            mEngine.getScene().unregisterUpdateHandler(this);
            scene = null;

            scene = new Scene();
            scene.setBackground(new ColorBackground(0, 0, 0, 0));
            scene.registerUpdateHandler(this);
            scene.setOnAreaTouchTraversalFrontToBack();
            scene.setTouchAreaBindingEnabled(true);

            loadGameScene();

            mEngine.setScene(null);
            mEngine.setScene(scene);

            loading = false;
        } else {
            if (currentLoadPercentage < loadingPercentage) {
                // The dial advances 2 per frame, never past the loader's value. Since every target
                // is a multiple of 10, it lands on exactly 100.
                currentLoadPercentage += 2;
            }

            // Angle = percent × 2.97 − 58: 0 gives −58°, 50 gives 90.5°, and 100 gives 239°. At 30
            // fps a full sweep takes at least 50 frames, about 1.7 s.
            loadingDial.setRotation(currentLoadPercentage * 2.97f - 58);
        }
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        // Tilt is read only while the game is resumed.
        this.enableAccelerometerSensor(this);
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();
        this.disableAccelerometerSensor();
    }

    /**
     * resuming and lastFrame make the next game frame ignore the time away. If the pause screen
     * was not open, the time away is added to pauseTime. If it was open, pauseStart is kept and
     * the whole span is counted when the screen is dismissed.
     */
    @Override
    public void onResume() {
        super.onResume();
        resuming = true;
        frameCount = 0;
        lastFrame = System.currentTimeMillis();
        // Time away from the game, like time on the pause screen, is left out of the level's time.
        if (!paused && pauseStart > 0) {
            pauseTime += System.currentTimeMillis() - pauseStart;
        }
        if (controls != null) {
            controls.resetControls();
        }
        if (sound != null) {
            sound.playMusic();
            sound.playIdle();
        }
    }

    /**
     * Resetting lastFrame and setting focusChanged makes updateGame drop the leftover step backlog
     * after its next physics run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        frameCount = 0;
        lastFrame = System.currentTimeMillis();
        if (controls != null) {
            controls.resetControls();
        }
        focusChanged = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        resuming = true;
        frameCount = 0;
        lastFrame = System.currentTimeMillis();
        if (controls != null) {
            controls.resetControls();
        }
    }

    /**
     * pauseStart is stamped only when the pause screen is not already open, so an earlier
     * pause-screen start is kept. The level and pack are saved so onLoadScene can restore them.
     */
    @Override
    public void onPause() {
        if (sound != null) {
            sound.pauseMusic();
        }
        if (!paused) {
            pauseStart = System.currentTimeMillis();
        }
        super.onPause();
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("level", Settings.currentLevel);
        editor.putInt("levelpack", Settings.currentLevelPack);
        editor.commit();
    }

    /**
     * Runs each frame once loading is done. It steps the physics, ends the intro, feeds input, and
     * handles the pause, restart, finish and menu transitions.
     */
    private void updateGame(float pSecondsElapsed) {
        if (usingControls) {
            // After the first game key, the controls enter control mode unless the level is
            // finished.
            if (!controls.getInControlMode()) {
                if (!finished) {
                    controls.enterControlMode(scene);
                }
            }
        }

        long time = System.currentTimeMillis();
        long diff = time - lastFrame;
        lastFrame = time;
        if (!paused && !panning && !showingInstructions) {
            int loops = 0;
            // On the first frame after a resume, diff is not added, so time away produces no
            // catch-up steps.
            if (!resuming) {
                frameCount += diff;
            } else {
                lastFrame = System.currentTimeMillis();
                resuming = false;
            }
            // Fixed 60 Hz steps of 1000/60 ≈ 16.67 ms. For example, a backlog of 40 ms runs two
            // steps and keeps 6.67 ms. At most 10 steps run per frame, and any surplus stays in
            // frameCount for later frames.
            while (frameCount > 1000f / 60f && loops < 10) {
                loops++;
                frameCount -= (1000f / 60f);
                physics.update(pSecondsElapsed);
            }
            // After a focus change, the leftover backlog is discarded.
            if (focusChanged) {
                frameCount = 0;
                focusChanged = false;
            }
        }

        // The intro ends when panLevel returns false or a skip was requested. Controls appear, the
        // level clock starts, and pack 0 level 1 gets the tutorial overlay.
        if (panning) {
            // dont update physics

            if (!physics.panLevel() || skipPan) {
                panning = false;
                controls.enterGameMode(scene);
                scene.attachChild(controls);
                scene.detachChild(panLevelText);
                scene.unregisterTouchArea(panLevelText);
                skipPan = false;

                startTime = System.currentTimeMillis();
                // Time away during the intro is not part of the level's time.
                pauseTime = 0;

                if (Settings.currentLevelPack == 0 && Settings.currentLevel == 1) {
                    tutorial = new TutorialEntity(controlTextures, wt, ht);
                    scene.attachChild(tutorial);
                    playingTutorial = true;
                }

            }
        } else {
            // in a level
            if (!paused && !finished && !showingInstructions) {
                // The crowd meter decays by crowdRate every frame of play and is floored at 0.
                Settings.crowdCurrent -= Settings.crowdRate;
                if (Settings.crowdCurrent < 0) {
                    Settings.crowdCurrent = 0;
                }

                // The stored tilt is passed every frame, whichever control entity is in use.
                controls.setLean(tiltY);

                // Each frame the physics gets the current direction and lean from the controls.
                physics.updateGraphics();
                physics.setControls(controls.getDirection());
                physics.setLeanValue(controls.getLeanVal());
                controls.update(0);

                // The overlay goes away once the player does what its stage shows: a negative
                // direction in stage 1, a lean beyond ±0.1 in stage 2, a positive direction in
                // stage 3.
                if (playingTutorial) {
                    if (tutorial.getStage() == 1 && controls.getDirection() < 0) {
                        playingTutorial = false;
                        scene.detachChild(tutorial);
                    } else if (tutorial.getStage() == 2 && (controls.getLeanVal() < -0.1 || controls.getLeanVal() > 0.1)) {
                        playingTutorial = false;
                        scene.detachChild(tutorial);
                    } else if (tutorial.getStage() == 3 && controls.getDirection() > 0) {
                        playingTutorial = false;
                        scene.detachChild(tutorial);
                    }
                }

                // bikeFinished sets finished, so this branch runs once per completion.
                if (physics.isBikeFinished()) {
                    bikeFinished();
                    if (playingTutorial) {
                        playingTutorial = false;
                        scene.detachChild(tutorial);
                    }
                } else {

                    // The reset button reloads the same level in place and drops the step backlog.
                    if (controls.getResetPressed()) {
                        controls.setResetPressed(false);
                        controls.resetArt();
                        loadLevel(Settings.currentLevelPack, Settings.currentLevel, true);
                        frameCount = 0;
                        if (playingTutorial) {
                            scene.detachChild(tutorial);
                        }
                    }

                    if (!finished) {
                        // Swaps the controls for the pause screen and stamps pauseStart for the
                        // pause-time total.
                        if (controls.getPausePressed()) {
                            controls.setPausePressed(false);
                            scene.detachChild(controls);
                            scene.attachChild(pauseScreen);
                            paused = true;
                            pauseStart = System.currentTimeMillis();
                        }
                    }

                    // The reset button flashes while the physics reports that the bike has died.
                    if (physics.getBikeHasDied()) {
                        controls.flashReset();
                    } else {
                        controls.unflashReset();
                    }
                }

            } else {
                // While finished, updateFinished handles the panel. While paused, the pause
                // screen's Resume, Menu and Restart flags are polled.
                if (finished) {
                    updateFinished();
                } else if (paused) {
                    if (pauseScreen.getPressed()) {
                        paused = false;
                        scene.detachChild(pauseScreen);
                        scene.attachChild(controls);
                        pauseScreen.setPressed(false);
                        // A tap on the hidden pause button while paused does not pause again.
                        controls.setPausePressed(false);
                        // Adds the time on the pause screen, and zeroes frameCount so that play
                        // resumes without catch-up steps.
                        pauseTime += System.currentTimeMillis() - pauseStart;
                        frameCount = 0;
                    } else if (pauseScreen.getMenuPressed()) {
                        finish();
                    } else if (pauseScreen.getRestartPressed()) {
                        paused = false;
                        scene.detachChild(pauseScreen);

                        // An attach failure is ignored so that the restart still goes ahead.
                        try {
                            scene.attachChild(controls);
                        } catch (Exception e) {
                        }

                        pauseScreen.setPressed(false);
                        pauseScreen.setRestartPressed(false);
                        pauseTime += System.currentTimeMillis() - pauseStart;
                        frameCount = 0;
                        controls.setResetPressed(false);
                        controls.setPausePressed(false);
                        // Restarts the current level; loadLevel also clears the timing fields.
                        loadLevel(Settings.currentLevelPack, Settings.currentLevel, true);
                        frameCount = 0;
                        if (playingTutorial) {
                            scene.detachChild(tutorial);
                        }
                    }
                }
            }
        }

        // The controls' menu flag ends the activity. While instructions are showing, the flag
        // stays set and is acted on once they close.
        if (controls.getMenuPressed()) {
            if (!showingInstructions) {
                controls.setMenuPressed(false);
                finish();
            }
        }

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Does nothing while PromoView.showing is true. Truck opens TruckSelect; repeat or reset
     * reloads and replays the intro; next either ends the activity or moves to the next level and
     * replays the intro.
     */
    private void updateFinished() {
        if (!PromoView.showing) {
            physics.updateGraphics();
            if (levelComplete.getTruckPressed()) {
                levelComplete.setTruckPressed(false);
                removeDynamicAd();
                TruckSelect.fromGame = true;
                Intent i = new Intent(this, TruckSelect.class);
                startActivity(i);
            } else {
                if (levelComplete.getRepeatPressed() || controls.getResetPressed()) {
                    removeDynamicAd();
                    controls.resetArt();
                    controls.setResetPressed(false);
                    levelComplete.setRepeatPressed(false);
                    loadLevel(Settings.currentLevelPack, Settings.currentLevel, true);
                    finished = false;
                    scene.detachChild(levelComplete);
                    levelComplete.unRegisterTouchAreas();
                    startPan();
                }

                if (levelComplete.getNextPressed()) {
                    removeDynamicAd();
                    levelComplete.setNextPressed(false, scene);
                    // On the pack's last level, for example level 10 of a 10-level pack,
                    // skipLevelSelect is set before finishing. Pack 0 always finishes here, and
                    // other packs continue in place.
                    if (Settings.currentLevel == LevelXMLIndex.getPackSize(Settings.currentLevelPack)) {
                        Settings.skipLevelSelect = true;
                        finish();
                    } else {
                        if (Settings.currentLevelPack == 0) {
                            finish();
                        } else {
                            scene.detachChild(controls);
                            controls.enterGameMode(scene);
                            Settings.currentLevel++;
                            // reload=false loads a new level and saves the new level and pack.
                            loadLevel(Settings.currentLevelPack, Settings.currentLevel, false);
                            finished = false;
                            scene.detachChild(levelComplete);
                            levelComplete.unRegisterTouchAreas();
                            startPan();
                        }
                    }
                }
            }
        }
    }

    /**
     * With opens reset to 1 after a show, it rises 2, 3, 4, 5 on later calls, so an ad shows on
     * every fourth call. A "showOtherAds" slot whose adurl is "yes" selects the interstitial.
     * Otherwise the big ad shows only when BIGAD1 or BIGAD2 is active.
     */
    public void showBigAdvert() {
        opens++;
        if (opens >= 5) {
            opens = 1;
            boolean showOurs = true;

            for (int i = 0; i < ads.size() && showOurs; i++) {
                try {
                    if (ads.get(i).slotid.equals("showOtherAds")) {
                        if (ads.get(i).adurl.equals("yes")) {
                            showOurs = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (showOurs) {

                boolean found = false;
                for (int i = 0; i < ads.size(); i++) {
                    try {
                        if (ads.get(i).slotid.equals("BIGAD1")) {
                            if (ads.get(i).getActive()) {
                                found = true;
                            }
                        } else if (ads.get(i).slotid.equals("BIGAD2")) {
                            if (ads.get(i).getActive()) {
                                found = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (!found) {
                    return;
                }

                Message m = bigAdHandler.obtainMessage();
                bigAdHandler.sendMessage(m);
            } else {
                showInterstitial();
            }
        }
    }

    private void bikeFinished() {
        levelsComplete++;
        if (levelsComplete >= 3) {
            levelsComplete = 0;

        }

        // Shows the next completion slot in the stored rotation; updateFinished removes it again.
        showRandomDynamicAd();

        // Clears button flags left from earlier, so the panel doesn't act on a stale press.
        levelComplete.setNextPressed(false, scene);
        controls.setResetPressed(false);
        levelComplete.setRepeatPressed(false);

        // Level time excludes the time spent on the pause screen and away from the game. pauseTime
        // is accumulated on resume and restart, and is cleared by loadLevel and when the intro ends.
        long duration = System.currentTimeMillis() - startTime - pauseTime;

        // For example, 90000 ms since startTime with 15000 ms paused gives 75000 ms.
        finished = true;

        levelComplete.setTime(duration, Settings.currentLevel, Settings.currentLevelPack, scene);
        scene.attachChild(levelComplete);
        levelComplete.registerTouchAreas();

        // Input is zeroed and the bike stopped, so the vehicle stays still under the panel.
        controls.enterFinishedMode(scene);
        physics.setControls(0);
        physics.setLeanValue(0);
        physics.stopBike();
        controls.releaseSlider();
        // The rating prompt is requested only after level 3 of pack 4, and rateAdHandler shows it
        // at most once.
        if (Settings.currentLevel == 3 && Settings.currentLevelPack == 4) {
            showRateQuestion("Top Truck", "com.sytera.toptruckfree");
        }

        showBigAdvert();

        // Preselects Next for D-pad players.
        if (usingControls) {
            currentButton = levelComplete.getNextButton();
        }
    }

    /**
     * The arguments are ignored; the dialog is built in rateAdHandler on the main thread.
     */
    @Override
    protected void showRateQuestion(String gamename, String packageString) {
        Message m = rateAdHandler.obtainMessage();
        rateAdHandler.sendMessage(m);
    }

    /**
     * reload=true resets the current level in place. reload=false loads a new level, rebuilds the
     * crowd meter and saves the level and pack. Both paths zero the crowd and restart the level
     * clock.
     */
    public void loadLevel(int levPack, int lev, boolean reload) {
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        String truckString = settings.getString("truck", "00");

        Settings.crowdCurrent = 0;
        if (reload) {
            physics.resetLevel(truckString);
        } else {
            physics.loadNewLevel(sound, truckString);
            controls.setUpCrowdometer();
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("level", Settings.currentLevel);
            editor.putInt("levelpack", Settings.currentLevelPack);
            editor.commit();
        }
        startTime = System.currentTimeMillis();
        pauseTime = 0;
        pauseStart = 0;
    }

    /**
     * Only the first call acts. Sprites and the HUD are detached on AndEngine's update thread so
     * that the scene graph isn't changed mid-update. The pause, reset and menu flags are cleared
     * so that none acts once the intro starts.
     */
    public void removeInstructions(final Sprite back, final Sprite button) {

        if (showingInstructions) {
            showingInstructions = false;
            panning = true;
            runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    back.detachSelf();
                    button.detachSelf();
                    mCamera.getHUD().detachSelf();
                }
            });
            controls.setPausePressed(false);
            controls.setResetPressed(false);
            controls.setMenuPressed(false);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean showPreloader() {
		return false;
	}

	/**
	 * For example, X=2 gives 0.5, X=6 gives 1.5 clamped to 1, and X=−8 gives −1.
	 */
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		float val = pAccelerometerData.getX() / 4f;
		if (val > 1) {
			val = 1;
		} else if (val < -1) {
			val = -1;
		}
		tiltY = val;
	}

	/**
	 * A stored value from 1 to 5 selects slot "complete" plus that value and stores the next
	 * value. Any other value, including 6, selects "complete6" and stores 1, so the slots cycle
	 * one through six across runs.
	 */
	private void showRandomDynamicAd() {
		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		int dynad = settings.getInt("Dynad", 1);
		SharedPreferences.Editor edit = settings.edit();
		if (dynad == 1) {
			currentAd = "complete1";
			edit.putInt("Dynad", 2);
		} else if (dynad == 2) {
			currentAd = "complete2";
			edit.putInt("Dynad", 3);
		} else if (dynad == 3) {
			currentAd = "complete3";
			edit.putInt("Dynad", 4);
		} else if (dynad == 4) {
			currentAd = "complete4";
			edit.putInt("Dynad", 5);
		} else if (dynad == 5) {
			currentAd = "complete5";
			edit.putInt("Dynad", 6);
		} else {
			currentAd = "complete6";
			edit.putInt("Dynad", 1);
		}
		
		edit.commit();
		
        showAd(currentAd, 0.85f, 0.65f);
    }
	
	/**
	 * Removes the completion slot chosen last by showRandomDynamicAd.
	 */
	private void removeDynamicAd(){
        removeAd(currentAd);
	}

	/**
	 * These Handlers are created with the activity, so they bind to the main thread's looper.
	 * Messages sent from the engine update thread run there.
	 */
	private Handler interstitialHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            inter.show();
        }
    };

    /**
     * Empties the ad container when the current layout has one.
     */
    private Handler removeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LinearLayout content = (LinearLayout) findViewById(R.id.linearAdLayout);
            if (content != null) {
                content.removeAllViews();
            }
        }

    };

    /**
     * scaler is the screen height over 480, so 720 gives 1.5. A failure to build or add the big ad
     * is ignored.
     */
    private Handler bigAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            float scaler = height / 480f;

            // bigAdTurn is static and alternates 1, 0, 1, 0 on successive big ads. It is passed to
            // BigAd as the variant to display.
            bigAdTurn++;
            if (bigAdTurn > 1) {
                bigAdTurn = 0;
            }

            try {
                BigAd bigAd = new BigAd(getApplicationContext(), bigAdHolder, scaler, ads, bigAdTurn);
                bigAdHolder.addView(bigAd);
            } catch (Exception e) {
            }
        }

    };

    /**
     * The "rated" flag is written before the dialog shows, so it appears at most once per install.
     * "Ok" is the negative button and opens the store page through ACTION_VIEW; "Cancel" only
     * dismisses. The dialog is not cancelable, so one of the two must be chosen.
     */
    private Handler rateAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
            boolean rated = settings.getBoolean("rated", false);

            if (!rated) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("rated", true);
                editor.commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(TopTruck.this);
                builder.setTitle("Rate me in market");
                builder.setMessage("Hello users, If you like Top Truck, please give us 5 stars. Your sustained support is the source of our improvement")
                        .setCancelable(false).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {

                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytera.toptruckfree"));
                        startActivity(myIntent);
                    }
                }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }

    };
}
