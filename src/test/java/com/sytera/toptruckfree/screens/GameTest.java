/*
 * Plays the real game activity under Robolectric as a player would. play stores the truck, pack
 * and level the way the select screens do, builds TopTruck, walks down to the render surface, and
 * runs device frames until a Level entity exists in the scene. Tests then act only through touches
 * at fixed screen points, key events, sensor events and the device clock. They read the results
 * from the scene graph (searched depth-first by type), from Settings statics, and from shadowed
 * sound pools and media players. Statics outlive a test, so resetStatics clears them before each
 * one.
 */
package com.sytera.toptruckfree.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.engine.ControlEntity;
import com.sytera.toptruckfree.engine.Level;
import com.sytera.toptruckfree.engine.LevelCompleteEntity;
import com.sytera.toptruckfree.engine.PauseEntity;
import com.sytera.toptruckfree.engine.Slider;
import com.sytera.toptruckfree.engine.Truck;
import com.sytera.toptruckfree.engine.toptruckitems.AccelerometerControlEntity;
import com.sytera.toptruckfree.engine.toptruckitems.InstructionScreen;
import com.sytera.toptruckfree.engine.toptruckitems.StarHolder;
import com.sytera.toptruckfree.engine.toptruckitems.Thermometer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/**
 * The game screen as a player uses it: started the way pack select starts it, driven by the device clock,
 * touches on the render surface (800x480, the controls at the places the game puts them), keys and sensors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.Pools.class)
public class GameTest {

	// On-screen centres of the controls on the 800x480 screen.
	private static final float[] GO = {742, 422}, STOP = {742, 316}, PAUSE = {50, 50}, RESET = {50, 145},
			HOME = {750, 125}, RESUME = {400, 140}, RESTART = {400, 240}, MENU = {400, 340}, NEXT = {467, 328},
			REPEAT = {155, 328}, TRUCK = {400, 417}, START_BUTTON = {200, 395};

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<TopTruck> game;
	private View surface;

	@Before
	public void resetStatics() {
		// Settings and TruckSelect keep their state in static fields. Clearing them stops a test
		// from inheriting the previous test's game data, level, pack or flags.
		Settings.gameData = null;
		Settings.skipLevelSelect = false;
		Settings.currentLevel = 1;
		Settings.currentLevelPack = 1;
		TruckSelect.fromGame = false;
		// plays reads the newest pool in this static list, so a pool left over from an earlier
		// test would return that test's playbacks.
		Pools.CREATED.clear();
	}

	/** Truck select and pack select store the choices, then the level tile starts the game; runs until the game scene is built. */
	private void play(int pack, int level, String truck, Object... prefs) throws InterruptedException {
		SharedPreferences.Editor editor = app.getSharedPreferences("Settings", 0).edit();
		editor.putString("truck", truck).putInt("level", level).putInt("levelpack", pack);
		// prefs alternates key and value, as in ("sensitivity", 1f). A Boolean is stored with
		// putBoolean, and every other value is cast to Float, so an Integer or a Double would
		// throw ClassCastException.
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1] instanceof Boolean) {
				editor.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
			} else {
				editor.putFloat((String) prefs[i], (Float) prefs[i + 1]);
			}
		}
		editor.commit();
		// The preferences are committed before the activity is built, so the game reads the new
		// choices when it starts.
		game = Robolectric.buildActivity(TopTruck.class, new Intent(app, TopTruck.class)).setup();
		surface = game.get().getWindow().getDecorView().findViewById(android.R.id.content);
		// Follows first children down from the content view until it reaches the render surface,
		// which is the view that takes the touches.
		while (!(surface instanceof org.anddev.andengine.opengl.view.RenderSurfaceView)) {
			surface = ((android.view.ViewGroup) surface).getChildAt(0);
		}
		// Part of the level build runs off the main looper, and runUntil gives that work real time
		// between frames; it fails after 3000 frames.
		Device.runUntil(() -> find(Level.class) != null, 3000);
	}

	/** Taps until the controls show (a tap closes the instructions of level 1, the next skips the intro). */
	private void skipIntro() {
		// Level 1 needs one tap to close the instructions and one to skip the intro, while other
		// levels need only the second, so at most three taps are tried. The two frames after each
		// tap let it take effect.
		for (int i = 0; i < 3 && controls() == null; i++) {
			tap(START_BUTTON);
			frames(2);
		}
		assertNotNull(controls());
	}

	/**
	 * The entity itself is checked before its children, and children are searched in order, so the
	 * first match in depth-first order is returned. A null entity, for example before the engine
	 * has a scene, gives null.
	 */
	private static <T> T find(Entity entity, Class<T> type) {
		if (type.isInstance(entity)) {
			return type.cast(entity);
		}
		for (int i = 0; entity != null && i < entity.getChildCount(); i++) {
			T found = find(entity.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private <T> T find(Class<T> type) {
		return find(game.get().getEngine().getScene(), type);
	}

	private ControlEntity controls() {
		return find(ControlEntity.class);
	}

	private Truck truck() {
		return find(Level.class).getBike();
	}

	private float x() {
		// The truck's position times 40, the unit in which the tests give level distances, such as
		// the start at 150 or the pickup near 1100.
		return truck().getXPos() * 40;
	}

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			Device.run(Device.FRAME);
		}
	}

	private void driveUntil(java.util.function.BooleanSupplier until) throws InterruptedException {
		// A drive is allowed 600 frames of 33 ms, about 20 seconds of game time.
		Device.runUntil(until, 600);
	}

	private void touch(int action, float[] at) {
		Device.touch(surface, action, at[0], at[1]);
	}

	private void tap(float[] at) {
		Device.tap(surface, at[0], at[1]);
	}

	private void key(int code) {
		keyDown(code);
		keyUp(code);
	}

	private void keyDown(int code) {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private void keyUp(int code) {
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private String shownText() {
		ChangeableText text = find(ChangeableText.class);
		return text == null ? null : text.getText();
	}

	/** The plays of a sound effect on the game's SoundPool. */
	private static List<ShadowSoundPool.Playback> plays(int rawId) {
		// The newest pool is taken as the running game's pool; CREATED is cleared before each
		// test, so it belongs to this test.
		return Pools.CREATED.get(Pools.CREATED.size() - 1).getResourcePlaybacks(rawId);
	}

	/** ShadowSoundPool, keeping each pool the app creates so that a test can read what it played. */
	@Implements(SoundPool.class)
	public static class Pools extends ShadowSoundPool {
		/**
		 * Entries are added when the app creates a pool and read from the test thread, hence a
		 * copy-on-write list.
		 */
		static final List<ShadowSoundPool> CREATED = new CopyOnWriteArrayList<ShadowSoundPool>();

		public Pools() {
			// Robolectric makes one shadow per SoundPool, so each pool the app creates adds
			// exactly one entry.
			CREATED.add(this);
		}
	}

	@Test
	public void loadingClimbsTheDialThenBuildsTheSavedLevelWithTheChosenTruck() throws InterruptedException {
		// Here the preferences are written without play, so the loading scene can be sampled from
		// its first frame.
		app.getSharedPreferences("Settings", 0).edit().putString("truck", "05").putInt("level", 2).putInt("levelpack", 3)
				.commit();
		game = Robolectric.buildActivity(TopTruck.class, new Intent(app, TopTruck.class)).setup();
		// the loading scene: the odometer, then the entity that turns the needle
		Entity dial = game.get().getEngine().getScene().getChild(1);
		List<Float> needle = new ArrayList<Float>();
		// Samples the needle's rotation once per frame until the level exists, capped at 3000
		// samples; the sleep gives the loading thread real time.
		while (find(Level.class) == null && needle.size() < 3000) {
			needle.add(dial.getRotation());
			Device.run(Device.FRAME);
			Thread.sleep(1);
		}
		// The needle must start at -58, end at 239 and never turn back, over more than 20 frames,
		// so it climbs rather than jumps.
		assertEquals(-58, needle.get(0), 0.01);
		assertEquals(239, needle.get(needle.size() - 1), 0.01);
		for (int i = 1; i < needle.size(); i++) {
			assertTrue(needle.get(i) >= needle.get(i - 1));
		}
		assertTrue(needle.size() > 20);
		assertEquals(3, Settings.currentLevelPack);
		assertEquals(2, Settings.currentLevel);
		assertEquals(5, truck().getCurrentTruck());
		// level2p3's crowd meter
		assertEquals(3, Settings.crowdb3, 0);
		// The crowd thresholds and maximum come from the chosen level's data, which shows that
		// level 2 of pack 3 was the level loaded.
		assertEquals(6, Settings.crowdMax, 0);
		// The first ChangeableText in the scene is the level title.
		assertEquals("Level 2", shownText());
	}

	@Test
	public void introShowsTheInstructionsOnLevelOneThenPansFromTheFinishUntilSkipped() throws InterruptedException {
		play(1, 1, "01");
		InstructionScreen instructions = find(game.get().getEngine().getCamera().getHUD(), InstructionScreen.class);
		assertEquals(2, instructions.getChildCount());
		assertEquals("Level 1", shownText());
		// While the instructions are up nothing moves: the truck's X stays the same for five
		// frames.
		float start = truck().getX();
		frames(5);
		assertEquals(start, truck().getX(), 0);

		tap(START_BUTTON);
		frames(2);
		assertEquals(0, instructions.getChildCount());
		float panned = truck().getX();
		// Closing the instructions starts the view at the finish, which puts the truck's X below
		// -1500. Over ten frames the view pans back towards the truck by at least 100.
		assertTrue(panned < -1500);
		frames(10);
		assertTrue(truck().getX() >= panned + 100);
		assertNull(controls());

		// D-pad centre ends the pan at once: the controls appear, the title is gone, and the
		// truck's X is back at 0.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(2);
		assertNotNull(controls());
		assertNull(shownText());
		assertEquals(0, truck().getX(), 0);
	}

	@Test
	public void goAndStopDriveTheSliderAndKeysLeanAndTheCameraFollows() throws InterruptedException {
		// Tells the device to report a multitouch screen, which the second-finger moves on the
		// lean slider below rely on.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		play(1, 2, "01", "sensitivity", 1f);
		skipIntro();
		frames(20);
		float start = x();
		touch(MotionEvent.ACTION_DOWN, GO);
		frames(40);
		// Holding go gives direction -1, holding stop gives 1, and with nothing held the direction
		// is 0.
		assertEquals(-1, controls().getDirection());
		float driven = x();
		assertTrue(driven > start + 300);
		// the camera keeps the truck at the middle of the screen (250 level units at this scale)
		assertEquals(250, truck().getX() + driven, 1);

		touch(MotionEvent.ACTION_UP, GO);
		frames(10);
		assertEquals(0, controls().getDirection());
		driven = x();
		frames(10);
		// After go is released the truck coasts: more than 50 further in ten frames.
		assertTrue(x() > driven + 50);
		float rolled = x();
		touch(MotionEvent.ACTION_DOWN, STOP);
		frames(1);
		assertEquals(1, controls().getDirection());
		// Holding stop first brakes, then reverses until the truck is behind the point where it
		// stopped rolling.
		driveUntil(() -> x() < rolled);
		touch(MotionEvent.ACTION_UP, STOP);

		// off the crest of the hill, the slider leans the truck forward
		touch(MotionEvent.ACTION_DOWN, GO);
		// A second finger pressed at x 120 and moved to x 300 on the slider row (y 450) gives full
		// forward lean: lean value 1 and a frame angle above 0.3.
		driveUntil(() -> x() > 2600);
		secondFinger(MotionEvent.ACTION_POINTER_DOWN, GO, 120);
		secondFinger(MotionEvent.ACTION_MOVE, GO, 300);
		frames(15);
		assertEquals(1, controls().getLeanVal(), 0);
		assertTrue(truck().getFrameAngle() > 0.3f);
		secondFinger(MotionEvent.ACTION_POINTER_UP, GO, 300);
		touch(MotionEvent.ACTION_UP, GO);
		frames(20);
		// Within 20 frames of both fingers lifting, the lean springs back to about 0.
		assertEquals(0, controls().getLeanVal(), 0.05);

		keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
		frames(1);
		assertEquals(-1, controls().getLeanVal(), 0);
		keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
		keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		frames(1);
		assertEquals(1, controls().getLeanVal(), 0);
		keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Releasing a lean key zeroes the lean at once, without a frame.
		assertEquals(0, controls().getLeanVal(), 0.05);
		// BUTTON_X brakes as stop does, and D-pad centre drives as go does; releasing either
		// brings the direction back to 0.
		keyDown(KeyEvent.KEYCODE_BUTTON_X);
		frames(1);
		assertEquals(1, controls().getDirection());
		keyUp(KeyEvent.KEYCODE_BUTTON_X);
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(1);
		assertEquals(-1, controls().getDirection());
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, controls().getDirection());
	}

	/** A second finger (pointer 1) on the lean slider at x, while the first one holds a button. */
	private void secondFinger(int action, float[] first, float x) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[1].id = 1;
		at[0].x = first[0];
		at[0].y = first[1];
		at[1].x = x;
		at[1].y = 450;
		long now = SystemClock.uptimeMillis();
		// For pointer down and up, the index of the acting pointer (1) goes in the bits above
		// ACTION_POINTER_INDEX_SHIFT, so ACTION_POINTER_DOWN (5) becomes 5 | 1 << 8 = 261. A move
		// carries no index.
		int masked = action == MotionEvent.ACTION_MOVE ? action : action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Both pointers go in every event, with pointer 0 still on the held button, because a
		// multi-pointer event lists every finger that is down.
		MotionEvent event = MotionEvent.obtain(now, now, masked, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void tutorialModeShowsItsArtInPlaceOfTheButtonsAndAnArrowOverTheSliderKnob() throws InterruptedException {
		play(1, 2, "01");
		skipIntro();
		ControlEntity controls = controls();
		// Both are picked by position among the children: child 6 of the controls is the tutorial
		// art, and child 3 of the slider is its knob.
		Entity video = controls.getChild(6), knob = find(controls, Slider.class).getChild(3);
		assertFalse(video.isVisible());
		controls.setTutorialMode(true);
		assertTrue(video.isVisible());
		assertFalse(controls.getRestartButton().isVisible());
		// Tutorial mode gives the knob an arrow that bobs, so its Y differs from one frame to the
		// next. Leaving the mode removes the arrow and brings the restart button back.
		Entity arrow = knob.getChild(0);
		frames(1);
		float y = arrow.getY();
		frames(1);
		assertTrue(arrow.getY() != y);
		controls.setTutorialMode(false);
		assertFalse(video.isVisible());
		assertTrue(controls.getRestartButton().isVisible());
		assertEquals(0, knob.getChildCount());
	}

	@Test
	public void withTiltChosenTheAccelerometerLeansAndNoSliderIsBuilt() throws InterruptedException {
		SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
		// The accelerometer is added before play, so the game finds it when it builds its
		// controls.
		shadowOf(sensors).addSensor(accelerometer);
		play(1, 2, "01", "accell", true);
		skipIntro();
		assertTrue(controls() instanceof AccelerometerControlEntity);
		assertNull(find(controls(), Slider.class));

		// device axes: the screen is turned a quarter (landscape), so the screen's x is the device's -y
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, -2, 9.8f}).build());
		frames(1);
		// A small tilt gives part of a lean, and a large tilt the other way is capped at -1.
		assertEquals(0.5f, controls().getLeanVal(), 0);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9, 2}).build());
		frames(1);
		assertEquals(-1, controls().getLeanVal(), 0);
		// the slider's place takes no touch
		touch(MotionEvent.ACTION_DOWN, new float[] {120, 450});
		touch(MotionEvent.ACTION_MOVE, new float[] {300, 450});
		frames(1);
		assertEquals(-1, controls().getLeanVal(), 0);
	}

	@Test
	public void pickupsAndCrushablesMoveTheCrowdMeterThatDrainsAndLightsItsStars() throws InterruptedException {
		play(1, 2, "01");
		skipIntro();
		Entity meter = find(controls(), Thermometer.class);
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 1100);
		// By 1100 the first good pickup has been passed: the crowd is about 1 and one pickup sound
		// has played at half left volume.
		assertEquals(1, Settings.crowdCurrent, 0.2);
		assertEquals(1, plays(R.raw.pickup).size());
		assertEquals(0.5f, plays(R.raw.pickup).get(0).leftVolume, 0);
		float crowd = Settings.crowdCurrent;
		frames(10);
		// The meter drains 0.002 per frame, so ten frames take 0.02 off.
		assertEquals(crowd - 10 * 0.002f, Settings.crowdCurrent, 0.0001);
		// one star lights above b1 (1), two above b2 (2), three above b3 (3): the meter's star sprites grow from scale 0
		assertEquals(0, meter.getChild(5).getScaleX(), 0);
		driveUntil(() -> x() > 1700);
		assertEquals(3, Settings.crowdCurrent, 0.2);
		assertEquals(1, plays(R.raw.carcrush).size() + plays(R.raw.carcrushyeah).size());
		// With the crowd at 3, the star sprites at children 5 and 6 have grown to 0.8, while child
		// 8 is still at 0.
		assertEquals(0.8f, meter.getChild(5).getScaleX(), 0.01);
		assertEquals(0.8f, meter.getChild(6).getScaleX(), 0.01);
		assertEquals(0, meter.getChild(8).getScaleX(), 0);
		driveUntil(() -> x() > 2100);
		// By 2100 the truck has taken one more good pickup and one bad one, and the crowd is about
		// 4.
		assertEquals(4, Settings.crowdCurrent, 0.2);
		assertEquals(2, plays(R.raw.pickup).size());
		assertEquals(1, plays(R.raw.pickupbad).size());
	}

	@Test
	public void finishShowsTheTimeLessPausesAndTheStarsStoresTheBestAndNextLoadsTheNextLevel() throws InterruptedException {
		play(4, 2, "02");
		tap(START_BUTTON);
		// Level 2 has no instructions, so one tap skips the intro and the controls must show
		// within 3 frames.
		Device.runUntil(() -> controls() != null, 3);
		// The level time is taken from here in device uptime, with the paused span taken off at
		// the end.
		long started = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 1200);
		touch(MotionEvent.ACTION_UP, GO);
		tap(PAUSE);
		frames(1);
		long paused = SystemClock.uptimeMillis();
		frames(60);
		tap(RESUME);
		frames(1);
		// The pause is measured from the frame after the pause tap to the frame after the resume
		// tap.
		long pause = SystemClock.uptimeMillis() - paused;
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> find(LevelCompleteEntity.class) != null);
		long time = SystemClock.uptimeMillis() - started - pause;
		// Stars are chosen from the crowd thresholds in the same way GameDataTest expects of
		// GameData.
		int stars = Settings.crowdCurrent >= Settings.crowdb3 ? 3 : Settings.crowdCurrent >= Settings.crowdb2 ? 2
				: Settings.crowdCurrent >= Settings.crowdb1 ? 1 : 0;
		frames(1);
		// The panel shows seconds and hundredths, so a time of 20345 ms gives "20:34".
		assertEquals(String.format("%02d:%02d", time / 1000, time % 1000 / 10), find(find(LevelCompleteEntity.class), ChangeableText.class).getText());
		StarHolder shown = find(StarHolder.class);
		for (int i = 0; i < 3; i++) {
			// the lit star of each place shows and the unlit one hides, or the other way round
			assertEquals(stars >= new int[] {2, 1, 3}[i], shown.getChild(i).isVisible());
			// Place 0 lights from 2 stars, place 1 from 1 star and place 2 from 3 stars. Children
			// i + 3 hold the unlit sprites.
			assertEquals(stars < new int[] {2, 1, 3}[i], shown.getChild(i + 3).isVisible());
		}
		int id = LevelXMLIndex.getLevelID(4, 2);
		// The result is saved on another thread, so the test waits for the stars to appear before
		// checking the time and the unlock.
		Device.runUntil(() -> Settings.gameData.getStarsForCompletedLevel(id) == stars, 1000);
		assertEquals(time, Settings.gameData.getLevelData(id).getTime());
		assertTrue(Settings.gameData.unlockedLevel(id + 1));

		touch(MotionEvent.ACTION_UP, GO);
		// the pause button is hidden here: a tap where it was does nothing, now or in the next level
		tap(PAUSE);
		tap(NEXT);
		frames(1);
		assertNull(find(LevelCompleteEntity.class));
		assertEquals(3, Settings.currentLevel);
		// Next also stores the new level in preferences, where the next start will read it.
		assertEquals(3, app.getSharedPreferences("Settings", 0).getInt("level", 0));
		assertEquals("Level 3", shownText());
		Device.runUntil(() -> controls() != null, 300);
		frames(2);
		// The earlier tap where the pause button was must not leave a pause screen in the next
		// level.
		assertNull(find(PauseEntity.class));
	}

	@Test
	public void aLevelOfEveryOtherPackIsDrivenToItsEndCrushingThatPacksKind() throws InterruptedException {
		// Each row holds a pack number and that pack's two crush sounds; one of them must play
		// before the finish.
		int[][] packs = {{2, R.raw.hutcrush, R.raw.hutcrushyeah}, {3, R.raw.icecrush, R.raw.icecrushyeah},
				{5, R.raw.hutcrush, R.raw.hutcrushyeah}, {6, R.raw.icecrush, R.raw.icecrushyeah}};
		for (int[] pack : packs) {
			play(pack[0], 1, "01");
			skipIntro();
			touch(MotionEvent.ACTION_DOWN, GO);
			driveUntil(() -> find(LevelCompleteEntity.class) != null);
			touch(MotionEvent.ACTION_UP, GO);
			assertTrue(plays(pack[1]).size() + plays(pack[2]).size() > 0);
			assertNotNull(Settings.gameData.getLevelData(LevelXMLIndex.getLevelID(pack[0], 1)));
			// The activity is destroyed before the next play, so each pack runs in a new game.
			game.pause().stop().destroy();
		}
	}

	@Test
	public void finishShowsSecondsAndHundredthsAndOffersTruckSelectAndRepeat() throws InterruptedException {
		play(4, 2, "02");
		skipIntro();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 1200);
		// two minutes away from the game do not count either
		touch(MotionEvent.ACTION_UP, GO);
		// Two minutes of device time with the activity stopped must not count, so the stored time
		// stays under a minute.
		game.pause().stop();
		Device.run(Duration.ofMinutes(2));
		game.restart().resume();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> find(LevelCompleteEntity.class) != null);
		touch(MotionEvent.ACTION_UP, GO);
		assertTrue(Settings.gameData.getLevelData(LevelXMLIndex.getLevelID(4, 2)).getTime() < 60_000);
		LevelCompleteEntity panel = find(LevelCompleteEntity.class);
		panel.setTime(65_032, 2, 4, game.get().getEngine().getScene());
		frames(1);
		// Whole seconds are not split into minutes: 65,032 ms shows as "65:03".
		assertEquals("65:03", find(panel, ChangeableText.class).getText());
		tap(TRUCK);
		frames(1);
		assertEquals(TruckSelect.class.getName(), Device.started().getComponent().getClassName());
		// The truck button starts TruckSelect and marks that it came from the game.
		assertTrue(TruckSelect.fromGame);

		tap(REPEAT);
		frames(1);
		assertNull(find(LevelCompleteEntity.class));
		assertEquals(2, Settings.currentLevel);
		assertEquals("Level 2", shownText());
		// Repeat reloads the same level, with the truck back at the start, 150.
		assertEquals(150, x(), 1);
	}

	@Test
	public void dpadMovesTheFocusOnTheFinishAndNextAfterThePacksLastLevelReturnsToPackSelect() throws InterruptedException {
		play(1, 3, "01");
		// Level 3 has no instructions, so one centre press skips the intro; holding centre then
		// drives to the finish.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(2);
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		driveUntil(() -> find(LevelCompleteEntity.class) != null);
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		// Next has the focus; left, up, right, down, left: Repeat, Restart, Home, Next, Repeat
		for (int code : new int[] {21, 19, 22, 20, 21}) {
			// The raw codes are the D-pad keys: 21 left, 19 up, 22 right, 20 down.
			key(code);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(1);
		assertNull(find(LevelCompleteEntity.class));
		assertEquals("Level 3", shownText());
		// The focus ended on Repeat, so level 3 loads again and the activity stays open.
		assertFalse(game.get().isFinishing());

		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(2);
		keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		driveUntil(() -> find(LevelCompleteEntity.class) != null);
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		// A new panel focuses Next again. After this pack's last level, Next finishes the activity
		// and sets skipLevelSelect.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(1);
		assertTrue(game.get().isFinishing());
		assertTrue(Settings.skipLevelSelect);
	}

	@Test
	public void pauseButtonStopsTheGameWithResumeRestartAndMenu() throws InterruptedException {
		play(1, 2, "01");
		skipIntro();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 600);
		touch(MotionEvent.ACTION_UP, GO);
		tap(PAUSE);
		frames(1);
		// a second tap on the pause icon while paused
		tap(PAUSE);
		// The crowd is set while paused to show that a paused game neither drains it nor moves the
		// truck.
		Settings.crowdCurrent = 1;
		assertNotNull(find(PauseEntity.class));
		assertNull(controls());
		float at = x();
		frames(30);
		assertEquals(at, x(), 0);
		assertEquals(1, Settings.crowdCurrent, 0);

		tap(RESUME);
		frames(2);
		assertNull(find(PauseEntity.class));
		assertNotNull(controls());
		// After Resume the truck moves on from where it stopped.
		assertTrue(x() > at);

		tap(PAUSE);
		frames(1);
		tap(RESTART);
		frames(1);
		assertNull(find(PauseEntity.class));
		assertEquals(150, x(), 1);
		// Restart puts the truck back at 150 and empties the crowd meter.
		assertEquals(0, Settings.crowdCurrent, 0);

		tap(PAUSE);
		frames(1);
		tap(MENU);
		frames(1);
		// Menu finishes the activity.
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void backAndStartKeysPauseAndTheDpadWorksThePauseScreen() throws InterruptedException {
		play(1, 2, "01");
		skipIntro();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 600);
		touch(MotionEvent.ACTION_UP, GO);
		key(KeyEvent.KEYCODE_BACK);
		frames(1);
		assertNotNull(find(PauseEntity.class));
		// Back closes the pause screen again without leaving the game.
		key(KeyEvent.KEYCODE_BACK);
		frames(1);
		assertNull(find(PauseEntity.class));
		assertFalse(game.get().isFinishing());

		key(KeyEvent.KEYCODE_BUTTON_START);
		frames(1);
		assertNotNull(find(PauseEntity.class));
		// Resume has the focus; down, down, up: Restart, Menu, Restart
		for (int code : new int[] {20, 20, 19}) {
			key(code);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(1);
		assertNull(find(PauseEntity.class));
		// Selecting Restart with the D-pad restarts the level, as tapping Restart does.
		assertEquals(150, x(), 1);

		key(KeyEvent.KEYCODE_BACK);
		frames(1);
		// Back pauses again, and two downs from Resume reach Menu.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		frames(1);
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void resetFlashesWhileTheTruckLiesOnItsRoofAndReloadsTheLevelAndHomeCloses() throws InterruptedException {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		play(2, 2, "01", "sensitivity", 1f);
		skipIntro();
		// full forward lean from the start tips the truck over at the pit
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 500);
		secondFinger(MotionEvent.ACTION_POINTER_DOWN, GO, 120);
		secondFinger(MotionEvent.ACTION_MOVE, GO, 300);
		// Waits up to 150 frames for the truck to die.
		Device.runUntil(() -> truck().getBikeHasDied(), 150);
		secondFinger(MotionEvent.ACTION_POINTER_UP, GO, 300);
		touch(MotionEvent.ACTION_UP, GO);
		// while the truck stays on its roof the reset button fades to 0.2 and back
		Entity reset = controls().getRestartButton();
		float faintest = 1;
		for (int i = 0; i < 40; i++) {
			frames(1);
			faintest = Math.min(faintest, reset.getAlpha());
		}
		// Over 40 frames the alpha must dip to 0.2 and be back above 0.9, so the button pulses
		// rather than fading out.
		assertEquals(0.2f, faintest, 0.01);
		assertTrue(reset.getAlpha() > 0.9f);
		assertTrue(truck().getBikeHasDied());

		tap(RESET);
		frames(1);
		// Reset reloads the level: the truck is alive at 150, and 30 frames later the button is
		// steady at full alpha.
		assertEquals(150, x(), 1);
		assertFalse(truck().getBikeHasDied());
		frames(30);
		assertEquals(1, reset.getAlpha(), 0);

		// Home finishes the activity.
		tap(HOME);
		frames(1);
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void soundPlaysAtTheStoredVolumesThrottledPerGroupAndPausesAndEndsWithTheGame() throws InterruptedException {
		List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		for (int raw : new int[] {R.raw.idle, R.raw.bgmusic1}) {
			Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
			// Gives both sound resources a 5000 ms duration so the shadow players can prepare
			// them.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
		}
		// Collects players in creation order; the asserts below check that the idle sound comes
		// first and the music second.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		play(1, 2, "01", "sfx", 0.3f, "bgm", 0.7f);
		MediaPlayer idle = players.get(0), music = players.get(1);
		assertEquals(R.raw.idle, shadowOf(idle).getSourceResId());
		assertEquals(R.raw.bgmusic1, shadowOf(music).getSourceResId());
		// the engine's idle is an effect: it plays at the effects volume
		assertEquals(0.3f, shadowOf(idle).getLeftVolume(), 0);
		assertEquals(0.7f, shadowOf(music).getLeftVolume(), 0);
		assertTrue(idle.isPlaying() && idle.isLooping() && music.isPlaying());
		shadowOf(music).invokeCompletionListener();
		// The music is still playing after its completion callback runs.
		assertTrue(music.isPlaying());

		skipIntro();
		tap(GO);
		frames(1);
		tap(GO);
		// Two taps within one frame play the rev sound once, and a tap six frames later plays it
		// again.
		assertEquals(1, plays(R.raw.rev).size());
		assertEquals(0.3f, plays(R.raw.rev).get(0).leftVolume, 0);
		frames(6);
		tap(GO);
		assertEquals(2, plays(R.raw.rev).size());

		game.pause();
		// Pausing stops both players, resuming restarts them, and destroying the game ends them.
		assertFalse(idle.isPlaying() || music.isPlaying());
		game.resume();
		assertTrue(idle.isPlaying() && music.isPlaying());
		game.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void crowdIsCappedAtItsMaximumAndDrainsEachFrameDownToZero() throws InterruptedException {
		play(1, 2, "01");
		skipIntro();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 300);
		Settings.crowdCurrent = 0.01f;
		frames(10);
		// Draining stops at 0 and does not go below it.
		assertEquals(0, Settings.crowdCurrent, 0);
		Settings.crowdCurrent = Settings.crowdMax - 0.5f;
		frames(1);
		// One frame takes exactly crowdRate off.
		assertEquals(Settings.crowdMax - 0.5f - Settings.crowdRate, Settings.crowdCurrent, 0.0001);
		driveUntil(() -> x() > 1100);
		// the good pickup at 911 adds 1, but the meter stops at its maximum
		assertTrue(Settings.crowdCurrent <= Settings.crowdMax && Settings.crowdCurrent > Settings.crowdMax - 0.2f);
	}

	@Test
	public void eachPickupCountsOnceAndACrushableTwiceUntilTheLevelIsReset() throws InterruptedException {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		play(1, 2, "01");
		skipIntro();
		for (int run = 1; run <= 2; run++) {
			// both wheels and the frame touch the good pickup (+1) and the car (two crush steps, +2)
			touch(MotionEvent.ACTION_DOWN, GO);
			driveUntil(() -> x() > 1460);
			touch(MotionEvent.ACTION_UP, GO);
			assertEquals(3, Settings.crowdCurrent, 0.2);
			assertEquals(run, plays(R.raw.pickup).size());
			assertEquals(run, plays(R.raw.carcrush).size() + plays(R.raw.carcrushyeah).size());
			float crowd = Settings.crowdCurrent;
			// brake leaning back, reverse over both, then drive over them again: nothing more
			touch(MotionEvent.ACTION_DOWN, STOP);
			// A second finger at x 20 leans the truck back while it brakes and reverses over both
			// objects.
			secondFinger(MotionEvent.ACTION_POINTER_DOWN, STOP, 120);
			secondFinger(MotionEvent.ACTION_MOVE, STOP, 20);
			driveUntil(() -> x() < 800);
			secondFinger(MotionEvent.ACTION_POINTER_UP, STOP, 20);
			touch(MotionEvent.ACTION_UP, STOP);
			touch(MotionEvent.ACTION_DOWN, GO);
			driveUntil(() -> x() > 1500);
			touch(MotionEvent.ACTION_UP, GO);
			// Driving over them again only drains the crowd, and the pickup sound does not play
			// again.
			assertTrue(Settings.crowdCurrent < crowd);
			assertEquals(run, plays(R.raw.pickup).size());
			tap(RESET);
			frames(1);
			// Reset empties the meter and lets the next run count the pickup and the car again.
			assertEquals(0, Settings.crowdCurrent, 0);
		}
	}

	@Test
	public void physicsStepsAFixedSixtiethOfASecondAtMostTenTimesAFrame() throws InterruptedException {
		play(1, 1, "01");
		skipIntro();
		touch(MotionEvent.ACTION_DOWN, GO);
		driveUntil(() -> x() > 1650);
		float before = x();
		frames(6);
		// at full speed on the flat, a 33 ms frame takes two steps of 1/60 s
		float perFrame = (x() - before) / 6;
		// a frame that takes a second more: 60 more steps are due
		game.get().runOnUpdateThread(() -> SystemClock.sleep(1000));
		// The runOnUpdateThread call above blocks the update thread for a second of SystemClock
		// time, so the next frame owes about 60 extra steps.
		float[] dx = new float[10];
		for (int i = 0; i < dx.length; i++) {
			before = x();
			frames(1);
			dx[i] = (x() - before) / perFrame;
		}
		// ten steps (not sixty, nor one long one) in that frame, and ten in the next ones till the time is made up
		for (int i = 0; i < 6; i++) {
			// Each value is that frame's distance relative to a normal frame of two steps. A frame
			// of ten steps moves about 5 normal frames' worth, which is why 4 to 7 is allowed.
			// Each catch-up frame works off 8 extra steps, so the 60 are made up in about 7.5
			// frames, and by the tenth frame the movement is normal again.
			assertTrue(dx[i] > 4 && dx[i] < 7);
		}
		assertEquals(1, dx[9], 0.5);
	}
}
