/*
 * Publishes house ads through the AdServer rule, opens level 1 of the first pack from the title
 * screen, and completes levels with key presses only. Each published slot gets its own colour, so
 * find can locate the slot's view on screen by colour and storePage can report which store page a
 * tap opened. playLevel treats a change in the stored "Dynad" counter as a completed level. goOn
 * then chooses Next or Repeat on the level-complete panel. After each completion the tests check
 * which slot ad, big advert, rate question or interstitial the game added.
 */
package com.sytera.toptruckfree.screens;

import static com.sytera.webaccess.AdServer.color;
import static com.sytera.webaccess.AdServer.find;
import static com.sytera.webaccess.AdServer.storePage;
import static com.sytera.webaccess.AdServer.packSelect;
import static com.sytera.webaccess.AdServer.tap;
import static com.sytera.webaccess.AdServer.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlanix.sdk.Renlanix;
import com.renlanix.sdk.widget.WebEngine;
import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.R;
import com.sytera.webaccess.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** House ads in the game, the game's interstitial and the big-advert and slot turns. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

	/**
	 * Each opaque colour marks one completion slot: complete<n> is drawn in SLOTS[n - 1].
	 */
	static final int[] SLOTS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF00FFFF, 0xFF800000, 0xFF008000};
	static final int BIG1 = 0xFFFFFF00, BIG2 = 0xFFFF00FF;

	@Rule
	public final AdServer server = new AdServer();

	private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	private ActivityController<TopTruck> controller;
	private TopTruck game;

	/** complete<n> shows SLOTS[n - 1], BIGAD1 BIG1, BIGAD2 BIG2; each opens com.ad.<slot>. */
	private void publish(String... slots) throws Exception {
		for (String slot : slots) {
			// charAt(8) is the character after "complete", so "complete3" gives '3' - '1' = 2 and
			// the colour SLOTS[2]. Any other name gets BIG1 if it is BIGAD1 and BIG2 otherwise.
			server.ad(slot, 1, "com.ad." + slot, slot.startsWith("complete") ? SLOTS[slot.charAt(8) - '1'] : slot.equals("BIGAD1") ? BIG1 : BIG2, true);
		}
		server.publish();
	}

	/** Splash, title, Play, first truck, first pack, first level: the game at pack 4, level 1. */
	private void openGame() throws Exception {
		tap(title().findViewById(R.id.playBtn));
		Activity packs = packSelect();
		tap(packs.findViewById(R.id.pack1));
		tap(((ViewGroup) packs.findViewById(R.id.topRow)).getChildAt(0));
		controller = Device.open(TopTruck.class);
		game = controller.get();
	}

	private void key(int action, int code) {
		game.dispatchKeyEvent(new KeyEvent(action, code));
	}

	/** D-pad centre closes the instructions, skips the intro pan, then holds go to the finish. */
	private void playLevel() throws InterruptedException {
		// The counter is read before play starts. The loop presses D-pad centre once per frame,
		// which closes the instructions, skips the intro and drives, and it stops when the stored
		// value differs. It fails after 1500 frames.
		int dynad = settings.getInt("Dynad", 1);
		Device.runUntil(() -> {
			if (settings.getInt("Dynad", 1) != dynad) {
				return true;
			}
			key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
			return false;
		}, 1500);
		// The held centre key is released, then 300 ms run so that what the game shows on
		// completion is on screen before the test looks.
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		Device.run(Duration.ofMillis(300));
	}

	/** Next, or Repeat (focus moved left first) on the level-complete panel. */
	private void goOn(boolean next) {
		// Focus starts on Next, so one left press moves it to Repeat before centre selects.
		if (!next) {
			key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		Device.run(Duration.ofMillis(300));
	}

	private View screen() {
		return game.getWindow().getDecorView();
	}

	private View bigAd() {
		View big = find(screen(), BIG1);
		// Either big advert may be the one shown, so both colours are searched.
		return big != null ? big : find(screen(), BIG2);
	}

	@Test
	public void levelCompletionShowsSlotAdBigAdvertAndRateQuestionOnce() throws Exception {
		publish("complete1", "complete2", "complete3", "complete4", "BIGAD1", "BIGAD2");
		openGame();
		int bigAds = 0;
		for (int i = 0; i < 4; i++) {
			playLevel();
			View slot = find(screen(), SLOTS[i]);
			// The slot is placed at 85% across and 65% down of the space left once 100 and 80 are
			// taken off the width and height: (800 - 100) * 85 / 100 = 595 left and (480 - 80) *
			// 65 / 100 = 260 top.
			assertEquals((800 - 100) * 85 / 100, slot.getLeft());
			assertEquals((480 - 80) * 65 / 100, slot.getTop());
			tap(slot);
			assertEquals("market://details?id=com.ad.complete" + (i + 1), storePage());

			AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
			// The rate question must be showing after the third completion and at no other.
			// Dismissing it lets the later rounds see it as not showing.
			assertEquals("after pack 4, level 3 only", i == 2, rate != null && rate.isShowing());
			if (i == 2) {
				assertEquals("Rate me in market", shadowOf(rate).getTitle());
				rate.dismiss();
			}
			View big = bigAd();
			if (big != null) {
				bigAds++;
				tap(big);
				assertEquals("market://details?id=com.ad.BIGAD" + (color(big) == BIG1 ? 1 : 2), storePage());
				ViewGroup bigAd = (ViewGroup) big.getParent();
				// Child 1 of the big advert's container is its close control; tapping it must
				// detach the container.
				tap(bigAd.getChildAt(1));
				assertNull(bigAd.getParent());
			}
			// The first two rounds press Next and the last two press Repeat, so the third and
			// fourth completions are both the pack's level 3.
			goOn(i < 2);
			assertNull(slot.getParent());
		}
		assertEquals("one big advert in four completions", 1, bigAds);
	}

	@Test
	public void bigAdvertEveryFourthCompletionInTurnAndSlotsCycle() throws Exception {
		publish("complete1", "complete2", "complete3", "complete4", "complete5", "complete6", "BIGAD1", "BIGAD2");
		// With the stored counter at 5, the first completion shows SLOTS[(4 + 0) % 6] = SLOTS[4],
		// and the third wraps round to SLOTS[0].
		settings.edit().putInt("Dynad", 5).commit();
		openGame();
		List<Integer> bigAds = new ArrayList<Integer>();
		for (int i = 0; i < 8; i++) {
			playLevel();
			assertNotNull(find(screen(), SLOTS[(4 + i) % 6]));
			View big = bigAd();
			bigAds.add(big == null ? 0 : color(big));
			if (big != null) {
				tap(((ViewGroup) big.getParent()).getChildAt(1));
			}
			goOn(false);
		}
		int first = 0;
		// The first big advert may fall on any of the first four completions. From there, one must
		// show at first and at first + 4 and at no other completion, and the two must have
		// different colours.
		while (first < 4 && bigAds.get(first) == 0) {
			first++;
		}
		for (int i = 0; i < 8; i++) {
			assertEquals(bigAds.toString(), i == first || i == first + 4, bigAds.get(i) != 0);
		}
		assertNotEquals("BIGAD1 and BIGAD2 in turn", bigAds.get(first), bigAds.get(first + 4));
	}

	@Test
	public void interstitialInsteadOfBigAdvertWhenShowOtherAds() throws Exception {
		// Publishing the showOtherAds entry must make completions open a dialog instead of a big
		// advert, within four completions.
		server.ad("showOtherAds", 1, "yes", 0xFF808080, true);
		publish("complete1", "BIGAD1");
		openGame();
		Dialog dialog = null;
		for (int i = 0; i < 4 && (dialog == null || !dialog.isShowing()); i++) {
			if (i > 0) {
				goOn(false);
			}
			playLevel();
			assertNull(bigAd());
			dialog = ShadowDialog.getLatestDialog();
		}
		assertTrue("within four completions", dialog.isShowing());
		WebEngine web = (WebEngine) find(dialog.getWindow().getDecorView(), WebEngine.class::isInstance);
		// The dialog's web view must have loaded the SDK's URL with 0 appended. Destroying the
		// activity must also destroy that web view and close the dialog.
		assertEquals(Renlanix.URL + 0, shadowOf(web).getLastLoadedUrl());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertFalse(dialog.isShowing());
	}
}
