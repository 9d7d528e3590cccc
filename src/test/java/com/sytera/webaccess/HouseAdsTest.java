/*
 * Checks the ad flow end to end: each test builds an ad list with ad(), container() and publish()
 * before splash() or title(), because the splash refresh is what fetches it into the ads database
 * and the AVAds preferences. The menu screens then show the stored ads, and tapping one opens a
 * market page that storePage() reads back. Each ad image is one solid colour, so the colour a view
 * or stored bitmap shows tells which ad reached it.
 */
package com.sytera.webaccess;

import static com.sytera.webaccess.AdServer.color;
import static com.sytera.webaccess.AdServer.find;
import static com.sytera.webaccess.AdServer.packSelect;
import static com.sytera.webaccess.AdServer.splash;
import static com.sytera.webaccess.AdServer.storePage;
import static com.sytera.webaccess.AdServer.stored;
import static com.sytera.webaccess.AdServer.tap;
import static com.sytera.webaccess.AdServer.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytera.inapp.AVInAppManager;
import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.screens.TitleScreen;
import com.sytera.toptruckfree.screens.TruckSelect;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** House ads on the menu screens and the refresh rules. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

	/**
	 * Opaque ARGB colours; they differ from each other and from 0, which color() returns for a
	 * view without a bitmap.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00, MAGENTA = 0xFFFF00FF;

	/**
	 * As a rule, its before() clears static state and starts serving before each test, and its
	 * after() stops it.
	 */
	@Rule
	public final AdServer server = new AdServer();

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AVAds", 0);

	@Test
	public void splashFetchesStoresAndLoadsAds() throws Exception {
		// The inactive topslot is still stored with its image; the container description 60000
		// becomes PROMO_TIME.
		server.ad("baseslot", 1, "com.ad.base", RED, true).ad("topslot", 1, "com.ad.top", BLUE, false).container("60000").publish();
		splash();

		Map<String, DynamicAdData> ads = stored();
		assertEquals("com.ad.base", ads.get("baseslot").adurl);
		assertTrue(ads.get("baseslot").getActive());
		assertFalse(ads.get("topslot").getActive());
		// Every ad() writes x as 0.25, which a float holds exactly, so a zero delta is enough.
		assertEquals(0.25f, ads.get("baseslot").x, 0);
		assertEquals(RED, color(ads.get("baseslot").bm));
		assertEquals(BLUE, color(ads.get("topslot").bm));
		assertEquals(60000, prefs.getLong("PROMO_TIME", 0));
	}

	@Test
	public void titleTilesShowSlotAdsAndBigAdvertFromSecondOpen() throws Exception {
		server.ad("baseslot", 1, "com.ad.base", RED, true).ad("middleslot", 1, "com.ad.middle", GREEN, true)
				.ad("topslot", 1, "com.ad.top", BLUE, false).ad("BIGAD1", 1, "com.ad.big1", YELLOW, true)
				.ad("BIGAD2", 1, "com.ad.big2", MAGENTA, true).publish();
		TitleScreen screen = title();
		assertEquals(RED, color(screen.findViewById(R.id.ad1)));
		assertEquals(GREEN, color(screen.findViewById(R.id.ad2)));
		// The first open of the title screen shows no big advert.
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.bigAdHolder)).getChildCount());
		tap(screen.findViewById(R.id.ad1));
		assertEquals("market://details?id=com.ad.base", storePage());
		tap(screen.findViewById(R.id.ad2));
		assertEquals("market://details?id=com.ad.middle", storePage());
		tap(screen.findViewById(R.id.ad3));
		// The inactive topslot gets no link; ad3 opens a fixed store page instead.
		assertEquals("market://details?id=com.sytera.zombiedefense", storePage());
		// Finishing makes the next title() open a new title screen, the second open.
		screen.finish();

		screen = title();
		ViewGroup bigAd = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.bigAdHolder)).getChildAt(0);
		// Of BIGAD1 and BIGAD2, the second open shows BIGAD2 in its first child; the second child
		// closes the advert.
		assertEquals(bigAd.getChildAt(0), find(bigAd, MAGENTA));
		tap(bigAd.getChildAt(0));
		assertEquals("market://details?id=com.ad.big2", storePage());
		tap(bigAd.getChildAt(1));
		assertNull(bigAd.getParent());
	}

	@Test
	public void backOnTitleShowsMarketDialogThenCloses() throws Exception {
		// The default locale is shared by the whole JVM, so it is restored in finally for later
		// tests.
		Locale locale = Locale.getDefault();
		try {
			for (String language : new String[] {"en", "zh"}) {
				Locale.setDefault(new Locale(language));
				TitleScreen screen = title();
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals(language.equals("zh") ? "给游戏评分" : "Rate this game", shadowOf(dialog).getTitle());
				// the screen stays behind the dialog until its Exit closes it
				assertTrue(dialog.isShowing());
				assertFalse(screen.isFinishing());
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				// Lets posted work run before checking that Exit finished the screen.
				Device.run(Device.FRAME);
				assertTrue(screen.isFinishing());
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void packSelectAdvertUntilLevelsBought() throws Exception {
		server.ad("packselect", 1, "com.ad.pack", GREEN, true).publish();
		tap(title().findViewById(R.id.playBtn));
		Activity packs = packSelect();
		View advert = packs.findViewById(R.id.advert);
		assertEquals(GREEN, color(advert));
		tap(advert);
		assertEquals("market://details?id=com.ad.pack", storePage());

		// Purchase state is static, so it is reset in finally for later tests.
		AVInAppManager.markPurchasedForTest(TruckSelect.TOP_TRUCK_LEVELS, true);
		try {
			tap(packs.findViewById(R.id.backBtn));
			// A new pack screen, opened after Back, reads the purchase and hides the advert.
			assertEquals(View.GONE, packSelect().findViewById(R.id.advert).getVisibility());
		} finally {
			AVInAppManager.markPurchasedForTest(TruckSelect.TOP_TRUCK_LEVELS, false);
		}
	}

	@Test
	public void refreshOncePerDayOnlineOnlyAndReplacesUpdatedSlots() throws Exception {
		server.ad("baseslot", 1, "com.ad.base", RED, true).ad("middleslot", 1, "com.ad.middle", GREEN, true).publish();
		splash();
		// The new list raises baseslot's updatetime from 1 to 2, changes middleslot's adurl while
		// keeping updatetime 1, and adds topslot.
		server.ad("baseslot", 2, "com.ad.base2", BLUE, true).ad("middleslot", 1, "com.ad.middle2", YELLOW, true)
				.ad("topslot", 1, "com.ad.top", MAGENTA, true).publish();

		splash();
		// A second splash on the same day does not fetch again.
		assertEquals("com.ad.base", stored().get("baseslot").adurl);
		Device.run(Duration.ofHours(25));
		AdServer.online(false);
		splash();
		// A day has passed, but offline nothing is fetched, so the two stored slots remain.
		assertEquals(2, stored().size());
		AdServer.online(true);
		splash();

		Map<String, DynamicAdData> ads = stored();
		// Online again: baseslot is replaced because its updatetime rose, middleslot keeps its old
		// link and image because its updatetime did not, and topslot is added.
		assertEquals("com.ad.base2", ads.get("baseslot").adurl);
		assertEquals(BLUE, color(ads.get("baseslot").bm));
		assertEquals("com.ad.middle", ads.get("middleslot").adurl);
		assertEquals(GREEN, color(ads.get("middleslot").bm));
		assertEquals(MAGENTA, color(ads.get("topslot").bm));

		server.stop();
		Device.run(Duration.ofHours(25));
		splash();
		// With the server stopped, the failed fetch a day later keeps all three stored ads.
		assertEquals(3, stored().size());
		assertEquals(BLUE, color(stored().get("baseslot").bm));
	}

	@Test
	public void promoTimeNotANumberIsOneHour() throws Exception {
		server.container("soon").publish();
		splash();
		// A description that is not a number gives 3600000 ms, one hour.
		assertEquals(3600000, prefs.getLong("PROMO_TIME", 0));
	}
}
