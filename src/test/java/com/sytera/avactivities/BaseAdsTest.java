/*
 * Tests the advert calls of AVAndEngineBase on a landscape 800x480 game activity, against an
 * AdServer rule set up with three solid-colour adverts, slotC inactive, and published before the
 * activity starts. Game reads the stored adverts through AVDynamicAdvertManager and loads each
 * image, as the comment above it says. Views are found on screen by colour, by drawable resource
 * or by class, and Device.run advances time so posted view work runs. The tests cover placement
 * and store links of default and slot adverts, the splash and rate dialog, and the promo window's
 * timing rules.
 */
package com.sytera.avactivities;

import static com.sytera.webaccess.AdServer.find;
import static com.sytera.webaccess.AdServer.storePage;
import static com.sytera.webaccess.AdServer.splash;
import static com.sytera.webaccess.AdServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.R;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.AdServer;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PromoView;

import java.time.Duration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** AVAndEngineBase's ad calls for a game activity and the promo rules. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdsTest {

	/**
	 * ARGB colours of the three served images; find(screen(), RED) locates the view showing slot
	 * A.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	/** A game activity: loads the stored ads as TopTruck does, asks for the splash. */
	public static class Game extends AVAndEngineBase {
		@Override
		public Engine onLoadEngine() {
			return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(800, 480), new Camera(0, 0, 800, 480)));
		}

		@Override
		public void onLoadResources() {
			// Runs during activity setup, after start() has published the adverts; loadImage
			// fetches each image not stored yet.
			adDatabase = new AVDynamicAdvertManager(this);
			ads = adDatabase.getAds();
			for (DynamicAdData ad : ads) {
				ad.loadImage();
			}
		}

		@Override
		public Scene onLoadScene() {
			return new Scene();
		}

		@Override
		public void onLoadComplete() {
		}

		@Override
		public boolean showPreloader() {
			return true;
		}

		@Override
		public void onUpdate(float seconds) {
		}

		@Override
		public void reset() {
		}

		@Override
		public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
			return false;
		}
	}

	@Rule
	public final AdServer server = new AdServer();

	private Game game;

	@Before
	public void start() throws Exception {
		server.ad("slotA", 1, "com.ad.A", RED, true).ad("slotB", 1, "com.ad.B", GREEN, true).ad("slotC", 1, "com.ad.C", BLUE, false)
				.container("60000").publish();
		splash();
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	private View screen() {
		return game.getWindow().getDecorView();
	}

	/**
	 * Returns the ImageView whose drawable was created from the given resource id, or null when
	 * none is on screen.
	 */
	private View image(int resource) {
		return find(screen(), view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == resource);
	}

	/** Puts an ad of the slot, its image never loaded, before the served ones. */
	private void unloadedAdFirst(String slot, boolean active) {
		// No imgurl and no loadImage call, so bm stays null; the tests use such entries to show
		// that the ad calls pass over them and pick the served advert.
		DynamicAdData ad = new DynamicAdData(game);
		ad.slotid = slot;
		ad.setActive(active);
		game.ads.add(0, ad);
	}

	@Test
	public void defaultAndSlotAdsPlacedOpenTheStoreAndGo() {
		unloadedAdFirst("slotA", true);
		// Put in front of the previous one, so the list starts with an inactive and then an active
		// unloaded slotA entry before the served ads.
		unloadedAdFirst("slotA", false);
		// The 128-pixel icon at x 0.5, y 1 of the free space: left (800 - 128) / 2 = 336, top 480
		// - 128 = 352.
		game.showDefaultAd(R.drawable.truck1, "com.sytera.bikemania", 0.5f, 1f);
		assertTrue(game.showAd("slotA"));
		// Fractions 1 and 0 put slot B's 100-pixel-wide image at the top right: left 700, top 0.
		assertTrue(game.showAd("slotB", 1f, 0f));
		assertFalse(game.showAd("none"));
		// Lets the view work posted by the show calls run before anything is looked up.
		Device.run(Duration.ofMillis(100));

		View icon = image(R.drawable.truck1);
		assertEquals((800 - 128) / 2, icon.getLeft());
		assertEquals(480 - 128, icon.getTop());
		tap(icon);
		assertEquals("market://details?id=com.sytera.bikemania", storePage());
		View slotA = find(screen(), RED);
		// Without a position slot A lands at a quarter across and halfway down the free space:
		// (800 - 100) / 4 = 175 and (480 - 80) / 2 = 200.
		assertEquals((800 - 100) / 4, slotA.getLeft());
		assertEquals((480 - 80) / 2, slotA.getTop());
		tap(slotA);
		assertEquals("market://details?id=com.ad.A", storePage());
		View slotB = find(screen(), GREEN);
		assertEquals(800 - 100, slotB.getLeft());
		assertEquals(0, slotB.getTop());
		// Opens the slot's store page without a tap.
		game.openAdLink("slotB");
		assertEquals("market://details?id=com.ad.B", storePage());

		game.removeDefaultAds();
		game.removeAd("slotA");
		// Removals take effect after a frame; slot B, not removed, stays.
		Device.run(Device.FRAME);
		assertNull(icon.getParent());
		assertNull(slotA.getParent());
		assertEquals(slotB, find(screen(), GREEN));
	}

	@Test
	public void splashPreloaderAndRateQuestion() {
		// The splash asked for in start() shows while the preloader is on.
		assertTrue(image(R.drawable.splash).isShown());
		game.removePreloader();
		Device.run(Device.FRAME);
		assertNull(image(R.drawable.splash));

		game.showRateQuestion("Game", "com.sytera.game");
		// The first call counts but shows no dialog.
		assertNull("not on the first call", ShadowAlertDialog.getLatestAlertDialog());
		// Declines, then accepts; only the accept opens the store page.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			game.showRateQuestion("Game", "com.sytera.game");
			AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Rate me in market", shadowOf(rate).getTitle());
			rate.getButton(button).performClick();
			Device.run(Device.FRAME);
			// Cleared so that the next lookup sees only a dialog made afterwards.
			ShadowAlertDialog.reset();
		}
		assertEquals("market://details?id=com.sytera.game", storePage());
		assertNull("Cancel opens nothing", Device.started());
		// Once rated, the question is not asked again.
		game.showRateQuestion("Game", "com.sytera.game");
		assertNull("rated", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void promoSkipsFirstCallThenShowsOncePerPromoTime() {
		unloadedAdFirst("slotB", true);
		game.showAd("slotA");
		// As with the rate question, the first call shows nothing and the second does.
		assertFalse(game.showPromoAd("slotB", 0.5f, 0.5f));
		assertTrue(game.showPromoAd("slotB", 0.5f, 0.5f));
		Device.run(Device.FRAME);
		View promo = find(screen(), PromoView.class::isInstance);
		// Window size with heightRatio 1: 100 + 2 * 10 = 120 wide and 80 + 40 + 10 = 130 high,
		// centred at 0.5 of the free space, e.g. left (800 - 120) / 2 = 340.
		assertEquals((800 - 120) / 2, promo.getLeft());
		assertEquals((480 - 130) / 2, promo.getTop());
		tap(find(screen(), RED));
		// While the promo window shows, a tap on another advert opens nothing.
		assertNull("the other ad is ignored while a promo shows", Device.started());
		tap(find(promo, GREEN));
		assertEquals("market://details?id=com.ad.B", storePage());
		// Child 1 is the close button, added after the image; closing removes the window and lets
		// the other advert open again.
		tap(((ViewGroup) promo).getChildAt(1));
		assertNull(promo.getParent());
		tap(find(screen(), RED));
		assertEquals("market://details?id=com.ad.A", storePage());

		assertFalse("within PROMO_TIME", game.showPromoAd("slotB", 0.5f, 0.5f));
		// After 61 seconds the promo period has passed, so slot B may show again.
		Device.run(Duration.ofSeconds(61));
		// slotC was published as inactive, so it is never offered as a promo.
		assertFalse("inactive", game.showPromoAd("slotC", 0.5f, 0.5f));
		assertTrue(game.showPromoAd("slotB", 0.5f, 0.5f));
	}
}
