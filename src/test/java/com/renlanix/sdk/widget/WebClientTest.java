/*
 * Drives an Interstitial's web view under Robolectric by calling its WebViewClient and
 * WebChromeClient callbacks directly, and records the listener's events in order. It checks which
 * links the client takes over and that each page load reports a single outcome: no ad, loaded or
 * error. The helper page() plays one load of the ad unit's URL and answers the JavaScript the
 * client evaluates, so each step of the test adds at most one event.
 */
package com.renlanix.sdk.widget;

import static com.sytera.webaccess.AdServer.storePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.renlanix.sdk.Renlanix;
import com.sytera.toptruckfree.Device;
import com.sytera.webaccess.AdServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The WebClient as the interstitial's web view calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {

	/**
	 * Each listener callback appends its own name, so the final string shows both the order and
	 * the count of events.
	 */
	private final List<String> events = new ArrayList<String>();
	private WebEngine view;
	private ShadowWebView web;

	/**
	 * One load of the ad unit's page: start, finish, then each given value answers the JavaScript
	 * callback registered last.
	 */
	private void page(String... jsResults) {
		WebViewClient client = web.getWebViewClient();
		client.onPageStarted(view, Renlanix.URL + 7, null);
		client.onPageFinished(view, Renlanix.URL + 7);
		for (String result : jsResults) {
			// The callback is fetched anew for each value, so a second value answers the query
			// that the first answer made the client evaluate.
			web.getLastEvaluatedJavascriptCallback().onReceiveValue(result);
		}
	}

	@Test
	public void storeLinksForwardsAndOnePageResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Interstitial interstitial = new Interstitial(activity, new InterstitialEventListener() {
			public void onLoadingAdFinished(Interstitial ad) { events.add("loaded"); }
			public void onLoadingAdFailed() { events.add("error"); }
			public void onInterstitialShown() { }
			public void onInterstitialClosed() { }
			public void onNoAdAvailable() { events.add("no ad"); }
			public void onUserClickedAd() { events.add("clicked"); }
		}).setAdUnitId(7).startLoading();
		interstitial.show();
		// The web view sits in the dialog that show() opened, so it is found in that dialog's
		// decor view.
		view = (WebEngine) AdServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebEngine.class::isInstance);
		web = shadowOf(view);
		assertEquals(Renlanix.URL + 7, web.getLastLoadedUrl());
		WebViewClient client = web.getWebViewClient();

		// Only the market link is taken over and opens the store page; the two other links load
		// normally, yet two clicks are recorded by these three calls.
		assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.game"));
		assertEquals("market://details?id=com.game", storePage());
		assertFalse(client.shouldOverrideUrlLoading(view, "https://other.example/page"));
		assertFalse(client.shouldOverrideUrlLoading(view, Renlanix.URL + "next"));
		assertEquals("[clicked, clicked]", events.toString());

		// The bridge check answering "false" gives "no ad".
		page("false");
		assertEquals("typeof javaBridge !== 'undefined'", web.getLastEvaluatedJavascript());
		ValueCallback<String> asked = web.getLastEvaluatedJavascriptCallback();
		// A second finish of the same page evaluates nothing new, so the page still has one query
		// and one outcome.
		client.onPageFinished(view, Renlanix.URL + 7);
		assertSame("a page reports once", asked, web.getLastEvaluatedJavascriptCallback());
		// "true" then a JSON result gives "loaded"; "true" then text that is not JSON gives
		// "error".
		page("true", "{\"size\":1}");
		page("true", "not json");
		WebChromeClient chrome = web.getWebChromeClient();
		// an error while the page's script runs ends the page: its result stays silent
		page();
		chrome.onConsoleMessage(new ConsoleMessage("boom", "ad.js", 1, ConsoleMessage.MessageLevel.ERROR));
		// This late answer to the bridge check adds no "no ad" event, since the console error
		// already ended the page.
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
		page();
		chrome.onConsoleMessage(new ConsoleMessage("boom", "ad.js", 1, ConsoleMessage.MessageLevel.ERROR));
		// A second error on the same page adds no event: the final list holds one error per page.
		chrome.onConsoleMessage(new ConsoleMessage("boom again", "ad.js", 2, ConsoleMessage.MessageLevel.ERROR));
		assertEquals("[clicked, clicked, no ad, loaded, error, error, error]", events.toString());
	}
}
