/*
 * Drives the menu activities (title, settings, truck select, and pack and level select) through
 * clicks, key presses and lifecycle calls under Robolectric. Each test checks the next activity
 * launched (read through Device.started()), the values stored in the "Settings" preferences, and
 * view backgrounds or child counts. Several static flags are shared between the screens and the
 * tests, so they are reset around every test. earn() writes level results into a GameData
 * database, and star-dependent screens read that data through Settings.gameData.
 */
package com.sytera.toptruckfree.screens;

import static com.sytera.toptruckfree.Device.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytera.inapp.AVInAppManager;
import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.GameData;
import com.sytera.toptruckfree.LevelXMLIndex;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu screens, used as a player uses them; each screen is also written to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	/**
	 * These are the preferences the screens read and write, so tests can seed values before
	 * opening a screen and check them after leaving it.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);

	/**
	 * These fields are static, so a value set by an earlier test would carry into the next one
	 * without this reset.
	 */
	@Before
	public void freshInstall() {
		Settings.gameData = null;
		Settings.skipLevelSelect = false;
		TruckSelect.fromGame = false;
	}

	@After
	public void unbuy() {
		// Undoes the test purchase made in aRestoredPurchaseUnlocksItsTrucksEachAtItsOwnSize, so
		// later tests see the truck pack locked.
		AVInAppManager.markPurchasedForTest(TruckSelect.TRUCK_PACK_1, false);
	}

	private static int background(View view) {
		// Gives the resource id the background drawable was created from, so tests can compare it
		// with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * JUnit builds a new instance for each test, so this count of levels already recorded starts
	 * at 0 in each test.
	 */
	private int recorded = 0;

	/** Records a run of each next level from pack 4 on, with these stars, and waits until the database holds them. */
	private void earn(int... stars) throws Exception {
		GameData data = new GameData(RuntimeEnvironment.getApplication());
		// The offset makes later calls record further levels. For example, earn(2) then earn(1)
		// writes level ids (4,1) and (4,1)+1.
		int first = LevelXMLIndex.getLevelID(4, 1) + recorded;
		for (int i = 0; i < stars.length; i++) {
			data.setLevelTime(first + i, 5000, stars[i]);
		}
		recorded += stars.length;
		int last = first + stars.length - 1;
		// Polls until the last level written reads back as completed, within the limit of 200
		// passed to runUntil.
		Device.runUntil(() -> data.getStarsForCompletedLevel(last) != -1, 200);
		// Screens opened afterwards take their star totals from this instance.
		Settings.gameData = data;
	}

	@Test
	public void titleButtonsOpenTruckSelectAndSettings() throws Exception {
		// setup() runs create, start and resume, so the buttons are live.
		Activity title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		Device.screenshot(title, "menu-title");
		title.findViewById(R.id.playBtn).performClick();
		assertEquals(TruckSelect.class.getName(), started().getComponent().getClassName());
		// The title screen stays open after the first click, so the second button is pressed on
		// the same activity.
		title.findViewById(R.id.settingsBtn).performClick();
		assertEquals(SettingsScreen.class.getName(), started().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void titleIsSizedByScreenHeight() {
		Activity title = Robolectric.buildActivity(TitleScreen.class).setup().get();
		assertEquals(219, title.findViewById(R.id.playBtn).getLayoutParams().height);
		assertEquals(192, title.findViewById(R.id.ad3).getLayoutParams().width);
		assertEquals(649, title.findViewById(R.id.logo).getLayoutParams().width);
	}

	@Test
	public void settingsShowWhatIsStoredAndStoreItOnLeaving() throws Exception {
		// commit() writes synchronously, so the screen sees tilt control and 0.73 sensitivity when
		// it is created.
		settings.edit().putBoolean("accell", true).putFloat("sensitivity", 0.73f).commit();
		ActivityController<SettingsScreen> screen = Robolectric.buildActivity(SettingsScreen.class).setup();
		Activity activity = screen.get();
		Device.screenshot(activity, "menu-settings");
		View tilt = activity.findViewById(R.id.accellBtn);
		View slider = activity.findViewById(R.id.sliderBtn);
		assertEquals(R.drawable.settingsaccelselected, background(tilt));
		assertEquals(R.drawable.settingsslide, background(slider));
		// A stored sensitivity of 0.73 appears as progress 73. Volume shows 50 even though no
		// "bgm" value was stored.
		assertEquals(73, ((SeekBar) activity.findViewById(R.id.sensitivtyBar)).getProgress());
		assertEquals(50, ((SeekBar) activity.findViewById(R.id.volumeBar)).getProgress());

		// Choosing the slider swaps which of the two buttons has the selected background.
		slider.performClick();
		assertEquals(R.drawable.settingsaccel, background(tilt));
		assertEquals(R.drawable.settingsslideselected, background(slider));
		((SeekBar) activity.findViewById(R.id.sfxBar)).setProgress(20);
		activity.findViewById(R.id.mainMenu).performClick();
		assertTrue(activity.isFinishing());
		// The stored values are checked only after pause and stop, which covers the "store it on
		// leaving" part of the test.
		screen.pause().stop();

		// The default passed is true, so reading false proves the screen wrote the setting.
		assertFalse(settings.getBoolean("accell", true));
		// sfx progress 20 is stored as 0.2, while the untouched volume and sensitivity keep 0.5
		// and 0.73.
		assertEquals(0.2f, settings.getFloat("sfx", 0), 0.001f);
		assertEquals(0.5f, settings.getFloat("bgm", 0), 0.001f);
		assertEquals(0.73f, settings.getFloat("sensitivity", 0), 0.001f);
	}

	@Test
	public void choosingATruckStoresItAndOpensPackSelect() throws Exception {
		Activity select = Robolectric.buildActivity(TruckSelect.class).setup().get();
		Device.screenshot(select, "menu-trucks");
		Gallery gallery = select.findViewById(R.id.truckGallery);
		assertEquals("truck 1 and the five locked packs", 6, gallery.getAdapter().getCount());
		// A fresh install has no game data, so the star total shows 0.
		assertEquals("0", ((TextView) select.findViewById(R.id.star2Txt)).getText().toString());

		// Clicks position 0 (truck 1), which is stored as the two-digit string "01".
		gallery.performItemClick(null, 0, 0);
		assertEquals("01", settings.getString("truck", null));
		assertEquals(PackSelectScreen.class.getName(), started().getComponent().getClassName());
		assertTrue(select.isFinishing());
	}

	@Test
	public void fromTheGameChoosingATruckOnlyCloses() {
		// Set before the screen opens, as the game would set it.
		TruckSelect.fromGame = true;
		Activity select = Robolectric.buildActivity(TruckSelect.class).setup().get();
		((Gallery) select.findViewById(R.id.truckGallery)).performItemClick(null, 0, 0);
		assertNull(started());
		assertTrue(select.isFinishing());
		// Choosing a truck clears the flag again.
		assertFalse(TruckSelect.fromGame);

		// left with Back instead, the next opening from the menus goes on to pack select
		TruckSelect.fromGame = true;
		Robolectric.buildActivity(TruckSelect.class).setup().get().findViewById(R.id.backBtn).performClick();
		select = Robolectric.buildActivity(TruckSelect.class).setup().get();
		((Gallery) select.findViewById(R.id.truckGallery)).performItemClick(null, 0, 0);
		assertEquals(PackSelectScreen.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aLockedPackAsksBillingAndStaysLockedAndBackCloses() {
		Activity select = Robolectric.buildActivity(TruckSelect.class).setup().get();
		Gallery gallery = select.findViewById(R.id.truckGallery);
		// Position 1 is the first locked pack. Clicking it launches nothing, keeps the screen open
		// and records no purchase.
		gallery.performItemClick(null, 1, 1);
		assertNull(started());
		assertFalse(select.isFinishing());
		assertFalse(settings.getBoolean("boughtTruck1", false));
		assertEquals(6, gallery.getAdapter().getCount());

		select.findViewById(R.id.backBtn).performClick();
		assertTrue(select.isFinishing());
	}

	@Test
	public void aRestoredPurchaseUnlocksItsTrucksEachAtItsOwnSize() {
		AVInAppManager.markPurchasedForTest(TruckSelect.TRUCK_PACK_1, true);
		Activity select = Robolectric.buildActivity(TruckSelect.class).setup().get();
		// Opening the screen with the purchase present stores "boughtTruck1".
		assertTrue(settings.getBoolean("boughtTruck1", false));
		Gallery gallery = select.findViewById(R.id.truckGallery);
		// The purchase adds trucks, taking the gallery from 6 tiles to 12.
		assertEquals(12, gallery.getAdapter().getCount());
		// Truck "04" sits third, after truck 1 and "02": it takes truck 4's size (320x204 at 0.8).
		View truck4 = gallery.getAdapter().getView(2, null, gallery);
		// 320 times 0.8 gives 256.
		assertEquals(256, truck4.getLayoutParams().width);
	}

	@Test
	public void starsUnlockTheArmyTruckAt98AndTheEnigmaTruckAt108() throws Exception {
		// Thirty-two levels at 3 stars plus one at 1 star give 96 + 1 = 97 stars.
		int[] ninetySeven = new int[33];
		java.util.Arrays.fill(ninetySeven, 3);
		ninetySeven[32] = 1;
		earn(ninetySeven);
		Gallery gallery = Robolectric.buildActivity(TruckSelect.class).setup().get().findViewById(R.id.truckGallery);
		// The count stays 6 at both 97 and 98 stars, so the star trucks sit at positions 4 and 5
		// whether or not they are unlocked.
		assertEquals("97 stars: both still locked", 6, gallery.getAdapter().getCount());
		assertEquals("97/108", lockedTileText(gallery, 5));

		// One more star brings the total to 98, which unlocks the truck at position 4, stored as
		// "15".
		earn(1);
		gallery = Robolectric.buildActivity(TruckSelect.class).setup().get().findViewById(R.id.truckGallery);
		assertEquals("98 stars: the army truck", 6, gallery.getAdapter().getCount());
		assertEquals("98/108", lockedTileText(gallery, 5));
		gallery.performItemClick(null, 4, 4);
		assertEquals("15", settings.getString("truck", null));

		// Another 3 + 3 + 3 + 1 = 10 stars bring the total to 108, which unlocks position 5.
		earn(3, 3, 3, 1);
		gallery = Robolectric.buildActivity(TruckSelect.class).setup().get().findViewById(R.id.truckGallery);
		gallery.performItemClick(null, 5, 5);
		assertEquals("108 stars: the enigma truck", "14", settings.getString("truck", null));
	}

	private static String lockedTileText(Gallery gallery, int position) {
		// Walks the tile's layout: child 1, then its first child (the star row), then that row's
		// second child (the text).
		ViewGroup tile = (ViewGroup) gallery.getAdapter().getView(position, null, gallery);
		ViewGroup stars = (ViewGroup) ((ViewGroup) tile.getChildAt(1)).getChildAt(0);
		return ((TextView) stars.getChildAt(1)).getText().toString();
	}

	@Test
	public void packTilesOpenTheirLevelsAndBackReturnsToTruckSelect() throws Exception {
		Activity packs = Robolectric.buildActivity(PackSelectScreen.class).setup().get();
		Device.screenshot(packs, "menu-packs");
		// Without stored ads, the advert tile's bitmap is null.
		assertNull("no ads stored: an empty advert tile",
				((BitmapDrawable) packs.findViewById(R.id.advert).getBackground()).getBitmap());
		assertEquals("0", ((TextView) packs.findViewById(R.id.star2Txt)).getText().toString());

		// The three pack tiles open packs 4, 5 and 6, and each shows six level tiles in each of
		// two rows.
		int[] ids = {R.id.pack1, R.id.pack2, R.id.pack3};
		for (int i = 0; i < 3; i++) {
			packs.findViewById(ids[i]).performClick();
			assertEquals(4 + i, Settings.currentLevelPack);
			assertEquals(6, ((LinearLayout) packs.findViewById(R.id.topRow)).getChildCount());
			assertEquals(6, ((LinearLayout) packs.findViewById(R.id.baseRow)).getChildCount());
			// The first pass leaves with the back button and the others with the hardware Back
			// key. Both paths must bring back the pack tiles.
			if (i == 0) {
				packs.findViewById(R.id.backBtn).performClick();
			} else {
				packs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			assertNotNull(packs.findViewById(R.id.pack1));
		}

		// Back from the pack tiles, rather than from a level list, returns to truck select and
		// closes this screen.
		packs.findViewById(R.id.backBtn).performClick();
		assertEquals(TruckSelect.class.getName(), started().getComponent().getClassName());
		assertTrue(packs.isFinishing());
	}

	@Test
	public void levelTilesShowTheirUnlockAndStarsAndStartTheGame() throws Exception {
		// Level 1 of pack 4 is recorded with 2 stars.
		earn(2);
		PackSelectScreen packs = Robolectric.buildActivity(PackSelectScreen.class).setup().get();
		packs.findViewById(R.id.pack1).performClick();
		LinearLayout row = packs.findViewById(R.id.topRow);
		assertEquals("1", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
		ViewGroup stars = (ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(1);
		// With 2 stars earned, the star at index 1 is filled and the one at index 2 is empty.
		assertEquals(R.drawable.levelstaryes, background(stars.getChildAt(1)));
		assertEquals(R.drawable.levelstarno, background(stars.getChildAt(2)));
		assertEquals("unlocked by level 1: a number, no stars", 2, ((ViewGroup) row.getChildAt(1)).getChildCount());
		assertEquals("locked: no number", 1, ((ViewGroup) row.getChildAt(2)).getChildCount());
		assertEquals("2", ((TextView) packs.findViewById(R.id.star2Txt)).getText().toString());

		Device.screenshot(packs, "menu-levels");
		// The locked third tile starts nothing. The unlocked second tile starts the game and
		// stores level 2 of pack 4.
		row.getChildAt(2).performClick();
		assertNull(started());
		row.getChildAt(1).performClick();
		assertEquals(TopTruck.class.getName(), started().getComponent().getClassName());
		assertEquals(2, settings.getInt("level", 0));
		assertEquals(4, settings.getInt("levelpack", 0));

		// Pack 2 is rebuilt directly, to check the layout used for the first three packs.
		Settings.currentLevelPack = 2;
		packs.showLevelSelectScreen();
		assertEquals("packs 1 to 3: three tiles in one row", 3, ((LinearLayout) packs.findViewById(R.id.baseRow)).getChildCount());
		assertEquals(0, ((LinearLayout) packs.findViewById(R.id.topRow)).getChildCount());
	}

	@Test
	public void afterAPacksLastLevelThePackTilesShow() {
		// The controller is kept so the test can replay the screen's lifecycle as if returning
		// from a level.
		ActivityController<PackSelectScreen> screen = Robolectric.buildActivity(PackSelectScreen.class).setup();
		screen.get().findViewById(R.id.pack1).performClick();
		screen.get().findViewById(R.id.topRow).performClick();
		// Returning from a level keeps the level tiles of the chosen pack.
		screen.pause().stop().restart().resume();
		assertNotNull("back from a level: its level tiles", screen.get().findViewById(R.id.topRow));

		screen.pause().stop();
		// The flag is set while the screen is stopped, so the next resume shows the pack tiles
		// instead of the level tiles.
		Settings.skipLevelSelect = true;
		screen.restart().resume();
		assertNotNull(screen.get().findViewById(R.id.pack1));
		// only once: back from the next level, its level tiles
		screen.get().findViewById(R.id.pack1).performClick();
		screen.pause().stop().restart().resume();
		assertNotNull(screen.get().findViewById(R.id.topRow));
	}
}
