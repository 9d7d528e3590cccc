package com.sytera.webaccess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sytera.toptruckfree.Device;
import com.sytera.toptruckfree.R;
import com.sytera.toptruckfree.Settings;
import com.sytera.toptruckfree.screens.PackSelectScreen;
import com.sytera.toptruckfree.screens.PreLoader;
import com.sytera.toptruckfree.screens.TitleScreen;
import com.sytera.toptruckfree.screens.TruckSelect;
import com.sytera.webaccess.server.AdServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The ad server stand-in serving a folder the test fills, the proxy pointed at it, the device online; screen helpers. */
public class AdServer extends ExternalResource {

	private final TemporaryFolder folder = new TemporaryFolder();
	private final StringBuilder list = new StringBuilder();
	private AdServerStandIn server;

	@Override
	protected void before() throws Throwable {
		// Static state that other tests may leave behind.
		Settings.gameData = null;
		TruckSelect.fromGame = false;
		PromoView.showing = false;
		// Robolectric's clock starts at the epoch; a device in use shows a date.
		SystemClock.setCurrentTimeMillis(1750000000000L);
		folder.create();
		new File(folder.getRoot(), "a/ad").mkdirs();
		new File(folder.getRoot(), "img").mkdirs();
		server = AdServerStandIn.start(folder.getRoot());
		// Plain-http requests made with Java's URL classes go through this proxy whatever their
		// host, adserver.example included.
		System.setProperty("http.proxyHost", java.net.InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		online(true);
	}

	@Override
	protected void after() {
		server.stop();
		// Cleared so that tests without this rule do not reach for a proxy that is gone.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		folder.delete();
	}

	/** Adds an ad to the next list, its image a 100x80 PNG of one colour. */
	public AdServer ad(String slot, int updatetime, String adurl, int color, boolean active) throws Exception {
		// A slot added twice before one publish is listed twice, and its second image overwrites
		// the first.
		list.append(String.format("<ad updatetime=\"%d\" slotid=\"%s\" adurl=\"%s\" imgurl=\"http://adserver.example/img/%s.png\" hd=\"false\" x=\"0.25\" y=\"0.5\" active=\"%s\"/>\n",
				updatetime, slot, adurl, slot, active ? "1" : "0"));
		Bitmap image = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		// color reads one pixel, so a single colour makes that pixel stand for the whole image.
		image.eraseColor(color);
		try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "img/" + slot + ".png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return this;
	}

	public AdServer container(String description) {
		list.append("<container slotid=\"promo\" description=\"" + description + "\"/>\n");
		return this;
	}

	/** Serves the elements added since the last publish as the ad list. */
	public void publish() throws Exception {
		// The list is cleared, so a publish with nothing added since serves an empty <ads> list.
		Files.write(new File(folder.getRoot(), "a/ad/50005").toPath(), ("<ads>\n" + list + "</ads>\n").getBytes("UTF-8"));
		list.setLength(0);
	}

	public void stop() {
		// From here requests fail as with an unreachable server.
		server.stop();
	}

	public static void online(boolean online) {
		Application app = RuntimeEnvironment.getApplication();
		// Online is one connected Wi-Fi network; offline is no active network at all.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? info : null);
	}

	/** Starts the launcher activity as Android does and waits until its ad refresh has run. */
	public static void splash() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
		Robolectric.buildActivity(PreLoader.class, main).setup();
		// AsyncTask.execute runs tasks one after another: once this one runs, the refresh has ended.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// await gives up after 20 s without failing, so a stuck refresh shows only as later failed
		// assertions.
		done.await(20, TimeUnit.SECONDS);
	}

	/** The title screen that the splash opens after its 3 s. */
	public static TitleScreen title() throws InterruptedException {
		splash();
		Device.run(Duration.ofSeconds(3));
		return Device.open(TitleScreen.class).get();
	}

	/** Chooses the first truck on the truck screen the app opened last; returns the pack screen it opens. */
	public static Activity packSelect() {
		Gallery gallery = (Gallery) Device.open(TruckSelect.class).get().findViewById(R.id.truckGallery);
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		return Device.open(PackSelectScreen.class).get();
	}

	/** The store page that the app opened last. */
	public static String storePage() {
		return Device.started().getDataString();
	}

	public static void tap(View view) {
		// One frame after the tap lets what it triggers take effect before the caller checks.
		Device.tap(view, 2, 2);
		Device.run(Device.FRAME);
	}

	/** The stored ads by slot, images decoded from what was stored. */
	public static Map<String, DynamicAdData> stored() {
		Map<String, DynamicAdData> ads = new HashMap<String, DynamicAdData>();
		AVDynamicAdvertManager database = new AVDynamicAdvertManager(RuntimeEnvironment.getApplication());
		for (DynamicAdData ad : database.getAds()) {
			ad.forceLoadImage();
			ads.put(ad.slotid, ad);
		}
		// Closed only after every image has been loaded from it.
		database.close();
		return ads;
	}

	/** The colour a view shows: its image, else its background; 0 when neither is a bitmap. */
	public static int color(View view) {
		Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
		return d instanceof BitmapDrawable ? color(((BitmapDrawable) d).getBitmap()) : 0;
	}

	public static int color(Bitmap bitmap) {
		// Ad images are one colour, so pixel (1, 1) gives it; 0 stands for no bitmap and matches
		// no opaque colour.
		return bitmap == null ? 0 : bitmap.getPixel(1, 1);
	}

	/** The first view in the tree that passes the test, or null. */
	public static View find(View root, Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		// Depth first, a parent before its children, so the first match in that order is returned.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first shown view in the tree that shows the colour, or null. */
	public static View find(View root, int color) {
		// isShown also needs every ancestor visible, so a colour in a hidden holder is not found.
		return find(root, view -> view.isShown() && color(view) == color);
	}
}
