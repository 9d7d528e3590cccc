/*
 * Shows a landscape splash for three seconds, then opens TitleScreen, while a background task
 * refreshes advert data. The refresh fetches an advert XML feed at most once per day and only when
 * a network is connected, merges its ad entries by slot id into the stored list, saves a container
 * setting as PROMO_TIME, then loads each entry's image and writes it back through
 * AVDynamicAdvertManager. A cancelled flag on the delayed Launcher stops the title screen from
 * opening after the activity stops; onRestart reschedules it.
 */
package com.sytera.toptruckfree.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sytera.toptruckfree.R;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.WebAccess;
import com.sytera.webaccess.WebData;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PreLoader extends AVActivity {
	private Handler handler;
	/**
	 * One Launcher is reused for every post, so onStop and onRestart act on the same cancelled
	 * flag.
	 */
	private Launcher launcher;

	private ArrayList<DynamicAdData> ads;
	private AVDynamicAdvertManager adDatabase;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.rel1));
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.preloader);
		handler = new Handler();
		launcher = new Launcher();
		// Delay in milliseconds before the title screen opens.
		handler.postDelayed(launcher, 3000);
		TitleScreen.showBig = true;
		processDynamicAds();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The pending post is left queued; when it fires, run sees the flag and does nothing.
		launcher.cancelled = true;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Back on the splash: its three seconds start again.
		handler.removeCallbacks(launcher);
		launcher.cancelled = false;
		handler.postDelayed(launcher, 3000);
	}

	public void showTitleScreen() {
		Intent myIntent = new Intent(getApplicationContext(), TitleScreen.class);
		startActivity(myIntent);
		finish();
	}

	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as offline.
		if (ni == null || !ni.isConnected())
			return false;

		return true;

	}

	protected void processDynamicAds() {
		new GetAds().execute();
	}

	/**
	 * Runs on the GetAds background thread, so the network request and parsing stay off the UI
	 * thread.
	 */
	protected void loadTheDynamicAdverts(String xmlLink) {
		adDatabase = new AVDynamicAdvertManager(this);

		ads = adDatabase.getAds();

		SharedPreferences prefs = getSharedPreferences("AVAds", Context.MODE_PRIVATE);
		// Zero when no fetch has been recorded, so the first run fetches whenever online.
		long lastUpdate = prefs.getLong("last update", 0);

		long time = System.currentTimeMillis();
		// 86,400,000 ms; a fetch at time T blocks the next until the clock passes T plus this.
		long updateTime = 1000 * 60 * 60 * 24;

		if (isOnline() && (lastUpdate + updateTime < time)) {
			// The time is saved before the request, so a failed or empty response still waits a
			// full day before retrying.
			Editor editor = prefs.edit();
			editor.putLong("last update", time);
			editor.commit();

			WebData[] data = {};
			String str = WebAccess.sendRequest(data, xmlLink);
			Log.v("AVAndEngineBase", "this is the result");
			Log.v("AVAndEngineBase", str);
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(str));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// Each ad element becomes a DynamicAdData filled from its attributes;
						// unknown attributes are ignored.
						if (xpp.getName().equals("ad")) {
							try {
								// An error while reading or merging one ad, such as a non-numeric
								// updatetime, drops only that ad; parsing goes on with the next
								// element.
								DynamicAdData ad = new DynamicAdData(this);
								for (int i = 0; i < xpp.getAttributeCount(); i++) {
									if (xpp.getAttributeName(i).equals("updatetime")) {
										ad.updatetime = Integer.parseInt(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("slotid")) {
										ad.slotid = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals("adurl")) {
										ad.adurl = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals("imgurl")) {
										ad.imgurl = xpp.getAttributeValue(i);
									} else if (xpp.getAttributeName(i).equals("hd")) {
										ad.hd = xpp.getAttributeValue(i).equals("true");
									} else if (xpp.getAttributeName(i).equals("x")) {
										ad.x = Float.parseFloat(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("y")) {
										ad.y = Float.parseFloat(xpp.getAttributeValue(i));
									} else if (xpp.getAttributeName(i).equals("hd")) {
										ad.hd = xpp.getAttributeValue(i).equals("true");
									} else if (xpp.getAttributeName(i).equals("active")) {
										String val = xpp.getAttributeValue(i);
										boolean act = val.equals("1");
										if (!act) {
											Log.v("DynamicAdData", "inactive " + ad.slotid);
										} else {
											Log.v("DynamicAdData", "active " + ad.slotid);
										}
										ad.setActive(act);
									}
								}
								// Merge by slotid: a known slot is replaced and marked updated
								// only when its updatetime differs, an unchanged one keeps the
								// stored entry, and an unknown slot is appended.
								boolean notin = true;
								for (int j = 0; j < ads.size(); j++) {
									if (ads.get(j).slotid.equals(ad.slotid)) {
										if (ads.get(j).updatetime != ad.updatetime) {
											ad.setUpdated(true);
											ads.set(j, ad);
										}
										notin = false;
									}
								}
								if (notin) {
									ads.add(ad);
								}
							} catch (Exception e) {

							}
						} else if (xpp.getName().equals("container")) {
							// A container with a slotid attribute stores its description as
							// PROMO_TIME; a missing or non-numeric description falls back to the
							// same default.
							boolean updateTimeLabel = false;
							String description = "3600000";
							for (int i = 0; i < xpp.getAttributeCount(); i++) {
								if (xpp.getAttributeName(i).equals("slotid")) {
									updateTimeLabel = true;
								} else if (xpp.getAttributeName(i).equals("description")) {
									description = xpp.getAttributeValue(i);
								}

							}
							if (updateTimeLabel) {
								long newPromoTime;
								try {
									newPromoTime = Long.parseLong(description);
								} catch (NumberFormatException e) {
									newPromoTime = 3600000;
								}

								Editor settings = prefs.edit();
								settings.putLong("PROMO_TIME", newPromoTime);
								settings.commit();
							}
						}
					}
					eventType = xpp.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs whether or not a fetch happened, so stored entries get their images loaded and are
		// written back on every launch.
		for (int i = 0; i < ads.size(); i++) {

			ads.get(i).loadImage();
			adDatabase.addAd(ads.get(i));

		}
	}

	/**
	 * onPostExecute does nothing, so completion of the refresh does not affect the splash timing.
	 */
	private class GetAds extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			loadTheDynamicAdverts("http://adserver.example/a/ad/50005");
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

		}
	}

	private class Launcher implements Runnable {
		/**
		 * Read by run when the post fires; set by onStop and cleared by onRestart.
		 */
		public boolean cancelled = false;

		@Override
		public void run() {
			if (!cancelled) {
				showTitleScreen();
			}
		}
	}
}
